/*
 * Lists the user's exam records page by page, with pull-down refresh and scroll loading, and shows
 * the first record of page 1 in a header above the list. getRecordHistory posts the contact phone,
 * user id, token and page. Its callback either replaces examList, moving the first record into the
 * header through setHeaderAbility, or appends later pages. Tapping the header or a list row opens
 * ResultActivity with that record's exam number and id.
 */
package com.calrorio.english.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.adapter.TestRecordAdapter;
import com.calrorio.english.bean.ExamRecordBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonArrayHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.StrUtil;
import com.calrorio.english.view.refresh.PullToRefreshBase;
import com.calrorio.english.view.refresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TestRecordActivity extends BaseActivity {
	/**
	 * Page sent as page_num. A pull-down resets it to 1 and a scroll load raises it; it drops back
	 * when that later page is empty or fails.
	 */
	private int						page = 1;
	private PullToRefreshListView	mView;
	private TestRecordAdapter recordAdapter;
	private ListView				lisview;
	private LinearLayout headview;
	/**
	 * Records shown under the header. After a page-1 answer it is the returned list minus its
	 * first element.
	 */
	private List<ExamRecordBean> examList = new ArrayList<ExamRecordBean>();

	private TextView activity_testrecord_tv_gread;
	private TextView activity_testrecord_tv_time;
	private TextView activity_testrecord_tv_Evaluation;

	@Override
	public int getContentView() {
		return R.layout.common_refresh_list_layout;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this,R.string.activity_testRecord_title));
		mView = (PullToRefreshListView)findViewById(R.id.refresh_listview);
		mView.setPullLoadEnabled(false);
		mView.setScrollLoadEnabled(true);
		mView.setPullRefreshEnabled(true);
		lisview     = mView.getRefreshableView();
		// The header is added as a list header view, so it scrolls with the list and shifts row
		// positions by one.
		headview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.testrecord_activity, null);
		lisview.addHeaderView(headview);
		activity_testrecord_tv_gread = (TextView) headview.findViewById(R.id.activity_testrecord_tv_gread);
		activity_testrecord_tv_time = (TextView) headview.findViewById(R.id.activity_testrecord_tv_time);
		activity_testrecord_tv_Evaluation = (TextView) headview.findViewById(R.id.activity_testrecord_tv_Evaluation);
		lisview.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f4f5f2)));
		lisview.setDividerHeight(20);
		lisview.setSelector(new ColorDrawable(getResources().getColor(R.color.trans)));
		mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
				mView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mView);
				page=1;
				getRecordHistory();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
				// Asks for the next page, whose answer is appended to examList.
				page++;
				getRecordHistory();
			}
		});
		recordAdapter = new TestRecordAdapter(this);
		lisview.setAdapter(recordAdapter);
		lisview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Log.d("Kai", "position----" + position);

                // Going through parent.getAdapter() rather than recordAdapter takes the header
                // offset into account. The header row has no data item and yields null, so taps on
                // it are left to the header's own click listener.
                ExamRecordBean bean = (ExamRecordBean) parent.getAdapter().getItem(position);
                if(null != bean){
                    //跳转
                    Intent intent = new Intent();
                    intent.setClass(TestRecordActivity.this, ResultActivity.class);
                    intent.putExtra("exam_number",bean.getH_exam_number());
                    intent.putExtra("exam_id",bean.getH_exam_id());
                    startActivity(intent);
                }

			}
		});

	}

	@Override
	protected void initData() {
		getRecordHistory();
	}

	/**
	 * Posts the page with the user's phone, id and token. The page-1 answer replaces the list and
	 * fills the header; later pages extend the list.
	 */
	private void getRecordHistory() {
		// The page asked for places the answer, whatever page holds when it arrives.
		final int requestPage = page;
		RequestParams params = new RequestParams();
		params.put("phone",XApplication.getExamContact());
        params.put("user_id", XApplication.getUserId_2());
        params.put("token", XApplication.getUserToken());
		params.put("page_num", page);
		HttpUtils.post(URLS.getUrl(URLS.GET_RECORD_HISTORY), params, new JsonArrayHttpResponse<ExamRecordBean>(ExamRecordBean.class) {
			@Override
			public void onSuccess(List<ExamRecordBean> result) {
				// A null or empty page leaves both the list and the header unchanged, and a later
				// page is asked for again on the next load.
				if (result != null && result.size() > 0) {

					if (requestPage == 1) {
						examList.clear();
						examList=result;
						// 第一条记录显示在头部，不再出现在列表中
						setHeaderAbility(examList);
						// Removed only after setHeaderAbility has read element 0. With a
						// one-record page, the list below the header ends up empty.
						examList.remove(0);
					}else{
						examList.addAll(result)	;
					}
					recordAdapter.setData(examList);
				} else if (requestPage > 1 && page == requestPage) {
					page--;
				}
			}

			@Override
			public void onError() {
				// The same rule applies to a failure: a later page is asked for again, unless a
				// newer load has already moved page.
				if (requestPage > 1 && page == requestPage) {
					page--;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TestRecordActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计活动
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestRecordActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Fills the header from element 0: the level, the time followed by the result, and an ability
	 * line with a percentage chosen from the score. It then makes the header open that record's
	 * result.
	 */
	public void setHeaderAbility(List<ExamRecordBean> result) {
		if (result != null && result.size() >0) {
			ExamRecordBean recordBean = result.get(0);
			activity_testrecord_tv_gread.setText("Lv."+recordBean.getH_exam_level());
			// Time and result are joined with no separator, and a missing part is simply left out.
			String tempStr = "";
			if(!StrUtil.isEmpty(recordBean.getH_exam_time())){
				tempStr = recordBean.getH_exam_time();
			}
			if(!StrUtil.isEmpty(recordBean.getH_exam_result())){
				tempStr+= recordBean.getH_exam_result();
			}
			activity_testrecord_tv_time.setText(tempStr);
			// The percentage stays 0 when the score is missing, not numeric, or 50 or below. For
			// example, 90 is above 80 but not above 95, so it gives 82; 66 gives 61.
			int percent = 0;
			if(!StrUtil.isEmpty(recordBean.getH_exam_score())){
				if(StrUtil.isNumeric(recordBean.getH_exam_score())){
					int score = Integer.parseInt(recordBean.getH_exam_score());
					if(score > 95){
						percent = 90;
					}else if(score > 80){
						percent = 82;
					}else if(score > 65){
						percent = 61;
					}else if(score > 50){
						percent = 53;
					}
				}
			}
			// Without an ability value, the level part is dropped from the sentence.
			if(StrUtil.isEmpty(recordBean.getH_exam_ability())){
				activity_testrecord_tv_Evaluation.setText("综合能力  超越了"+String.valueOf(percent) +"%"+"的同龄人");
			}else{
				activity_testrecord_tv_Evaluation.setText("综合能力"+recordBean.getH_exam_ability() +"级 "+"超越了"+String.valueOf(percent) +"%"+"的同龄人");
			}
			// Copied into finals so the listener keeps this record's ids even after examList
			// changes.
			final String exam_number = recordBean.getH_exam_number();
			final String exam_id = recordBean.getH_exam_id();
			headview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转
					Intent intent = new Intent();
					intent.setClass(TestRecordActivity.this, ResultActivity.class);
					intent.putExtra("exam_number",exam_number);
					intent.putExtra("exam_id",exam_id);
					startActivity(intent);
				}
			});

		}
	}
}
