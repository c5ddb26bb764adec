/*
 * Exercises the side menu and the screens it leads to, on the home screen HomeJobs builds. A drag
 * or the title bar's button opens the menu. Logged out, its examinee row starts the login; logged
 * in, its rows lead to the form, the home page, messages and settings. Other tests cover the
 * message list from the backend replacement, a push notification relaunching the home screen
 * toward messages, and the about text. They also cover settings log out, which clears every stored
 * field and the avatar file, and the two-press back exit.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.HomeJobs;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.util.Constants;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Side menu, messages and the push launch, about, settings and log out, back to exit.
 */
public class MenuJobsTest extends HomeJobs {
	private static final String EXAMINEE = "13900000001";

	/**
	 * Clicks the title bar's button, not the menu row that shares its id, and idles a second so
	 * the menu is fully open.
	 */
	private void openMenuByButton() {
		((View) home.findViewById(R.id.title).getParent()).findViewById(R.id.setting_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Settling after page 3 appears means later requests start with nothing still pending.
	 */
	private void loginExaminee() {
		AppFlows.login(controller, EXAMINEE);
		AppFlows.awaitPage(home, 3);
		Backend.settle();
	}

	@Test
	public void menuOpensByDragAndItsRowsLeadToTheirPages() {
		// A drag from the content opens the menu (touch mode above is full screen).
		View menu = home.getSlidingMenu();
		// All events share one down time, and each move comes later; x runs from 20 to 300 in
		// 20-pixel steps at a fixed y, far enough that the release leaves the menu open.
		long time = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 300, 0));
		for (int x = 40; x <= 300; x += 20) {
			menu.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 300, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.findViewById(R.id.examinee_layout).isShown());

		// Logged out, the examinee row logs in (request 15).
		home.findViewById(R.id.examinee_layout).performClick();
		// Request code 15 is the one the home screen uses when the examinee row starts the login.
		assertEquals(15, shadowOf(home).peekNextStartedActivityForResult().requestCode);
		loginExaminee();
		assertEquals("李明", text(home, R.id.exam_name_text));
		// The level arrives with the status answer, so it is awaited rather than read at once.
		AppFlows.awaitText(home.getWindow().getDecorView(), R.id.exam_cur_level_text, "Lv.8");

		openMenuByButton();
		// Logged in, the same row shows the saved form on page 1, read-only with the edit button
		// visible.
		home.findViewById(R.id.examinee_layout).performClick();
		AppFlows.awaitPage(home, 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.edit_layout).getVisibility());
		assertFalse(home.findViewById(R.id.examinee_name_text).isEnabled());
		openMenuByButton();
		home.findViewById(R.id.home_layout).performClick();
		AppFlows.awaitPage(home, 3);
		home.findViewById(R.id.message_layout).performClick();
		assertTrue(AppFlows.started(home, MessageActivity.class));
		// Looked up on the activity, this id reaches the menu's settings row, which starts the
		// settings screen.
		home.findViewById(R.id.setting_layout).performClick();
		assertTrue(AppFlows.started(home, SettingActivity.class));
	}

	@Test
	public void messagesAreListed() {
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.msg_list_view);
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// Waits until the replacement's three messages are in the list before reading a
				// row.
				return list.getCount() == 3;
			}
		});
		// The adapter builds the first row directly, without layout, to read its texts.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("2027 年春季考试报名开始", text(first, R.id.msg_title_text));
		assertEquals("2027-01-05 10:00", text(first, R.id.msg_time_text));
		assertEquals("春季考试报名已开放，请在截止日期前完成报名和缴费。", text(first, R.id.msg_content_text));
	}

	@Test
	public void openedNotificationStartsTheAppOnTheMessages() {
		// The opened-notification action is broadcast with the app's package as category, as the
		// push library sends it.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.calrorio.english");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();

		Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		// The relaunch carries isJPush, and a home screen built from that intent goes on to the
		// messages screen.
		assertTrue(launch.getBooleanExtra("isJPush", false));
		HomeActivity pushed = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		assertTrue(AppFlows.started(pushed, MessageActivity.class));
	}

	@Test
	public void aboutShowsTheDescriptionAndVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		CharSequence description = ((TextView) about.findViewById(R.id.about_calrorio_icon)).getText();
		assertTrue(description.toString().startsWith("英语等级考试\n"));
		// The description is rendered from markup: no raw tag remains and exactly one style span
		// is left.
		assertFalse(description.toString().contains("<b>"));
		assertEquals(1, ((Spanned) description).getSpans(0, description.length(), StyleSpan.class).length);
		assertEquals("当前版本：V1.0", text(about, R.id.about_app_version_name_text));
	}

	@Test
	public void settingsOpenTheirPagesAndLogOut() throws IOException {
		loginExaminee();
		// An empty avatar file is created so that log out can be seen deleting it.
		File avatar = new File(Constants.HEAD_SAVE_PATH);
		avatar.getParentFile().mkdirs();
		avatar.createNewFile();
		// Pausing the home screen matches the settings screen coming over it.
		controller.pause();

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("当前版本：V1.0", text(settings, R.id.about_app_version_name_text));
		settings.findViewById(R.id.activity_ralative_seeTestCenter).performClick();
		assertTrue(AppFlows.started(settings, TestCenterActivity.class));
		settings.findViewById(R.id.activity_ralative_about).performClick();
		assertTrue(AppFlows.started(settings, AboutActivity.class));

		// Log out finishes settings and resets every stored field to its default: empty strings,
		// the default name, level "0" and status 0.
		settings.findViewById(R.id.exit_login).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(XApplication.isLogin());
		assertEquals("", XApplication.getUserToken());
		assertEquals("", XApplication.getUserId_2());
		assertEquals("", XApplication.getExamContact());
		assertEquals("姓名", XApplication.getExamName());
		assertEquals("0", XApplication.getCurLevel());
		assertEquals(0, XApplication.getExamStatus());
		assertFalse(avatar.exists());

		// Settings then starts the home screen; delivering that intent to the existing controller
		// and resuming returns it to login page 0.
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		controller.newIntent(back).resume();
		AppFlows.awaitPage(home, 0);
		assertTrue(home.findViewById(R.id.activity_login_tv_login).isShown());
		assertEquals("姓名", text(home, R.id.exam_name_text));
	}

	@Test
	public void backTwiceExits() {
		// The first back only shows a toast; a second back right after finishes the screen.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
