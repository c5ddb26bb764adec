/*
 * A button that opens a full-screen popup holding a caller-supplied view and switches between a
 * normal and a pressed look while the popup is open. Attributes read in the two-argument
 * constructor decide whether the background and text colour change, and only that constructor
 * loads the arrow drawables and screen size used later. setPopupView installs a click handler that
 * builds the popup once, reuses it, sets the pressed look and shows it under the button. Dismissal
 * through hidePopup, a tap on the backdrop or a touch outside restores the normal look via
 * onDismiss, and PopupButtonListener is told on each show and hide.
 */
package com.calrorio.english.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calrorio.english.R;
import com.calrorio.english.util.Logger;
import com.calrorio.english.weight.PopupButtonListener.PopupButtonListener;

public class PopupButton extends Button implements PopupWindow.OnDismissListener{
	/** 声明上下文 **/
	private Context context;
	/**
	 * Created lazily on the first click and cached; setNull clears it so the next click builds a
	 * new one.
	 */
	private PopupWindow popupWindow;
	private Drawable drawableNormal;
	private Drawable drawablePress;

	/**
	 * Resource ids taken from attributes, or -1 when the attribute is absent.
	 */
	private int normalBg;
	private int pressBg;
	private int normalTextColor;
	private int pressTextColor;
	/**
	 * Paddings captured before any background change and reapplied after each
	 * setBackgroundResource, so a background carrying its own padding does not shift the text.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private int paddingTop;
	
	private PopupButtonListener listener;

	private int screenWidth;
	private int screenHeight;
	
	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initAttrs(context, attrs);
		initBtn(context);
	
	}

	public PopupButton(Context context) {
		super(context);
		this.context = context;
	}


	public PopupButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**初始化属性**/
	private void initAttrs(Context context, AttributeSet attrs) {
		// -1 marks an unset attribute and turns off that branch in setPress and setNormal.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.popupbtn);
		normalBg = typedArray.getResourceId(R.styleable.popupbtn_normalBg, -1);
		pressBg = typedArray.getResourceId(R.styleable.popupbtn_pressBg, -1);
		
		normalTextColor = typedArray.getResourceId(R.styleable.popupbtn_normalTextColor, -1);
		pressTextColor = typedArray.getResourceId(R.styleable.popupbtn_pressTextColor, -1);
		typedArray.recycle();

	}
	
	/**初始化button**/
	private void initBtn(Context context) {
		paddingTop = this.getPaddingTop();
		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();
		paddingBottom = this.getPaddingBottom();
		setNormal();
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		drawableNormal = getResources().getDrawable(R.drawable.filter_down);
		drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
		
		drawablePress = getResources().getDrawable(R.drawable.filter_up);
		drawablePress.setBounds(0, 0, drawablePress.getMinimumWidth(), drawablePress.getMinimumHeight());
		// Called again now that drawableNormal is loaded; the first call above ran while it was
		// still null and so set no arrow.
		setNormal();
	}
	
	/**
	 * Dismissing here also runs onDismiss, so the normal look returns and onHide fires.
	 */
	public void hidePopup(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	

	public void setListener(PopupButtonListener listener) {
		this.listener = listener;
	}

	/**从外界传入view**/
	public void setPopupView(final View view) {
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (popupWindow == null) {
					LinearLayout leftView = new LinearLayout(context);
					LinearLayout.LayoutParams fillParent = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight*0.6));    
					view.setLayoutParams(fillParent); 
					
					// A view can have only one parent, so it is detached before being added to
					// leftView; removeAllViews also removes any siblings it had.
					ViewGroup p = (ViewGroup) view.getParent();
					if (p != null) 
						p.removeAllViews();
					leftView.removeAllViews();
					leftView.addView(view);
					// The wrapper fills the whole screen, showing a translucent black backdrop
					// (alpha 60 of 255) around the content.
					leftView.setBackgroundColor(Color.argb(60, 0, 0, 0));
					
						
					popupWindow = new PopupWindow(
							leftView,
							screenWidth,
							screenHeight);
					
					popupWindow.setFocusable(true);
					// A non-null background drawable is what lets the outside-touch setting
					// dismiss the window on older platform versions.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setOnDismissListener(PopupButton.this);
					
					// Taps on the backdrop area outside the content view reach this handler and
					// close the popup.
					leftView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							popupWindow.dismiss();
						}
					});

				}
				
				//回调
				if(listener!=null)
					listener.onShow();
				
				// The pressed look is set just before showing; onDismiss puts the normal look
				// back.
				setPress();
				popupWindow.showAsDropDown(PopupButton.this);
					
				}
			});
		}
		
		private void setPress(){
			Logger.v("LM", "pressTextColor " + pressTextColor);
			if(pressBg!=-1){
				setBackgroundResource(pressBg);
				setCompoundDrawables(null, null ,drawablePress , null) ;
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				
				
			}

			
			// pressTextColor only gates the change; the colour applied is the fixed value parsed
			// here, not the referenced resource.
			if(pressTextColor!=-1){
				this.setTextColor(Color.parseColor("#62a70f"));
			}
			
		}
		
		
		private void setNormal(){
			Logger.v("LM", "normalTextColor " + normalTextColor);
			if(normalBg!=-1){				
				setBackgroundResource(normalBg);
				setCompoundDrawables(null, null ,drawableNormal , null) ;
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
			
			// Same gating as in setPress, with the fixed normal colour.
			if(normalTextColor!=-1){
				this.setTextColor(Color.parseColor("#9d9c9d"));
			}
		}

		@Override
		public void onDismiss() {
			setNormal();
			if(listener!=null){
				listener.onHide();
			}
		}
		public void setNull(){
			popupWindow = null;
		}
}
