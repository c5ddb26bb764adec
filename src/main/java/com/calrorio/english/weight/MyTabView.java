/*
 * A compound row view that inflates its own layout into itself and keeps handles to four option
 * images, a name label with a secondary header label, and four pairs of level labels. Callers fill
 * it through the setters after construction: setOptionName sets the labels, setOption marks one of
 * the four images, and each setOptionLevel method fills one label pair. Every constructor runs
 * initview, so the handles are set before any setter can be used.
 */
package com.calrorio.english.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.english.R;

@SuppressLint("NewApi")
public class MyTabView extends LinearLayout {
	
	/**
	 * Values accepted by setOption; each picks one of the four images, and any other int falls to
	 * the default branch and changes nothing.
	 */
	public static final int option_A = 0 ;
	public static final int option_B = 1 ;
	public static final int option_C = 2 ;
	public static final int option_D = 3 ;

	private ImageView optionA ;
	private ImageView optionB ;
	private ImageView optionC ;
	private ImageView optionD ;
	
	private TextView optionName ;
	private TextView optionName_e ;
	
	private TextView option_level_A_A ;
	private TextView option_level_A ;
	
	private TextView option_level_B_B ;
	private TextView option_level_B ;
	
	private TextView option_level_C_C ;
	private TextView option_level_C ;
	
	private TextView option_level_D_D ;
	private TextView option_level_D ;
	
	public MyTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initview(context ,attrs) ;
	}

	public MyTabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initview(context ,attrs) ;
	}

	public MyTabView(Context context) {
		super(context);

		initview(context ,null) ;
	}
	
	/**
	 * Inflating with this as the root attaches the layout's children directly to this view, so the
	 * findViewById lookups below search the freshly inflated tree. attrs is not read here.
	 */
	private void initview(Context context, AttributeSet attrs) {
		
		View.inflate(context, R.layout.my_tab_view, this) ;
		optionA = (ImageView) findViewById(R.id.option_A) ;
		optionB = (ImageView) findViewById(R.id.option_B) ;
		optionC = (ImageView) findViewById(R.id.option_C) ;
		optionD = (ImageView) findViewById(R.id.option_D) ;
		
		optionName = (TextView) findViewById(R.id.option_name) ;
		optionName_e = (TextView) findViewById(R.id.option_name_e) ;
		
		option_level_A_A = (TextView) findViewById(R.id.option_level_A_A) ;
		option_level_A = (TextView) findViewById(R.id.option_level_A) ;
		
		option_level_B_B = (TextView) findViewById(R.id.option_level_B_B) ;
		option_level_B = (TextView) findViewById(R.id.option_level_B) ;
		
		option_level_C_C = (TextView) findViewById(R.id.option_level_C_C) ;
		option_level_C = (TextView) findViewById(R.id.option_level_C) ;
		
		option_level_D_D = (TextView) findViewById(R.id.option_level_D_D) ;
		option_level_D = (TextView) findViewById(R.id.option_level_D) ;
		
	}
	
	/**
	 * An empty header turns the name red and leaves the header label's visibility as the layout
	 * set it; any other header, null included since "".equals(null) is false, makes the header
	 * label visible and sets its text.
	 */
	public void setOptionName (String optionNameStr ,String nameHeader){
		if("".equals(nameHeader)){
			optionName.setTextColor(Color.RED) ;
			optionName.setText(optionNameStr);
		}else{
			optionName_e.setVisibility(View.VISIBLE) ;
			optionName.setText(optionNameStr);
			optionName_e.setText(nameHeader);
		}
	}
	
	/**
	 * Only sets the background of the chosen image; a later call for another option leaves the
	 * earlier one's background in place, so two images can end up marked.
	 */
	public void setOption (int type){
		
		switch (type) {
			case option_A:
				optionA.setBackgroundResource(R.drawable.icon_excellent_2x);
				break;
	
			case option_B:
				optionB.setBackgroundResource(R.drawable.icon_ood);
				break;
				
			case option_C:
				optionC.setBackgroundResource(R.drawable.icon_qverage_2x);
				break;
				
			case option_D:
				optionD.setBackgroundResource(R.drawable.icon_be_improved);
				break;
				
			default:
				break;
		}
		
	}
	
	
	/**
	 * The first argument goes to option_level_A and the second to option_level_A_A; the B, C and D
	 * setters below follow the same order.
	 */
	public void setOptionLevelA(String levelA ,String levelA_A){
		option_level_A.setText(levelA) ;
		option_level_A_A.setText(levelA_A) ;
	}
	
	public void setOptionLevelB(String levelB ,String levelB_B){
		option_level_B.setText(levelB) ;
		option_level_B_B.setText(levelB_B) ;
	}
	
	public void setOptionLevelC(String levelC ,String levelC_C){
		option_level_C.setText(levelC) ;
		option_level_C_C.setText(levelC_C) ;
	}
	
	public void setOptionLevelD(String levelD ,String levelD_D){
		option_level_D.setText(levelD) ;
		option_level_D_D.setText(levelD_D) ;
	}
	
}
