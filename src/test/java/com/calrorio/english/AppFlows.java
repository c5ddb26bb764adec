package com.calrorio.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.VerifyActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: steps a user takes through the app's own screens.
 */
public final class AppFlows {

	private AppFlows() {
	}

	/** Logs in from the home page's login button. */
	public static VerifyActivity login(ActivityController<HomeActivity> home, String phone) {
		home.get().findViewById(R.id.activity_login_tv_login).performClick();
		return verifyPhone(home, phone);
	}

	/**
	 * Completes the VerifyActivity that the home screen (or one of its pages) started: phone, get
	 * code, the code the backend keeps, complete; then hands its result back to the home screen.
	 */
	public static VerifyActivity verifyPhone(ActivityController<HomeActivity> home, final String phone) {
		ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
		home.pause();
		final VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, started.intent).setup().get();
		((EditText) verify.findViewById(R.id.activity_Verify_et_phoneNumber)).setText(phone);
		Button getCode = (Button) verify.findViewById(R.id.activity_verify_btn_Verification);
		getCode.performClick();
		assertEquals("60秒", getCode.getText().toString());
		assertFalse(getCode.isClickable());
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return Backend.smsCode(phone) != null;
			}
		});
		((EditText) verify.findViewById(R.id.activity_Verify_et_Verification)).setText(Backend.smsCode(phone));
		verify.findViewById(R.id.activity_verify_btn_Complete).performClick();
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return verify.isFinishing();
			}
		});
		Intent result = shadowOf(verify).getResultIntent();
		shadowOf(home.get()).receiveResult(started.intent, shadowOf(verify).getResultCode(), result);
		home.resume();
		return verify;
	}

	/** The view of a home page: 0 login, 1 examinee form, 2 admission ticket, 3 exam record. */
	public static View page(HomeActivity home, int index) {
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
	}

	/** Whether the activity is the last one started from the given activity, and takes it. */
	public static boolean started(Activity from, Class<? extends Activity> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null && cls.getName().equals(next.getComponent().getClassName());
	}
}
