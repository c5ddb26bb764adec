/*
 * Drives the app's screens from tests by clicking views, feeding results between activities and
 * waiting with Backend.await. Login and phone verification pass the VerifyActivity's result back
 * to the home screen by hand. Sign-up and payment open each next activity from Robolectric's list
 * of started activities. Other helpers scroll and pull lists, pick popup rows, and read home
 * pages.
 */
package com.calrorio.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.PayActivity;
import com.calrorio.english.activity.SignUpActivity;
import com.calrorio.english.activity.VerifyActivity;
import com.calrorio.english.bean.BaseBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.view.WrapContentHeightViewPager;
import com.loopj.android.http.RequestParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		// The click is expected to start VerifyActivity for a result, and verifyPhone takes that
		// start.
		home.get().findViewById(R.id.activity_login_tv_login).performClick();
		return verifyPhone(home, phone);
	}

	/**
	 * Completes the VerifyActivity that the home screen (or one of its pages) started: phone, get
	 * code, the code the backend keeps, complete; then hands its result back to the home screen.
	 */
	public static VerifyActivity verifyPhone(ActivityController<HomeActivity> home, final String phone) {
		ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
		// Robolectric records the start both as a started activity and as a for-result start.
		// Taking both keeps later started and open calls in step.
		shadowOf(home.get()).getNextStartedActivity();
		// The home screen pauses while the verify screen is in front.
		home.pause();
		final VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, started.intent).setup().get();
		((EditText) verify.findViewById(R.id.activity_Verify_et_phoneNumber)).setText(phone);
		Button getCode = (Button) verify.findViewById(R.id.activity_verify_btn_Verification);
		getCode.performClick();
		// After a get-code click, the button shows a 60-second countdown and cannot be clicked
		// until it ends.
		assertEquals("60秒", getCode.getText().toString());
		assertFalse(getCode.isClickable());
		// The code must have reached the backend before it can be typed.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return Backend.smsCode(phone) != null;
			}
		});
		((EditText) verify.findViewById(R.id.activity_Verify_et_Verification)).setText(Backend.smsCode(phone));
		verify.findViewById(R.id.activity_verify_btn_Complete).performClick();
		awaitFinishing(verify);
		Intent result = shadowOf(verify).getResultIntent();
		// Hands the verify screen's result code and intent to the home screen as its activity
		// result.
		shadowOf(home.get()).receiveResult(started.intent, shadowOf(verify).getResultCode(), result);
		home.resume();
		return verify;
	}

	/** Saves a profile for the logged-in user through the app's request code (status 0 becomes 1). */
	public static void saveProfile() {
		// The session values read from XApplication must already be set, so a login must come
		// first.
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		params.put("username", "赵小雨");
		params.put("gender", "1");
		params.put("birthday", "2011-03-02");
		params.put("relation_to_user", "2");
		call("api/jst/update_userInfo.json", params);
	}

	/** Posts a signed request through the app's request code and waits for its answer. */
	public static void call(String path, RequestParams params) {
		// A one-element array lets the callbacks set the flag. Success and error both count as an
		// answer, so this call only waits and checks nothing.
		final boolean[] answered = {false};
		HttpUtils.post(URLS.getUrl(path), params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			@Override
			public void onSuccess(BaseBean result) {
				answered[0] = true;
			}

			@Override
			public void onError() {
				answered[0] = true;
			}
		});
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return answered[0];
			}
		});
	}

	/** Signs up for the level at the first test site and pays by Alipay, the stand-in told to pay. */
	public static void signUpAndPay(String level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("level_text", level);
		final SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		// The vendor text being filled shows that the sign-up screen has loaded its test site
		// data.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return ((TextView) signUp.findViewById(R.id.vendor_text)).length() > 0;
			}
		});
		signUp.findViewById(R.id.submit_text).performClick();
		// Submitting starts PayActivity, which open then builds.
		awaitStarted(signUp);
		final PayActivity pay = open(signUp, PayActivity.class);
		pay.findViewById(R.id.activity_pay_layout_zhifubao).performClick();
		PayTask.payNextOrder();
		pay.findViewById(R.id.activity_pay_btn_paying).performClick();
		// The pay screen closes itself once the payment flow ends.
		awaitFinishing(pay);
	}

	/** A finger scrolls the list to its last row, or back to its first. */
	public static void scrollTo(ListView list, boolean end) {
		// The loop runs at most once per row, so it cannot run forever. Each step moves half the
		// list height, for example 400 px for an 800 px list.
		for (int i = 0; i < list.getCount() && (end ? list.getLastVisiblePosition() < list.getCount() - 1 : list.canScrollList(-1)); i++) {
			list.scrollListBy((end ? 1 : -1) * list.getHeight() / 2);
		}
		// Lets scroll callbacks and posted work run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulls the view down from its top and lets go. */
	public static void pullDown(View view) {
		long time = SystemClock.uptimeMillis();
		// The finger goes down at y 10, moves in steps of 40 up to 400, and lifts there. On a
		// pull-to-refresh view, the last move gives dy = 390 and a header 195 px high.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Clicks the row of the popup window shown last. */
	public static void choose(int listId, int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(listId);
		// A null view is passed, and the row's id is taken to be its position.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the home screen shows the page. */
	public static void awaitPage(final HomeActivity home, final int page) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return ((WrapContentHeightViewPager) home.findViewById(R.id.view_pager)).getCurrentItem() == page;
			}
		});
	}

	/** The view of a home page: 0 login, 1 examinee form, 2 admission ticket, 3 exam record. */
	public static View page(HomeActivity home, int index) {
		// FragmentPagerAdapter tags its fragments as android:switcher:, the pager id, a colon and
		// the position. A page that has not been created gives no fragment.
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
	}

	/** Whether the activity is the next one started from the given activity, and takes it. */
	public static boolean started(Activity from, Class<? extends Activity> cls) {
		// The entry is taken from the list even when the class does not match.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null && cls.getName().equals(next.getComponent().getClassName());
	}

	/** Builds the activity started next from the given one (for a result or not). */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		ShadowActivity.IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		// The for-result entry is taken only when it is the same start, so both lists stay in
		// step.
		if (forResult != null && forResult.intent.filterEquals(next)) {
			shadowOf(from).getNextStartedActivityForResult();
		}
		// The activity is built and runs its setup lifecycle with the intent it was started with.
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Waits until the activity finishes. */
	public static void awaitFinishing(final Activity activity) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	/** Waits until the activity has started another one. */
	public static void awaitStarted(final Activity from) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	/** Waits until the text view shows the text. */
	public static void awaitText(final View root, final int id, final String text) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}
}
