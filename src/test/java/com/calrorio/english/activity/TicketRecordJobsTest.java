/*
 * Covers what the home screen shows after sign-up and payment, and the records behind it: the
 * admission-ticket page, the electronic ticket it opens, the exam-record page, the paged history
 * and a single report card. Most tests log in the seeded examinee, who already holds a passed
 * Level-8 result, through loginExaminee. payForLevel then runs AppFlows.signUpAndPay and waits for
 * the ticket page to fill. Activities that no click starts are built directly with Robolectric.
 * Every read first waits through Backend until the served text appears.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.HomeJobs;
import com.calrorio.english.R;
import com.calrorio.english.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Admission ticket, exam record, history and report card.
 */
public class TicketRecordJobsTest extends HomeJobs {
	/**
	 * Phone number of the seeded examinee who already has exam records.
	 */
	private static final String EXAMINEE = "13900000001";

	/** The seeded examinee (status 3), logged in on the exam-record page. */
	private View loginExaminee() {
		AppFlows.login(controller, EXAMINEE);
		AppFlows.awaitPage(home, 3);
		View record = AppFlows.page(home, 3);
		// The Lv 8 label shows that the record answer has arrived, and settling then lets the
		// remaining answers land.
		AppFlows.awaitText(record, R.id.exam_cur_level_text, "Lv 8");
		Backend.settle();
		return record;
	}

	/** Signs up for the level and pays; the home screen moves to the ticket page with its data. */
	private View payForLevel(String level) {
		AppFlows.signUpAndPay(level);
		AppFlows.awaitPage(home, 2);
		final View ticket = AppFlows.page(home, 2);
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// Waits until the ticket id shows an E-prefixed number, which means the ticket
				// answer has filled the page.
				return text(ticket, R.id.admission_ticket_id_text).startsWith("E");
			}
		});
		return ticket;
	}

	@Test
	public void admissionTicketShowsTheExamAndOpensTheTicket() {
		loginExaminee();
		View ticket = payForLevel("9");

		assertEquals("李明", text(ticket, R.id.exam_name_text));
		assertEquals("Level-9", text(ticket, R.id.exam_level_text));
		assertEquals("北京市海淀区中关村大街 27 号", text(ticket, R.id.exam_address_text));
		assertEquals("2027-03-20 09:00", text(ticket, R.id.exam_time_text));
		// This examinee has an earlier Level-8 pass, so the history row is shown with its date.
		assertEquals("Level-8通过", text(ticket, R.id.exam_history_text));
		assertEquals("2025-12-15", text(ticket, R.id.exam_history_time_text));
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.record_result_layout).getVisibility());
		// The home screen's level label moves up to the newly paid level.
		assertEquals("Lv.9", text(home, R.id.exam_cur_level_text));

		ticket.findViewById(R.id.admission_ticket_look_text).performClick();
		AppFlows.awaitStarted(home);
		ElectronicTicketActicity electronic = AppFlows.open(home, ElectronicTicketActicity.class);
		assertEquals("李明", text(electronic, R.id.ticket_exam_name));
		assertEquals("Level-9", text(electronic, R.id.ticket_exam_level));
		assertEquals("男", text(electronic, R.id.ticket_exam_gender));
		assertEquals("16", text(electronic, R.id.ticket_exam_age));
		// The ticket number is compared with the one on the ticket page, rather than with a fixed
		// value.
		assertEquals(text(ticket, R.id.admission_ticket_id_text), text(electronic, R.id.ticket_exam_num));
		assertEquals("SITE-2001", text(electronic, R.id.ticket_exam_place_num));
		assertEquals("北京市海淀区中关村大街 27 号", text(electronic, R.id.ticket_exam_place_name));
		// The room is checked only as a 3 followed by two digits.
		assertTrue(text(electronic, R.id.ticket_exam_room).matches("3\\d\\d"));
		assertEquals("2027-03-20 09:00", text(electronic, R.id.ticket_exam_time));
	}

	@Test
	public void ticketLinkWaitsForTheDataAndHistoryRowHidesWithoutHistory() {
		// A new user with no exam history, so the history row on the ticket is INVISIBLE and not
		// merely empty.
		AppFlows.login(controller, "13700000041");
		AppFlows.saveProfile();
		View ticket = payForLevel("1");
		assertEquals(View.INVISIBLE, ticket.findViewById(R.id.record_result_layout).getVisibility());

		// Back to the app: before exam_not_start answers, the ticket link does nothing.
		Backend.settle();
		controller.pause().stop().destroy();
		// The rebuilt home screen is set up while answers are held, so the ticket link is clicked
		// before exam_not_start has answered. After release, no activity may have started.
		Backend.hold();
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		AppFlows.page(home, 2).findViewById(R.id.admission_ticket_look_text).performClick();
		Backend.release();
		Backend.settle();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void examRecordShowsTheLatestResultAndOpensTheHistory() {
		View record = loginExaminee();

		assertEquals("李明", text(record, R.id.exam_name_text));
		assertEquals("通过", text(record, R.id.exam_result_text));
		assertEquals("2025-12-15", text(record, R.id.exam_time_text));
		assertEquals("2027-03-01", text(record, R.id.exam_end_time_text));
		assertEquals("立即报名Lv 9", text(record, R.id.sign_up_now_text));
		assertEquals("英语测试Level-8  通过", text(record, R.id.exam_history_text));
		assertEquals("2025-12-15", text(record, R.id.exam_history_time));

		// Tapping the latest result opens the full history list.
		record.findViewById(R.id.record_result_layout).performClick();
		assertTrue(AppFlows.started(home, TestRecordActivity.class));
	}

	private TestRecordActivity openHistory() {
		loginExaminee();
		// Built directly once the examinee is logged in. The header's Lv.8 shows that the history
		// answer has arrived.
		final TestRecordActivity history = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
		AppFlows.awaitText(history.getWindow().getDecorView(), R.id.activity_testrecord_tv_gread, "Lv.8");
		return history;
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.refresh_listview)).getRefreshableView();
	}

	@Test
	public void historyShowsTheNewestInTheHeaderLoadsMoreAndOpensReportCards() {
		final TestRecordActivity history = openHistory();
		assertEquals("2025-12-15通过", text(history, R.id.activity_testrecord_tv_time));
		assertEquals("综合能力8级 超越了82%的同龄人", text(history, R.id.activity_testrecord_tv_Evaluation));
		final ListView list = list(history);
		// The header, nine rows of page 1 (its first record is in the header), the footer.
		Backend.settle();
		assertEquals(1 + 9 + 1, list.getCount());
		// Position 1 is the first plain row, because the newest record sits in the header.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("英语测试Lv.8", text(second, R.id.activity_textRecord_item_tv_title));
		assertEquals("2025-06-15", text(second, R.id.activity_textRecord_item_tv_time));
		assertEquals("7级", text(second, R.id.activity_textRecord_item_tv_gread));

		AppFlows.scrollTo(list, true);
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// Page 2 adds two records, giving eleven after the header, and the last, at index
				// 11, dates from 2021-06-15.
				return list.getCount() == 1 + 11 + 1;
			}
		});
		View last = list.getAdapter().getView(11, null, list);
		assertEquals("2021-06-15", text(last, R.id.activity_textRecord_item_tv_time));

		// A row and the header each start ResultActivity with their own record's exam_number and
		// exam_id: 511 for the row and 512 for the header.
		list.performItemClick(second, 1, 1);
		Intent row = shadowOf(history).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("E20250111", row.getStringExtra("exam_number"));
		assertEquals("511", row.getStringExtra("exam_id"));
		((View) history.findViewById(R.id.activity_testrecord_tv_gread).getParent()).performClick();
		Intent header = shadowOf(history).getNextStartedActivity();
		assertEquals("E20250112", header.getStringExtra("exam_number"));
		assertEquals("512", header.getStringExtra("exam_id"));
	}

	@Test
	public void aFailedLoadOfMoreHistoryIsAskedForAgain() {
		final ListView list = list(openHistory());
		Backend.settle();
		// With errors switched on, the load of more fails and the list stays at the header, nine
		// rows and the footer.
		Backend.answerWithErrors(true);
		AppFlows.scrollTo(list, true);
		Backend.settle();
		Backend.answerWithErrors(false);
		assertEquals(1 + 9 + 1, list.getCount());

		// Scrolling back up and down again asks for page 2 once more, and this time it is served
		// normally.
		AppFlows.scrollTo(list, false);
		AppFlows.scrollTo(list, true);
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				return list.getCount() == 1 + 11 + 1;
			}
		});
	}

	@Test
	public void reportCardShowsTheScoresAndGrades() {
		loginExaminee();
		// The report card reads its record from these two extras. The class name is set so that
		// the intent names the component, as a real start would.
		Intent intent = new Intent().putExtra("exam_number", "E20250112").putExtra("exam_id", "512");
		intent.setClassName("com.calrorio.english", ResultActivity.class.getName());
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		AppFlows.awaitText(result.getWindow().getDecorView(), R.id.result_activity_tv_stuname, "李明");

		assertEquals("男", text(result, R.id.result_activity_tv_stusix));
		assertEquals("16", text(result, R.id.result_activity_tv_stuAGE));
		assertEquals("8", text(result, R.id.result_activity_tv_stuGREAD));
		assertEquals("C2025-0512", text(result, R.id.result_activity_tv_identity));
		assertEquals("2025-12-15", text(result, R.id.result_activity_tv_TestTime));
		assertEquals("王老师", text(result, R.id.result_activity_tv_stuTECHER));
		assertEquals("通过", text(result, R.id.result_activity_tv_stuSYATE));
		assertEquals("37", text(result, R.id.result_activity_tv_stuWRITTEN));
		assertEquals("20", text(result, R.id.result_activity_tv_stuLISTEN));
		assertEquals("24", text(result, R.id.result_activity_tv_stuComprehensive_RESULT));
		assertEquals("8级", text(result, R.id.result_activity_tv_stu_Comprehensive_ability));

		View header = result.findViewById(R.id.one_tabview);
		assertEquals("考官评价", text(header, R.id.option_name));
		assertEquals("优", text(header, R.id.option_level_A));
		assertEquals("Be improved", text(header, R.id.option_level_D_D));
		int[] rows = {R.id.two_tabview, R.id.three_tabview, R.id.four_tabview, R.id.five_tabview, R.id.six_tabview, R.id.seven_tabview};
		int[] options = {R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D};
		int[] icons = {R.drawable.icon_excellent_2x, R.drawable.icon_ood, R.drawable.icon_qverage_2x, R.drawable.icon_be_improved};
		// Listening B, pronunciation C, communication D, grammar A, vocabulary B, performance C.
		int[] grades = {1, 2, 3, 0, 1, 2};
		// In each of the six skill rows, only the column at the grade's index has a background,
		// and it is that column's icon. For example, listening has grade 1, so option_B shows
		// icon_ood while the other three columns have no background.
		for (int i = 0; i < rows.length; i++) {
			View row = result.findViewById(rows[i]);
			for (int column = 0; column < 4; column++) {
				View option = row.findViewById(options[column]);
				if (column == grades[i]) {
					// getCreatedFromResId gives the drawable resource that the background was
					// built from.
					assertEquals(icons[column], shadowOf(option.getBackground()).getCreatedFromResId());
				} else {
					assertNull(option.getBackground());
				}
			}
		}
		assertEquals("Listening", text(result.findViewById(R.id.two_tabview), R.id.option_name_e));
	}
}
