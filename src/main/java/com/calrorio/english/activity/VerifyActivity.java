/*
 * Lets the user enter a phone number, request a verification code and submit phone plus code,
 * either to log in or to change the stored contact phone. A 60-second countdown on the code button
 * works by a Runnable posting message 1 to the Handler once a second. The Handler decrements
 * `recent` and restores the button when it reaches 0. Messages 2 and 3 carry the validation
 * toasts. On Complete, updateContact runs if XApplication already holds a contact and sendLogin
 * runs if it does not. On success either one dismisses the progress dialog and finishes the
 * activity.
 */
package com.calrorio.english.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.bean.BaseBean;
import com.calrorio.english.bean.UserBean;
import com.calrorio.english.bean.VerifyBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.NumberUtil;
import com.calrorio.english.util.ShowToastUtil;
import com.calrorio.english.util.SoftKeyboardUtil;
import com.umeng.analytics.MobclickAgent;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {

	private String phoneNumber;
	private String verifyNumber;
	/**
	 * Seconds left on the countdown. The handler resets it to 60 at 0, and getVerifyCode's error
	 * path sets it to 1 so that the next tick ends the countdown.
	 */
	private int recent = 60;

	/**
	 * State of the agreement checkbox. It starts true (checked), and Complete refuses to submit
	 * while it is false.
	 */
	Boolean checkboxFlagBoolean = true;

	private Button activity_verify_btn_Complete;
	private Button activity_verify_btn_Verification;
	private EditText activity_verify_et_Modil;
	private EditText activity_verify_et_Verification;
	private ImageView activity_modilVerification_iv_phoneNumver_clear;
	private ImageView activity_modilverification_checkbox;
	private TextView activity_modilVerfication_tv_check_menu;
	private ProgressDialog dialog;
	private RelativeLayout rule_layout;

	/**
	 * Shared by the Runnable and onClick, but every send builds a fresh Message, since a Message
	 * already queued must not be reused.
	 */
	private Message message;

	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 is one countdown tick, 2 shows the invalid-phone toast and 3 shows the
			// empty-code toast.
			switch (msg.what) {
			case 1:// 倒计时
				// Example: the first tick turns 60 into 59 and shows "59秒". After 60 ticks recent
				// is 0 and the branch below resets everything.
				recent--;
				activity_verify_btn_Verification.setText(recent + "秒");

				if (recent <= 0) {
					recent = 60;
					activity_verify_btn_Verification.setText("获取验证码");
					// The Runnable has already rescheduled itself before this tick was handled, so
					// removing it here is what stops further ticks.
					handler.removeCallbacks(runnable);
					activity_verify_btn_Verification.setClickable(true);

					activity_verify_btn_Verification.setBackgroundResource(R.drawable.verify_light_2x);
				}
				break;
			case 2:
				ShowToastUtil.Show(VerifyActivity.this,
						R.string.VerifyActivity_str_Modil_not_correct);
				break;
			case 3:
				ShowToastUtil.Show(VerifyActivity.this,
						R.string.VerifyActivity_str_Verify_not_correct);
				break;
			}
		}

	};

	/**
	 * Each run queues one tick and schedules itself 1 s later. It stops when the handler removes
	 * it at 0, or when sending the code fails.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public int getContentView() {
		return R.layout.verify_activity;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this,
				R.string.calrorio_Verification_title));

		setBackClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftKeyboardUtil.closeKeyboard(VerifyActivity.this);
				finish();
			}
		});
		rule_layout = (RelativeLayout) findViewById(R.id.rule_layout);

		activity_verify_btn_Complete = (Button) findViewById(R.id.activity_verify_btn_Complete);
		activity_verify_btn_Verification = (Button) findViewById(R.id.activity_verify_btn_Verification);
		activity_verify_et_Modil = (EditText) findViewById(R.id.activity_Verify_et_phoneNumber);
		activity_verify_et_Verification = (EditText) findViewById(R.id.activity_Verify_et_Verification);
		activity_modilVerification_iv_phoneNumver_clear = (ImageView) findViewById(R.id.activity_Verify_iv_phoneNumver_clear);
		activity_modilverification_checkbox = (ImageView) findViewById(R.id.activity_modilverification_checkbox);
		activity_modilVerfication_tv_check_menu = (TextView) findViewById(R.id.activity_modilVerfication_tv_check_menu);
		
		activity_modilVerfication_tv_check_menu.setOnClickListener(this);
		activity_modilverification_checkbox.setOnClickListener(this);
		activity_verify_btn_Complete.setOnClickListener(this);
		activity_verify_btn_Verification.setOnClickListener(this);
		activity_modilVerification_iv_phoneNumver_clear
				.setOnClickListener(this);

		dialog = new ProgressDialog(this);
		
		// The agreement row is shown only when no contact is stored, which is the same condition
		// that makes Complete call sendLogin.
		if (!CommonUtils.isEmpty(XApplication.getExamContact())) {
			//如果有联系方式
			rule_layout.setVisibility(View.INVISIBLE);
		} else {
			//如果没联系方式
			rule_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Clears only the phone field and hides the keyboard for both inputs.
			case R.id.activity_Verify_iv_phoneNumver_clear:
				activity_verify_et_Modil.setText("");
				SoftKeyboardUtil.hideSystemKeyBoard(this, activity_verify_et_Modil);
				SoftKeyboardUtil.hideSystemKeyBoard(this, activity_verify_et_Verification);
				break;
			case R.id.activity_verify_btn_Verification:
				phoneNumber = activity_verify_et_Modil.getText().toString().trim();

				if (!NumberUtil.isPhoneNum(phoneNumber)) {
					message = new Message();
					message.what = 2;
					handler.sendMessage(message);
					dialog.dismiss();
					return;
				}

				// Shows "60秒" at once and disables the button, so repeated taps cannot start a
				// second countdown. The first tick arrives 1 s later.
				activity_verify_btn_Verification.setText(recent + "秒");
				activity_verify_btn_Verification.setClickable(false);
				activity_verify_btn_Verification.setBackgroundResource(R.drawable.verify_2x);

				// The countdown starts before the request is sent. getVerifyCode ends it early if
				// sending fails, so the user can ask again at once.
				handler.postDelayed(runnable, 1000);// 开始倒计
				getVerifyCode();
				break;
			case R.id.activity_verify_btn_Complete:
				// The dialog is shown before validation, so every early return below has to
				// dismiss it.
				dialog.setMessage("正在注册...");
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.show();
				
				phoneNumber = activity_verify_et_Modil.getText().toString().trim();
				verifyNumber = activity_verify_et_Verification.getText().toString().trim();

				if (!NumberUtil.isPhoneNum(phoneNumber)) {
					message = new Message();
					message.what = 2;
					handler.sendMessage(message);
					dialog.dismiss();
					return;
				}

				// The code is only checked for being non-empty. Whether it is correct is left to
				// the server.
				if ("".equals(verifyNumber)) {
					message = new Message();
					message.what = 3;
					handler.sendMessage(message);
					dialog.dismiss();
					return;
				}
				
				// While the agreement is unchecked, submission is blocked in both branches,
				// including when the row is hidden.
				if (!checkboxFlagBoolean) {
					ShowToastUtil.Show(this, R.string.VerifyActivity_TOAST_No_Read);
					dialog.dismiss();
					return;
				}

				if (!CommonUtils.isEmpty(XApplication.getExamContact())) {
					//如果有联系方式
					updateContact();
				} else {
					//如果没联系方式
					sendLogin();
				}
				break;
			case R.id.activity_modilverification_checkbox:
				// Flips the flag and swaps the icon to match.
				if (checkboxFlagBoolean) {
					activity_modilverification_checkbox
							.setBackgroundResource(R.drawable.icon_un_choice_2x);
					checkboxFlagBoolean = false;

				} else {
					activity_modilverification_checkbox
							.setBackgroundResource(R.drawable.icon_choice_2x);
					checkboxFlagBoolean = true;
				}
				break;
			case R.id.activity_modilVerfication_tv_check_menu:
				Intent intent = new Intent(this, RuleActivity.class);
				startActivity(intent);
				break;

		}
	}

	/**
	 * Posts the phone to GET_VERIFY_CODE. On success nothing happens and the countdown already
	 * running continues.
	 */
	private void getVerifyCode() {
		RequestParams params = new RequestParams();

		params.put("phone", phoneNumber);

		HttpUtils.post(URLS.getUrl(URLS.GET_VERIFY_CODE), params,
				new JsonObjectHttpResponse<VerifyBean>(VerifyBean.class) {

					@Override
					public void onSuccess(VerifyBean result) {

					}

					@Override
					public void onError() {
						// The last tick of the countdown: it resets the button.
						handler.removeCallbacks(runnable);
						// Drops any tick still queued, so a stale tick cannot decrement the
						// freshly reset 60 to 59 while the button is enabled again.
						handler.removeMessages(1);
						// The handler decrements 1 to 0, which takes the reset branch: the button
						// reads "获取验证码" and becomes clickable.
						recent = 1;
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Posts the phone and the code under "verify_code" to LOGIN. On success it stores the contact,
	 * user id, token, name and level in XApplication and marks the user logged in.
	 */
	private void sendLogin() {
		RequestParams params = new RequestParams();

		params.put("phone", phoneNumber);
		params.put("verify_code", verifyNumber);

		HttpUtils.post(URLS.getUrl(URLS.LOGIN), params,
				new JsonObjectHttpResponse<UserBean>(UserBean.class) {

					@Override
					public void onSuccess(UserBean result) {
						XApplication.setExamContact(phoneNumber);
						XApplication.setUserId(result.getUser_id());
						XApplication.setUserToken(result.getToken());
						XApplication.setExamName(result.getUsername());
						XApplication.setCurLevel(result.getLevel());
						
						XApplication.setLogin(true);
						
						SoftKeyboardUtil.closeKeyboard(VerifyActivity.this);
						
						// The contact was set to phoneNumber a few lines above, so this tests the
						// value just stored, not the state at the moment Complete was tapped. The
						// first branch returns the phone to the caller as the "photo_num" extra.
						if (!CommonUtils.isEmpty(XApplication.getExamContact())) {
							//如果有联系方式
							Intent modifyIntent = new Intent();
							modifyIntent.putExtra("photo_num", phoneNumber);
							setResult(Activity.RESULT_OK, modifyIntent);
						} else {
							//如果没联系方式
							setResult(Activity.RESULT_OK);
						}
						// The result is set before finish so the calling activity receives it.
						dialog.dismiss();
						VerifyActivity.this.finish();
					}

					@Override
					public void onError() {
						// On failure only the dialog closes. The user stays on the screen with the
						// inputs intact and can try again.
						dialog.dismiss();
					}
				});
		
	}
	
	/**
	 * Posts the stored user id and token with the new phone and the code, here under "code". On
	 * success it stores the new contact and finishes without setting a result.
	 */
	private void updateContact() {
		RequestParams params = new RequestParams();
		
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		params.put("phone", phoneNumber);
		params.put("code", verifyNumber);
		
		HttpUtils.post(URLS.getUrl(URLS.MODIFY_CONTACT_PHONE), params,
				new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			
			@Override
			public void onSuccess(BaseBean result) {
				XApplication.setExamContact(phoneNumber);
				
				SoftKeyboardUtil.closeKeyboard(VerifyActivity.this);
				
				dialog.dismiss();
				VerifyActivity.this.finish();
			}
			
			@Override
			public void onError() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard before leaving, the same as the title bar's back button does.
		SoftKeyboardUtil.closeKeyboard(VerifyActivity.this);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so the analytics count time
		// spent on this screen.
		MobclickAgent.onPageStart("VerifyActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VerifyActivity");
		MobclickAgent.onPause(this);
	}
}
