/*
 * Drives a new user from the home screen through the level list, the sign-up form and the payment
 * screen, and then back to the home screen's ticket page. The helpers chain in that order:
 * openLevels returns the list that signUpForLevel clicks, and signUpForLevel returns the form that
 * submit sends. All of them share the home activity and controller inherited from HomeJobs. Each
 * step waits through Backend.await until the served data shows before the next step acts. Alipay
 * and WeChat answers are driven by PayTask and WXAPIFactory test calls, and activity results are
 * passed back up the chain by hand.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.HomeJobs;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.view.WrapContentHeightViewPager;
import com.calrorio.english.view.refresh.PullToRefreshListView;
import com.calrorio.english.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Choose a level, sign up at a test site, and pay.
 */
public class SignUpPayJobsTest extends HomeJobs {

	/**
	 * Runs after every test so that a WeChat answer switched on by one test never carries into the
	 * next test, which would then start with WeChat refused.
	 */
	@After
	public void noWechat() {
		WXAPIFactory.setTestAnswer(false, false);
	}

	/** A new user with a saved profile: status 1, the home page offers "sign up". */
	private LevelActivity openLevels() {
		AppFlows.login(controller, "13700000031");
		AppFlows.saveProfile();
		// Back to the app later: the status is asked again.
		Backend.settle();
		// The old activity runs its full pause, stop and destroy sequence before a new
		// HomeActivity is set up, and home is reassigned so that later lookups use the rebuilt
		// screen and not the destroyed one.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// Waits until the create-user button carries the sign-up label, which shows that the
		// status answer has arrived for the rebuilt screen.
		AppFlows.awaitText(home.getWindow().getDecorView(), R.id.activity_login_tv_createUser, "报名考试");
		home.findViewById(R.id.activity_login_tv_createUser).performClick();
		final LevelActivity levels = AppFlows.open(home, LevelActivity.class);
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// The adapter count includes the footer row, so twelve levels give 13. Waiting for
				// the full count, rather than for a non-empty list, keeps the tests from reading a
				// half-filled list.
				return list(levels).getAdapter().getCount() == 12 + 1;
			}
		});
		return levels;
	}

	private static ListView list(Activity activity) {
		// The list is wrapped in a PullToRefreshListView, so its rows and adapter sit on the inner
		// refreshable ListView.
		return ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter with no recycled view, so the row reflects
		// current data even when it is not laid out on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private SignUpActivity signUpForLevel(LevelActivity levels, int level) {
		// Levels count from 1 and rows from 0, so level 3 clicks position 2.
		row(list(levels), level - 1).performClick();
		final SignUpActivity signUp = AppFlows.open(levels, SignUpActivity.class);
		// The default site name appears once the address list has come back. Callers read the form
		// only after this point, as submitWithoutASiteSendsNothing shows.
		AppFlows.awaitText(signUp.getWindow().getDecorView(), R.id.vendor_text, "海淀外国语考点");
		return signUp;
	}

	private PayActivity submit(SignUpActivity signUp) {
		signUp.findViewById(R.id.submit_text).performClick();
		// Waits until the submit's answer has started the next activity, and only then opens it.
		AppFlows.awaitStarted(signUp);
		return AppFlows.open(signUp, PayActivity.class);
	}

	private void awaitTicketPage() {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// Item 2 of the home pager is the ticket page. Also requiring the level label to
				// read Lv.3 shows that the status refresh after payment has landed, not just a
				// page switch.
				return ((WrapContentHeightViewPager) home.findViewById(R.id.view_pager)).getCurrentItem() == 2
						&& "Lv.3".equals(((TextView) home.findViewById(R.id.exam_cur_level_text)).getText().toString());
			}
		});
	}

	@Test
	public void levelListShowsTheLevelsAndRefreshes() {
		LevelActivity levels = openLevels();

		View first = row(list(levels), 0);
		// The row text can hold non-breaking spaces and doubled spaces. Both are normalised before
		// the comparison, so layout spacing does not decide the test.
		assertEquals("# Level-1 报名费:￥200 # 掌握约300个常用词汇，能就熟悉话题进行简单的交流。",
				((TextView) first.findViewById(R.id.level_content_text)).getText().toString().replace('\u00a0', ' ').replace("  ", " "));
		assertEquals("第1级 初级(Starters)", ((TextView) first.findViewById(R.id.level_text)).getText().toString());
		// A full page offers more; scrolling to its end asks for page 2, which is empty.
		assertEquals("上拉可以加载更多", text(levels, R.id.pull_to_load_footer_hint_textview));
		// Scrolling to the end asks for page 2. Passing false later returns to the top so that the
		// pull-down can start.
		AppFlows.scrollTo(list(levels), true);
		Backend.settle();
		assertEquals("没有更多数据了", text(levels, R.id.pull_to_load_footer_hint_textview));
		// Page 2 added nothing, so the count stays at twelve levels plus the footer.
		assertEquals(13, list(levels).getAdapter().getCount());
		AppFlows.scrollTo(list(levels), false);

		AppFlows.pullDown(levels.findViewById(R.id.refresh_listview));
		// The header's time label is filled once the pull starts a refresh. Idling the main looper
		// then lets the reload finish, and the count staying at 13 shows that a reload replaces
		// the rows rather than appending to them.
		assertFalse(text(levels, R.id.pull_to_refresh_header_time).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, list(levels).getAdapter().getCount());
	}

	@Test
	public void signUpChoosesTheSiteAndOpensThePayment() {
		LevelActivity levels = openLevels();
		final SignUpActivity signUp = signUpForLevel(levels, 3);

		assertEquals("赵小雨", text(signUp, R.id.examinee_name_text));
		assertEquals("女", text(signUp, R.id.examinee_gender_text));
		assertEquals("母亲", text(signUp, R.id.relation_text));
		assertEquals("北京", text(signUp, R.id.city_text));
		assertEquals("海淀区", text(signUp, R.id.area_text));
		assertEquals("Level-3", text(signUp, R.id.level_text));
		assertEquals("2027-03-20 09:00", text(signUp, R.id.date_text));
		assertEquals("280元", text(signUp, R.id.charge_text));

		// The charge follows the chosen site: the first Haidian site costs 280 and the second
		// costs 290.
		pick(signUp, R.id.select_vendor_layout, 1);
		assertEquals("北航附中考点", text(signUp, R.id.vendor_text));
		assertEquals("290元", text(signUp, R.id.charge_text));
		// Changing the city resets area, site, date and charge to the new city's first entries,
		// here Pudong with its site at 310.
		pick(signUp, R.id.select_city_layout, 1);
		assertEquals("上海", text(signUp, R.id.city_text));
		assertEquals("浦东新区", text(signUp, R.id.area_text));
		assertEquals("浦东外语考点", text(signUp, R.id.vendor_text));
		assertEquals("2027-04-17 09:00", text(signUp, R.id.date_text));
		assertEquals("310元", text(signUp, R.id.charge_text));
		pick(signUp, R.id.select_city_layout, 0);
		// Going back to Beijing and picking its second area shows that the area choice also
		// reselects the site, giving the Chaoyang site at 300.
		pick(signUp, R.id.select_area_layout, 1);
		assertEquals("朝阳区", text(signUp, R.id.area_text));
		assertEquals("朝阳实验考点", text(signUp, R.id.vendor_text));
		assertEquals("300元", text(signUp, R.id.charge_text));

		PayActivity pay = submit(signUp);
		// The payment screen shows the site chosen last (its address, SITE-2003 and 300), so the
		// submit carried the final pick and not the default site.
		assertEquals("北京市朝阳区建国路 88 号", text(pay, R.id.activity_pay_tv_exam_address));
		assertEquals("SITE-2003", text(pay, R.id.activity_pay_tv_exam_numver));
		assertEquals("3", text(pay, R.id.activity_pay_tv_exam_grade));
		assertEquals("2027-04-10 14:00", text(pay, R.id.activity_pay_tv_exam_time));
		assertEquals("300", text(pay, R.id.activity_pay_tv_exam_price));
	}

	@Test
	public void aCityOrAreaWithoutSitesOffersNoneOfTheEarlierOnes() {
		SignUpActivity signUp = signUpForLevel(openLevels(), 3);
		// Xuhui, Shanghai's second area, has no sites. The site text empties and the site row
		// opens no popup, so the Pudong site picked a moment before can no longer be chosen.
		pick(signUp, R.id.select_city_layout, 1);
		pick(signUp, R.id.select_area_layout, 1);
		assertEquals("徐汇区", text(signUp, R.id.area_text));
		assertEquals("", text(signUp, R.id.vendor_text));
		assertNoPopup(signUp, R.id.select_vendor_layout);

		// Guangzhou, the third city, has no areas at all, so both the area row and the site row
		// stay closed.
		pick(signUp, R.id.select_city_layout, 2);
		assertEquals("广州", text(signUp, R.id.city_text));
		assertNoPopup(signUp, R.id.select_area_layout);
		assertNoPopup(signUp, R.id.select_vendor_layout);
	}

	/** Opens the row's popup and picks a line of it. */
	private static void pick(Activity activity, int row, int position) {
		activity.findViewById(row).performClick();
		// Chooses a line from the option_list of the popup that the click has just opened.
		AppFlows.choose(R.id.option_list, position);
	}

	private static void assertNoPopup(Activity activity, int row) {
		activity.findViewById(row).performClick();
		// Reads only the latest popup window. After a refused click, that is still the popup an
		// earlier pick used, and it must not be showing.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void submitWithoutASiteSendsNothing() {
		LevelActivity levels = openLevels();
		row(list(levels), 0).performClick();
		// The intent is taken instead of opening the activity through AppFlows, so that the
		// sign-up screen can be built before its address list answers.
		Intent intent = shadowOf(levels).getNextStartedActivity();
		// Before the address list has come back, city, area and vendor are empty.
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		assertEquals("", text(signUp, R.id.city_text));
		// This submit happens while city, area and site are still empty.
		signUp.findViewById(R.id.submit_text).performClick();
		// Waiting for the default site lets the pending answers arrive. No activity has been
		// started even then, so the early submit sent nothing.
		AppFlows.awaitText(signUp.getWindow().getDecorView(), R.id.vendor_text, "海淀外国语考点");
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void alipayAnswersUnpaidThenPaidAndTheTicketPageShows() {
		LevelActivity levels = openLevels();
		final SignUpActivity signUp = signUpForLevel(levels, 3);
		final PayActivity pay = submit(signUp);
		// Selects Alipay. Without this click the pay button goes to WeChat, as
		// wechatPayIsAnsweredThroughTheEntryActivity shows.
		pay.findViewById(R.id.activity_pay_layout_zhifubao).performClick();

		// The first Alipay order answers as cancelled: the cancel toast shows, the pay screen
		// stays open and the exam status stays at 1.
		pay.findViewById(R.id.activity_pay_btn_paying).performClick();
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return "交易已取消".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(pay.isFinishing());
		assertEquals(1, XApplication.getExamStatus());

		// Makes the next pay call succeed, so the second click finishes the pay screen with
		// RESULT_OK.
		PayTask.payNextOrder();
		pay.findViewById(R.id.activity_pay_btn_paying).performClick();
		AppFlows.awaitFinishing(pay);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		finishChain(levels, signUp, pay);
		awaitTicketPage();
		// Once the payment is made, the exam status moves from 1 to 2.
		assertEquals(2, XApplication.getExamStatus());
	}

	/** The pay result closes the sign-up screen, whose result closes the level list. */
	private void finishChain(LevelActivity levels, SignUpActivity signUp, PayActivity pay) {
		// Each result is handed on explicitly with receiveResult, using the pay screen's own
		// intent as the request. The sign-up screen must close first, because its result is what
		// the level list then receives.
		shadowOf(signUp).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
		assertTrue(signUp.isFinishing());
		shadowOf(levels).receiveResult(signUp.getIntent(), shadowOf(signUp).getResultCode(), null);
		assertTrue(levels.isFinishing());
	}

	@Test
	public void wechatPayIsAnsweredThroughTheEntryActivity() {
		LevelActivity levels = openLevels();
		SignUpActivity signUp = signUpForLevel(levels, 3);
		final PayActivity pay = submit(signUp);

		pay.findViewById(R.id.activity_pay_btn_paying).performClick();
		// With WeChat answered as absent, the click does nothing but show the not-installed toast.
		assertEquals("您尚未安装微信客户端，无法使用微信支付！", ShadowToast.getTextOfLatestToast());

		// With both test answers on, the click sends a PayReq, whose package value and
		// "wx"-prefixed prepay id are then checked.
		WXAPIFactory.setTestAnswer(true, true);
		pay.findViewById(R.id.activity_pay_btn_paying).performClick();
		AppFlows.awaitStarted(pay);
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertEquals("Sign=WXPay", req.packageValue);
		assertTrue(req.prepayId.startsWith("wx"));
		// Opening the entry activity delivers the WeChat answer. The entry screen closes itself at
		// once, and the pay screen then finishes just as it does with Alipay.
		WXPayEntryActivity entry = AppFlows.open(pay, WXPayEntryActivity.class);
		assertTrue(entry.isFinishing());
		AppFlows.awaitFinishing(pay);
		finishChain(levels, signUp, pay);
		awaitTicketPage();
	}

	@Test
	public void examRecordPageSignsUpForTheNextLevelOrOthers() {
		// The seeded examinee lands on page 3, the exam record, whose button offers the next
		// level, Lv 9.
		AppFlows.login(controller, "13900000001");
		AppFlows.awaitPage(home, 3);
		final View record = AppFlows.page(home, 3);
		AppFlows.awaitText(record, R.id.sign_up_now_text, "立即报名Lv 9");

		record.findViewById(R.id.sign_up_now_text).performClick();
		// That button opens sign-up directly for Level-9, charged 520, without going through the
		// level list.
		SignUpActivity signUp = AppFlows.open(home, SignUpActivity.class);
		AppFlows.awaitText(signUp.getWindow().getDecorView(), R.id.charge_text, "520元");
		assertEquals("Level-9", text(signUp, R.id.level_text));

		// The other-level link starts the level list instead.
		record.findViewById(R.id.sign_up_other_level_text).performClick();
		assertTrue(AppFlows.started(home, LevelActivity.class));
	}
}
