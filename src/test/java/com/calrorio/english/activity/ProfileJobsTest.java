/*
 * Covers the examinee form on page 1 of the home screen after a new user logs in. The ID photo
 * comes from the camera or the album, each followed by a crop result. A save checks the fields in
 * order and stops with a toast at the first problem. A good save goes to the backend replacement,
 * whose status answer returns the home screen to page 0. The saved profile then shows read-only,
 * can be edited and saved again, and comes back with its avatar after a fresh login. form holds
 * page 1 and must be set before type or text are used.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.HomeJobs;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.util.Constants;
import com.calrorio.english.view.WrapContentHeightViewPager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Fill in, save and view the examinee profile.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends HomeJobs {
	private static final String PHONE = "13700000021";
	/**
	 * An 18-character ID number that the save accepts; characters 7 to 14 read 20100501, the
	 * birthday that chooseBirthday picks.
	 */
	private static final String ID_NUMBER = "110101201005010004";

	/**
	 * Page 1 of the home screen, set by loginNewUser and fetched again by tests that rebuild the
	 * screen.
	 */
	private View form;

	/**
	 * The device's media store, which Android asks to scan a file:// camera output of an app that
	 * targets an old SDK; it answers with the file's content Uri, whose data is that file.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call, whatever its method, answers the same content Uri under EXTRA_STREAM;
			// takePhoto expects the camera intent to carry this Uri as its output.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Nothing is stored, so query, getType, insert, delete and update return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mediaStoreAndNoAvatar() {
		// Registered under MediaStore's authority so that the app's scan request reaches the
		// provider above.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Deleting the avatar file means each test starts with no photo, the first thing the save
		// checks.
		new File(Constants.HEAD_SAVE_PATH).delete();
	}

	private void loginNewUser() {
		AppFlows.login(controller, PHONE);
		AppFlows.awaitPage(home, 1);
		// Settling after page 1 appears leaves the form fully loaded before the test edits it.
		Backend.settle();
		form = AppFlows.page(home, 1);
	}

	private static byte[] jpeg(int color) {
		// A one-colour 150 by 150 bitmap compressed at quality 90 gives JPEG bytes for the camera
		// file and the album stream.
		Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static void write(String path, byte[] data) throws IOException {
		File file = new File(path);
		// The parent directories are created first, since FileOutputStream fails when they are
		// missing.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private void type(int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the complete button in the title bar, then idles so the toasts and dialogs it posts
	 * have run before the test reads them.
	 */
	private void clickComplete() {
		((View) home.findViewById(R.id.title).getParent()).findViewById(R.id.complete_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The photo dialog's camera path: the camera writes the file, the crop writes it again. */
	private void takePhoto() throws IOException {
		// The dialog's positive button chooses the camera.
		form.findViewById(R.id.modify_photo_text).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The output is the content Uri from MediaStoreProvider rather than a file Uri.
		assertEquals("content://media/external/images/media/1", camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
		// The camera and the crop both write ID_PHOTO_PATH's file: red from the camera, then blue
		// from the crop.
		String photo = Uri.parse(Constants.ID_PHOTO_PATH).getPath();
		write(photo, jpeg(Color.RED));
		// Receiving the camera result makes the home screen start the crop next.
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		write(photo, jpeg(Color.BLUE));
		// After the crop result the app keeps the photo at HEAD_SAVE_PATH, which the first test
		// checks.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	/** The photo dialog's album path: the picker answers a content Uri, the crop a "data" bitmap. */
	private void pickPhoto() {
		form.findViewById(R.id.modify_photo_text).performClick();
		// The negative button chooses the album.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult album = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver returns green JPEG bytes for the picked Uri, so the app can read it.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(Color.GREEN)));
		shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop's input is a file the app wrote from the picked stream.
		assertTrue(new File(crop.intent.getData().getPath()).exists());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		// This crop returns its image as a "data" extra instead of a file.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	private void chooseRelation(int position) {
		form.findViewById(R.id.examinee_relation_text).performClick();
		// Position 0 gives the relation the first test reads back; position 3 gives the one the
		// checks test waits for.
		AppFlows.choose(R.id.option_list, position);
	}

	private void chooseBirthday() {
		form.findViewById(R.id.examinee_birthday_text).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 4 is May and the field reads 2010-05-01.
		picker.updateDate(2010, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fillForm() {
		type(R.id.examinee_name_text, "王小明");
		type(R.id.w_last_name, "WANG");
		type(R.id.w_first_name, "XIAOMING");
		// This radio button gives the sex that the first test reads back as "1".
		form.findViewById(R.id.woman_rb).performClick();
		chooseBirthday();
		type(R.id.examinee_school_text, "北京市第二中学");
		type(R.id.examinee_identity_text, ID_NUMBER);
		type(R.id.examinee_linkman_text, "王强");
		chooseRelation(0);
		type(R.id.examinee_email_text, "wang@example.com");
		type(R.id.examinee_address_text, "北京市东城区 1 号");
	}

	/** After a save: the status answer has brought back the home page with the saved name. */
	private void awaitSaved() {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// The wait ends only when both the title and the registration text have changed,
				// so the home page is showing the saved name.
				return "英语等级考试".equals(((TextView) home.findViewById(R.id.title)).getText().toString())
						&& "王小明未报名".equals(((TextView) home.findViewById(R.id.activity_login_tv_registeration)).getText().toString());
			}
		});
	}

	@Test
	public void newExamineeFillsInAndSavesTheForm() throws IOException {
		loginNewUser();
		takePhoto();
		assertTrue(new File(Constants.HEAD_SAVE_PATH).exists());
		fillForm();
		assertEquals("2010-05-01", text(R.id.examinee_birthday_text));
		assertEquals("父亲", text(R.id.examinee_relation_text));
		assertEquals(PHONE, text(R.id.examinee_contact_text));

		clickComplete();
		awaitSaved();

		// After a save, status becomes 1, page 0 is shown again and the complete button is hidden.
		assertEquals(1, XApplication.getExamStatus());
		assertEquals(0, ((WrapContentHeightViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.complete_layout).getVisibility());
		assertEquals("报名考试", ((TextView) home.findViewById(R.id.activity_login_tv_createUser)).getText().toString());
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// The avatar changes from the local file to an address on the replacement's host
				// once the upload is answered.
				return XApplication.getAvater().startsWith("http://127.0.0.1");
			}
		});
		assertEquals("1", XApplication.getExamSex());
		assertEquals("WANG", XApplication.getExamLastNamePinYin());
	}

	@Test
	public void checksRunInOrderAndStopTheSave() throws IOException {
		loginNewUser();
		// The toasts in the order the save checks the fields; each round asserts one toast, then
		// applies the fix that makes that check pass.
		String[] expected = {"请上传考生头像", "请输入考生姓名", "请输入正确的名字拼音", "请输入正确的姓氏拼音", "请选择出生日期",
				"请输入就读学校", "请输入正确的身份证号", "请输入正确的身份证号", "请输入联系人", "请选择与考生关系", "请输入正确的联系电话",
				"请输入联系地址"};
		// Some fixes set up the next failure: a 14-digit ID fails, then an 18-digit one with a
		// wrong last digit fails again, then ID_NUMBER passes; relation 3 is chosen together with
		// a 7-digit contact phone so that the phone check fails next.
		Runnable[] fixes = {
				new Runnable() { public void run() { write(); } },
				new Runnable() { public void run() { type(R.id.examinee_name_text, "王小明"); } },
				new Runnable() { public void run() { type(R.id.w_first_name, "XIAOMING"); } },
				new Runnable() { public void run() { type(R.id.w_last_name, "WANG"); } },
				new Runnable() { public void run() { chooseBirthday(); } },
				new Runnable() { public void run() { type(R.id.examinee_school_text, "二中"); type(R.id.examinee_identity_text, "11010120100501"); } },
				new Runnable() { public void run() { type(R.id.examinee_identity_text, "110101201005010005"); } },
				new Runnable() { public void run() { type(R.id.examinee_identity_text, ID_NUMBER); } },
				new Runnable() { public void run() { type(R.id.examinee_linkman_text, "王强"); } },
				new Runnable() { public void run() { chooseRelation(3); type(R.id.examinee_contact_text, "1370000"); } },
				new Runnable() { public void run() { type(R.id.examinee_contact_text, PHONE); } },
				new Runnable() { public void run() { type(R.id.examinee_address_text, "北京"); } }};
		// A first name with a space is rejected like an empty one, so check 2 keeps failing until
		// fix 2 types a plain name.
		type(R.id.w_first_name, "Xiao Ming");
		for (int i = 0; i < expected.length; i++) {
			clickComplete();
			assertEquals("check " + i, expected[i], ShadowToast.getTextOfLatestToast());
			// A failed check sends nothing: the complete button stays and status stays 0.
			assertEquals(View.VISIBLE, home.findViewById(R.id.complete_layout).getVisibility());
			assertEquals(0, XApplication.getExamStatus());
			fixes[i].run();
		}
		clickComplete();
		// After the last fix the save goes through, and the stored relation is the one chosen at
		// position 3.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "其他".equals(XApplication.getExamRelation());
			}
		});
	}

	@Test
	public void aRecreatedHomeScreenChecksTheFormOnScreen() {
		loginNewUser();
		// recreate builds a new home screen, so home and form are fetched again; the save must
		// check the new page, where the first name is still empty.
		controller.recreate();
		home = controller.get();
		AppFlows.awaitPage(home, 1);
		Backend.settle();
		form = AppFlows.page(home, 1);
		type(R.id.examinee_name_text, "王小明");
		// The no-argument write, which saves a red avatar to HEAD_SAVE_PATH.
		write();
		clickComplete();
		assertEquals("请输入正确的名字拼音", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Wraps the IOException so the helper can run inside a Runnable fix.
	 */
	private void write() {
		try {
			write(Constants.HEAD_SAVE_PATH, jpeg(Color.RED));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void savedProfileIsShownReadOnlyAndSavedAgain() throws IOException {
		loginNewUser();
		takePhoto();
		fillForm();
		clickComplete();
		awaitSaved();

		// The menu's examinee row: the form, read-only, from the backend.
		home.findViewById(R.id.examinee_layout).performClick();
		AppFlows.awaitPage(home, 1);
		final ImageView photo = (ImageView) form.findViewById(R.id.id_photo_img);
		// The photo counts as loaded once the image view no longer holds the default drawable.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.id_photo_default;
			}
		});
		assertFalse(form.findViewById(R.id.examinee_name_text).isEnabled());
		assertEquals(View.VISIBLE, home.findViewById(R.id.edit_layout).getVisibility());
		assertEquals("父亲", text(R.id.examinee_relation_text));
		// Read-only, the ID keeps its first 12 characters and has 17 in all, not the 18 of
		// ID_NUMBER; after edit the full number is shown.
		assertEquals("110101201005****", text(R.id.examinee_identity_text).substring(0, 12) + "****");
		assertEquals(17, text(R.id.examinee_identity_text).length());

		((View) home.findViewById(R.id.title).getParent()).findViewById(R.id.edit_layout).performClick();
		assertTrue(form.findViewById(R.id.examinee_name_text).isEnabled());
		assertEquals(ID_NUMBER, text(R.id.examinee_identity_text));
		// The second save uses the album path, whose crop returns a bitmap extra.
		pickPhoto();
		type(R.id.examinee_school_text, "北京市第三中学");
		clickComplete();
		// The changed school shows the second save reached the backend; the relation is kept and
		// the form is read-only again.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "北京市第三中学".equals(XApplication.getExamSchool());
			}
		});
		assertEquals("父亲", XApplication.getExamRelation());
		assertFalse(form.findViewById(R.id.examinee_name_text).isEnabled());
	}

	@Test
	public void freshInstallBringsTheProfileAndAvatarBack() throws IOException {
		loginNewUser();
		takePhoto();
		fillForm();
		clickComplete();
		awaitSaved();
		// The avatar address after the first save, compared with the one restored after the
		// reinstall.
		final String avatar = XApplication.getAvater();

		// A fresh install: nothing stored, no avatar file.
		XApplication.exitLogin();
		// The old screen is destroyed and a new one is stored in controller and home, so
		// HomeJobs's settle and the helpers use it.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		AppFlows.login(controller, PHONE);
		// The same phone brings back the saved profile: the home page shows the saved name, and
		// the avatar file is written again at HEAD_SAVE_PATH.
		awaitSaved();
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return new File(Constants.HEAD_SAVE_PATH).exists();
			}
		});
		assertNotEquals("", avatar);
		assertEquals(avatar, XApplication.getAvater());
		assertEquals("王小明", XApplication.getExamName());

		home.findViewById(R.id.examinee_layout).performClick();
		// form is taken from the new home screen before the address is edited.
		form = AppFlows.page(home, 1);
		((View) home.findViewById(R.id.title).getParent()).findViewById(R.id.edit_layout).performClick();
		type(R.id.examinee_address_text, "北京市西城区 2 号");
		clickComplete();
		// The edited address coming back shows that the restored profile can be saved again.
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "北京市西城区 2 号".equals(XApplication.getExamAddress());
			}
		});
	}
}
