/*
 * Checks the first launch without a login. The application class comes from the manifest, and the
 * pager starts on its first page showing the login texts. The side menu's rows are built but
 * hidden until the title bar's menu button is pressed. Once the menu is open, the rows show the
 * default name and level, and the title bar has slid right by its width less the menu offset.
 */
package com.calrorio.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.view.WrapContentHeightViewPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the backend replacement, the application from the manifest, then the launcher
 * activity as the host builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLaunchTest {

	@Before
	public void setUp() {
		// This test builds its own home screen without HomeJobs, so it starts the replacement
		// itself before the activity exists.
		Backend.start();
	}

	@Test
	public void startsLoggedOutOnTheLoginPageAndOpensTheMenu() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		assertTrue(RuntimeEnvironment.getApplication() instanceof XApplication);
		assertEquals(0, ((WrapContentHeightViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		TextView login = (TextView) home.findViewById(R.id.activity_login_tv_login);
		assertTrue(login.isShown());
		assertEquals("登录", login.getText().toString());
		assertEquals("填写考生信息", ((TextView) home.findViewById(R.id.activity_login_tv_createUser)).getText().toString());
		View homeRow = home.findViewById(R.id.home_layout);
		// The menu row exists but is not shown while the menu is closed.
		assertFalse(homeRow.isShown());

		// The title bar's menu button (the menu has a row with the same id).
		View titleBar = (View) home.findViewById(R.id.title).getParent();
		titleBar.findViewById(R.id.setting_layout).performClick();
		// Idling a second of main-looper time lets the menu's opening scroll run to its end before
		// visibility and position are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertTrue(homeRow.isShown());
		assertTrue(home.findViewById(R.id.examinee_layout).isShown());
		assertTrue(home.findViewById(R.id.message_layout).isShown());
		assertEquals("姓名", ((TextView) home.findViewById(R.id.exam_name_text)).getText().toString());
		assertEquals("Lv.0", ((TextView) home.findViewById(R.id.exam_cur_level_text)).getText().toString());
		int[] location = new int[2];
		titleBar.getLocationOnScreen(location);
		int offset = home.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		// The open menu leaves the title bar at its width minus slidingmenu_offset; for example, a
		// 480 px bar with a 100 px offset sits at x = 380.
		assertEquals(titleBar.getWidth() - offset, location[0]);
	}
}
