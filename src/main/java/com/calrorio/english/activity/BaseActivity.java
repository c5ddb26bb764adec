/*
 * Abstract activity shell that builds each screen from a shared frame layout with the subclass
 * layout appended, then runs title setup, initView and initData in that fixed order. Title bar
 * fields are filled only when showTitle returns true, so a subclass that returns false must not
 * use the title getters or setters. It also offers a lazily created loading overlay on the
 * window's decor view, and helpers for toasts and a push-in animation.
 */
package com.calrorio.english.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrorio.english.R;
import com.calrorio.english.util.Logger;

public abstract class BaseActivity extends Activity{
	
	private static final String TAG = BaseActivity.class.getSimpleName();
	
 	private ViewGroup mContenView;
 	private TextView titleTitle;
 	private ImageView titleBack;
 	private Button titleNext;
	private View back_layout;
	private View next_layout;
	private ViewGroup title_layout;

    private ImageView rightImg;

    private View right_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//第一个添加mContentView
		mContenView = (ViewGroup) getLayoutInflater().inflate(R.layout.base_activity,null);
		
		//第二个添加的其他内容View
		mContenView.addView(LayoutInflater.from(this).inflate(getContentView()==0?R.layout.base_activity:getContentView(),null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// By this point mContenView holds the base_activity frame with the subclass layout added
		// under it at match_parent size; when getContentView returns 0, a second copy of
		// base_activity is added instead.
		setContentView(mContenView);

		// The title views live in the frame layout, so they can only be found after setContentView
		// above.
		if(showTitle()){
			initTitle();
		}

        // initView always runs before initData, so subclasses look up views first and fill them
        // second, as AboutActivity does.
        initView();
		initData();
 		Logger.d("Activity", "BaseActivity---onCreate");
	}

	/**
	   * 是否显示标题栏 ，默认显示
	   * @return
	   */
	  protected boolean showTitle() {
	    // Returning false skips initTitle and leaves every title field null.
	    return true;
	  }
	  /**
	   * Finds the title bar views in the frame, hides the next button and right image, shows the
	   * back icon and bar, and makes the back area finish the activity; a subclass can replace
	   * that listener with setBackClick afterwards.
	   */
	  protected void initTitle() {
		  
		  title_layout = (ViewGroup)findViewById(R.id.title_layout);
		  titleTitle = (TextView)findViewById(R.id.title);
		  
		  titleBack = (ImageView)findViewById(R.id.back);
		  titleNext = (Button)findViewById(R.id.next);
		  back_layout = findViewById(R.id.back_layout);
		  next_layout = findViewById(R.id.next_layout);

          titleNext.setVisibility(View.INVISIBLE);
          titleBack.setVisibility(View.VISIBLE);
          title_layout.setVisibility(View.VISIBLE);

          right_layout = findViewById(R.id.right_layout);
          rightImg = (ImageView) findViewById(R.id.right_img);
          rightImg.setVisibility(View.INVISIBLE);


		  // The listener goes on back_layout rather than the icon, so the whole back area responds
		  // to taps.
		  setBackClick(new OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            finish();
	            }  
	        });  
	  }
	  
	  public View getTitleLayout() {
		  return title_layout;
	  }
	  public void toastMsg(String msg){
		  Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	  }
	  
	  protected TextView getTitleView() {
		return titleTitle;
	  }
	  
	  protected ImageView getTitleBack() {
		return titleBack;
	  }
	  
	  protected Button getTitleNext() {
		return titleNext;
	  }

      protected ImageView getRightImg() {
          return rightImg;
      }

	  protected void setTitleText(String text) {
		// Appending an empty string turns a null argument into the text "null" instead of passing
		// null on.
		titleTitle.setText(text+"");
	  }
	  
	  /**
	   * This String overload sets the next button's text; the int overload below sets its
	   * background.
	   */
	  protected void setNextBg(String text) {
		titleNext.setText(text+""); 
	  }
	  
	  protected void setTitleBg(int resId) {
		titleTitle.setBackgroundResource(resId);
	  }
	  
	  protected void setBackBg(int resId) {
		titleBack.setBackgroundResource(resId);
	  }
	  
	  protected void setNextBg(int resId) {
		titleNext.setBackgroundResource(resId);
	  }
	  
	  protected void setTitleClick(OnClickListener l) {
		titleTitle.setOnClickListener(l);
	  }

      protected View getRightLayout() {
          return right_layout;
      }
      protected void setBackClick(OnClickListener l) {
		back_layout.setOnClickListener(l);
	  }

	  
	  protected void setNextClick(OnClickListener l) {
		next_layout.setOnClickListener(l);
	  }
	  
	  /**
	   * The unchecked cast takes T from the caller's target type, so a wrong type fails with
	   * ClassCastException where the result is assigned.
	   */
	  @SuppressWarnings("unchecked")
	 protected <T extends View> T getView(int id) {
		return (T) findViewById(id);
	  }
	  
	  /**
	   * 初始化次布局的所有控件
	   */
	  protected abstract void initView();
	  
	  /**
	   * 初始化次布局的所有数据
	   */
	  protected abstract void initData();
	  
	  /**
	   * 返回请求内容布局文件的ID
	   * @return
	   */
	  public abstract int getContentView();

	  
	 
	 
	  /**
	   * Created on the first showLoading call and reused afterwards; it stays attached to the
	   * decor view once added.
	   */
	  View loadingView;
	/**
	 * On the first call this inflates loading_dialog, adds it hidden to the decor view and brings
	 * it to the front so it covers the content; every call then makes it visible.
	 */
	public void showLoading() {
		View view = getWindow().getDecorView();
		if (view instanceof ViewGroup) {
			ViewGroup decroview = (ViewGroup) view;
			if (loadingView == null) {
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				loadingView = inflater.inflate(R.layout.loading_dialog, null);
				loadingView.setVisibility(View.GONE);
				decroview.addView(loadingView);
				loadingView.bringToFront();
			}
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the overlay at once and plays a 500 ms fade from alpha 1 to 0 on it; does nothing if
	 * showLoading was never called.
	 */
	public void dismissLoading() {
		if (loadingView != null) {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(500);
			loadingView.setVisibility(View.GONE);
			loadingView.startAnimation(animation);
		}
	}
	
	
	/**
	 * Attaches the push_in animation, loaded with the given context, to the view.
	 */
	public void  push_in_anim(View view, Context context){
		view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_in));
	}
	
}
