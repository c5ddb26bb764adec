/*
 * Shows an exam report card: initView binds seven rating tables and twelve text fields and labels
 * the tables, then initData posts the user's contact, id, token and the exam number and id from
 * the launching intent to the report-card endpoint. A non-null parsed ReportCardBean goes to
 * setData, which fills the text fields and marks one grade in each of six rating tables through
 * setTableData and setEngToNum. The first table gets only level headings and never a grade.
 * Analytics page timing brackets each resume and pause.
 */
package com.calrorio.english.activity;

import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.bean.ReportCardBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.weight.MyTabView;
import com.umeng.analytics.MobclickAgent;

public class ResultActivity extends BaseActivity {

	/**
	 * Seven rating rows; the first carries the level column headings, and each of the other six
	 * shows one skill grade.
	 */
	private MyTabView tabViewOne, tabViewTwo, tabViewThree, tabViewFour,
			tabViewFive, tabViewSix, tabViewSeven;
	/**
	 * Text fields for the student's details and scores, filled only by setData.
	 */
	private TextView stuname, stusix, stuAGE, stuGREAD, identity, TestTime,
			stuTECHER, stuSYATE, stuWRITTEN, stuLISTEN,
			stuComprehensive_RESULT, Comprehensive_ability;

	@Override
	public int getContentView() {
		return R.layout.result_activity;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.activity_result_title));

		tabViewOne = (MyTabView) findViewById(R.id.one_tabview);
		tabViewTwo = (MyTabView) findViewById(R.id.two_tabview);
		tabViewThree = (MyTabView) findViewById(R.id.three_tabview);
		tabViewFour = (MyTabView) findViewById(R.id.four_tabview);
		tabViewFive = (MyTabView) findViewById(R.id.five_tabview);
		tabViewSix = (MyTabView) findViewById(R.id.six_tabview);
		tabViewSeven = (MyTabView) findViewById(R.id.seven_tabview);

		stuname = (TextView) findViewById(R.id.result_activity_tv_stuname);
		stusix = (TextView) findViewById(R.id.result_activity_tv_stusix);
		stuAGE = (TextView) findViewById(R.id.result_activity_tv_stuAGE);
		stuGREAD = (TextView) findViewById(R.id.result_activity_tv_stuGREAD);
		identity = (TextView) findViewById(R.id.result_activity_tv_identity);
		TestTime = (TextView) findViewById(R.id.result_activity_tv_TestTime);
		stuTECHER = (TextView) findViewById(R.id.result_activity_tv_stuTECHER);
		stuSYATE = (TextView) findViewById(R.id.result_activity_tv_stuSYATE);
		stuWRITTEN = (TextView) findViewById(R.id.result_activity_tv_stuWRITTEN);
		stuLISTEN = (TextView) findViewById(R.id.result_activity_tv_stuLISTEN);
		stuComprehensive_RESULT = (TextView) findViewById(R.id.result_activity_tv_stuComprehensive_RESULT);
		Comprehensive_ability = (TextView) findViewById(R.id.result_activity_tv_stu_Comprehensive_ability);

		// setTbHeader uses the table fields bound just above, so it must run after them.
		setTbHeader();
	}

	@Override
	protected void initData() {
		getReportCardInfo();
	}

	private void setTbHeader() {

		// 考官评价
		tabViewOne.setOptionName("考官评价", "");
		tabViewOne.setOptionLevelA("优", "Excellent");
		tabViewOne.setOptionLevelB("良", "Good");
		tabViewOne.setOptionLevelC("及格", "Average");
		tabViewOne.setOptionLevelD("努力", "Be improved");
		// 听力
		tabViewTwo.setOptionName("听力", "Listening");
		// 发音
		tabViewThree.setOptionName("发音", "Pronunciation");
		// 沟通
		tabViewFour.setOptionName("沟通", "Communication");
		// 语法与结构
		tabViewFive.setOptionName("语法与结构", "Grammar&Structure");
		// 词汇量
		tabViewSix.setOptionName("词汇量", "Vocabulary");
		// 现场表现
		tabViewSeven.setOptionName("现场表现", "Performace");

	}

	/**
	 * 获取成绩单信息
	 */
	private void getReportCardInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		// Both exam keys come from intent extras; getStringExtra returns null when the launcher
		// did not supply one.
		params.put("exam_number", getIntent().getStringExtra("exam_number"));
		params.put("exam_id", getIntent().getStringExtra("exam_id"));
		HttpUtils.post(URLS.getUrl(URLS.GET_REPORT_CARD),
				params, new JsonObjectHttpResponse<ReportCardBean>(
						ReportCardBean.class) {

					@Override
					public void onSuccess(ReportCardBean result) {
						// A null result leaves every view as the layout set it. onError is empty,
						// so a failed request also leaves the card unfilled.
						if (result != null) {
							setData(result);
						}
					}

					@Override
					public void onError() {

					}
				});
	}

	public void setData(ReportCardBean result) {
		stuname.setText(result.getUsername());
		// Gender "0" selects the first label; any other value selects the second.
		if (result.getGender().equals("0")) {
			stusix.setText("男");
		} else {
			stusix.setText("女");
		}
		stuAGE.setText(result.getAge());
		stuGREAD.setText(result.getExam_level());
		identity.setText(result.getIdentifier_number());
		TestTime.setText(result.getExam_time());
		stuTECHER.setText(result.getDvisor());
		stuSYATE.setText(result.getExam_result());
		stuWRITTEN.setText(result.getWritten_score());
		stuLISTEN.setText(result.getListen_score());
		stuComprehensive_RESULT.setText(result.getSynthesis_score());
		// The ability level gets a level suffix, so "3" is shown as "3级".
		Comprehensive_ability.setText(result.getSynthesis_abilities() + "级");

		// 听力
		setTableData(tabViewTwo, result.getListen_rate());
		// 发音
		setTableData(tabViewThree, result.getPronunciation_rate());
		// 沟通
		setTableData(tabViewFour, result.getCommunication_rate());
		// 语法与结构
		setTableData(tabViewFive, result.getGrammar_rate());
		// 词汇量
		setTableData(tabViewSix, result.getVocabulary_rate());
		// 现场表现
		setTableData(tabViewSeven, result.getPerformance_rate());

	}

	public void setTableData(MyTabView view, String ablity) {
		// Letters other than A to D yield -1, which reaches default and leaves the row unselected
		// unless an option constant also equals -1.
		int type = setEngToNum(ablity);
		switch (type) {
		case MyTabView.option_A:
			view.setOption(MyTabView.option_A);
			break;
		case MyTabView.option_B:
			view.setOption(MyTabView.option_B);
			break;
		case MyTabView.option_C:
			view.setOption(MyTabView.option_C);
			break;
		case MyTabView.option_D:
			view.setOption(MyTabView.option_D);
			break;
		default:
			break;
		}
	}

	/**
	 * Exact, case-sensitive match, so "A" gives option_A while "a" or " A" stays -1.
	 */
	public int setEngToNum(String ablity) {
		int type = -1;

		if (ablity.equals("A")) {
			type = MyTabView.option_A;
		} else if (ablity.equals("B")) {
			type = MyTabView.option_B;
		} else if (ablity.equals("C")) {
			type = MyTabView.option_C;
		} else if (ablity.equals("D")) {
			type = MyTabView.option_D;
		}

		return type;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so the two calls must stay paired.
		MobclickAgent.onPageStart("ResultActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ResultActivity");
		MobclickAgent.onPause(this);
	}

}
