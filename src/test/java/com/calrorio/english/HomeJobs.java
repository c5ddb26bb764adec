/*
 * Sets up every job test the same way: a started backend replacement, a home screen built through
 * setup, and a settle of the backend's requests after the test. Subclasses may replace controller
 * and home themselves when they rebuild the screen. The text helpers read a TextView's text by id,
 * from a view tree or from an activity's window.
 */
package com.calrorio.english;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrorio.english.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the job tests: the backend replacement started, the app started on its home screen as
 * the host starts it, and the app's requests settled after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeJobs {
	protected ActivityController<HomeActivity> controller;
	protected HomeActivity home;

	@Before
	public void launch() {
		// Started before the activity is built, so the home screen's setup already meets the
		// replacement.
		Backend.start();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
	}

	@After
	public void settle() {
		Backend.settle();
	}

	protected static String text(View root, int id) {
		// Throws ClassCastException if the id names a view that is not a TextView, and
		// NullPointerException if no view has the id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
