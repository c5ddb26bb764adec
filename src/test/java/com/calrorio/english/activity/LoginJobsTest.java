/*
 * Drives the phone and SMS-code login through AppFlows and the backend replacement, then checks
 * what the app keeps: token, user id, level, status and the home page chosen from the status. A
 * new user has status 0 and lands on page 1; the examinee has status 3 and lands on page 3. The
 * verify screen catches input mistakes before any request, and the backend rejects a wrong code.
 * Further tests cover the rules link, a contact phone change that the backend then knows the user
 * by, and answers that arrive after the home screen is gone.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.HomeJobs;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in by phone and SMS code, change the contact phone, and the page the status gives.
 */
public class LoginJobsTest extends HomeJobs {
	/**
	 * A phone whose login, as the last test shows, gives status 3 and level 8.
	 */
	private static final String EXAMINEE = "13900000001";

	@Test
	public void newUserLogsInAndLandsOnTheExamineeFormInEditMode() {
		// AppFlows.login returns the verify screen it drove, so its result code can be read.
		VerifyActivity verify = AppFlows.login(controller, "13700000011");

		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertTrue(XApplication.isLogin());
		assertEquals("13700000011", XApplication.getExamContact());
		assertFalse(XApplication.getUserToken().isEmpty());
		assertFalse(XApplication.getUserId_2().isEmpty());
		assertEquals("0", XApplication.getCurLevel());
		// Status 0 sends the home screen to page 1, the examinee form, with the complete button
		// shown and the fields editable.
		AppFlows.awaitPage(home, 1);
		assertEquals(0, XApplication.getExamStatus());
		assertEquals(View.VISIBLE, home.findViewById(R.id.complete_layout).getVisibility());
		assertEquals("考生信息", ((TextView) home.findViewById(R.id.title)).getText().toString());
		assertTrue(home.findViewById(R.id.examinee_name_text).isEnabled());
		assertEquals("Lv.0", ((TextView) home.findViewById(R.id.exam_cur_level_text)).getText().toString());

		// The code button counts down for 60 s, then can be used again.
		Button getCode = (Button) verify.findViewById(R.id.activity_verify_btn_Verification);
		// Sixty-one seconds runs the whole 60-second countdown plus one, so the last tick has
		// fired and the button text is restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void answersAfterTheHomeScreenClosedAreOnlyKept() {
		AppFlows.login(controller, "13700000012");
		// The home screen is destroyed before the backend settles, so the status answer arrives
		// with no screen; the stored login stays and status stays 0.
		controller.pause().stop().destroy();
		Backend.settle();
		assertEquals(0, XApplication.getExamStatus());
		assertEquals("13700000012", XApplication.getExamContact());
	}

	@Test
	public void mistakesAreCaughtBeforeAnyRequestAndAWrongCodeByTheBackend() {
		VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
		EditText phone = (EditText) verify.findViewById(R.id.activity_Verify_et_phoneNumber);
		EditText code = (EditText) verify.findViewById(R.id.activity_Verify_et_Verification);
		View getCode = verify.findViewById(R.id.activity_verify_btn_Verification);
		View complete = verify.findViewById(R.id.activity_verify_btn_Complete);

		// Ten digits is one short of a phone number and is rejected locally: no code is issued and
		// the button stays clickable.
		phone.setText("1370000001");
		getCode.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(getCode.isClickable());
		assertEquals(null, Backend.smsCode("1370000001"));
		code.setText("123456");
		// Complete checks the phone before the code, so the same phone toast appears even with a
		// code typed.
		complete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		phone.setText("13700000012");
		code.setText("");
		complete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// The rules checkbox starts checked, so this first click clears it and agreement becomes
		// the failing check; the second click below sets it again.
		verify.findViewById(R.id.activity_modilverification_checkbox).performClick();
		code.setText("123456");
		complete.performClick();
		assertEquals("请先阅读并同意考试规则", ShadowToast.getTextOfLatestToast());
		assertFalse(XApplication.isLogin());

		verify.findViewById(R.id.activity_modilverification_checkbox).performClick();
		getCode.performClick();
		// Waits until the replacement has issued a code for this phone.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return Backend.smsCode("13700000012") != null;
			}
		});
		// Whatever code was issued, a different six-digit code is typed, so the backend must
		// answer with the wrong-code error.
		code.setText(Backend.smsCode("13700000012").equals("000000") ? "111111" : "000000");
		complete.performClick();
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A wrong code keeps the verify screen open and the user logged out.
		assertFalse(verify.isFinishing());
		assertFalse(XApplication.isLogin());
	}

	@Test
	public void rulesTextOpensTheRules() {
		VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
		verify.findViewById(R.id.activity_modilVerfication_tv_check_menu).performClick();

		// AppFlows.started only shows that the rules screen was requested, so the screen is then
		// built on its own to read its text.
		assertTrue(AppFlows.started(verify, RuleActivity.class));
		RuleActivity rules = Robolectric.buildActivity(RuleActivity.class).setup().get();
		assertTrue(((TextView) rules.findViewById(R.id.rule_content_text)).getText().toString().startsWith("1. "));
	}

	@Test
	public void examineeFormChangesTheContactPhone() {
		AppFlows.login(controller, "13700000013");
		AppFlows.awaitPage(home, 1);

		home.findViewById(R.id.examinee_contact_text).performClick();
		// The contact row opens the verify screen in a mode where the rules row is hidden.
		VerifyActivity verify = AppFlows.verifyPhone(controller, "13700000014");

		assertEquals(View.INVISIBLE, verify.findViewById(R.id.rule_layout).getVisibility());
		assertEquals("13700000014", XApplication.getExamContact());
		assertEquals("13700000014", ((TextView) home.findViewById(R.id.examinee_contact_text)).getText().toString());
		// The backend knows the user by the new phone: logging in with it finds the same user.
		String userId = XApplication.getUserId_2();
		// exitLogin clears the stored login, so the next login must go to the backend again.
		XApplication.exitLogin();
		AppFlows.login(controller, "13700000014");
		assertEquals(userId, XApplication.getUserId_2());
	}

	@Test
	public void pagesFollowTheStatusFromTheBackend() {
		AppFlows.login(controller, EXAMINEE);
		AppFlows.awaitPage(home, 3);
		// Page 3 shows the level as "Lv 8", while the menu row uses "Lv.8"; waiting for it shows
		// that the status answer has been applied.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "Lv 8".equals(((TextView) AppFlows.page(home, 3).findViewById(R.id.exam_cur_level_text)).getText().toString());
			}
		});
		assertEquals(3, XApplication.getExamStatus());
		assertEquals("李明", XApplication.getExamName());

		// Back to the app with the stored token: the status is asked again.
		controller.pause().stop();
		// A new home screen built while the first is only stopped reads the stored token, asks for
		// the status again and lands on page 3.
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).setup();
		AppFlows.awaitPage(again.get(), 3);
		assertEquals("Lv.8", ((TextView) again.get().findViewById(R.id.exam_cur_level_text)).getText().toString());
	}
}
