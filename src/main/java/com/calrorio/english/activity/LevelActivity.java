/*
 * Shows a paged list of levels that the user can pull down to reload from page 1 or scroll to load
 * the next page. Both gestures and initData go through getData, which posts the current page
 * number and then replaces or extends datalList before handing it to the adapter. A successful
 * result from request 999 closes this screen with RESULT_OK as well.
 */
package com.calrorio.english.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.adapter.LevelAdapter;
import com.calrorio.english.bean.LevelBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonArrayHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.view.refresh.PullToRefreshBase;
import com.calrorio.english.view.refresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends BaseActivity {

	private PullToRefreshListView mView;
	private ListView lisview;
	private LevelAdapter adapter;
	private List<LevelBean> datalList = new ArrayList<LevelBean>();
	/**
	 * The next page to request, starting at 1. Pull-down resets it to 1 and scroll loading adds 1.
	 */
	private int page = 1;

	@Override
	public int getContentView() {
		return R.layout.common_refresh_list_layout;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.calrorio_level_title));
		mView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// Pulling up is off while scroll loading and pull-down are on. Further pages therefore
		// come from scrolling to the bottom.
		mView.setPullLoadEnabled(false);
		mView.setScrollLoadEnabled(true);
		mView.setPullRefreshEnabled(true);
		lisview = mView.getRefreshableView();
		lisview.setDivider(new ColorDrawable(getResources().getColor(
				R.color.color_f4f5f2)));
		lisview.setDividerHeight(20);
		lisview.setSelector(new ColorDrawable(getResources().getColor(
				R.color.trans)));
		mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both loading indicators are closed at once, before any data arrives.
				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
				mView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mView);
				page = 1;
				getData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
				// The page number moves forward even if the answer later turns out empty. For
				// example, after page 2 an empty page 3 leaves page at 3 and scroll loading off,
				// until a pull-down sets it back to 1.
				page++;
				getData();
			}
		});
		adapter = new LevelAdapter(this, datalList);
		lisview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		getData();
	}

	private void getData() {
		// Scroll loading stays off until a page with levels comes back.
		mView.setHasMoreData(false);
		// The page asked for places the answer, whatever page holds when it arrives.
		final int requestPage = page;
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		// page and requestPage are equal at this point, so the page sent is the one the answer is
		// placed by.
		params.put("page_num", page);
		HttpUtils.post(URLS.getUrl(URLS.GET_LEVEL_LIST),
				params, new JsonArrayHttpResponse<LevelBean>(
						LevelBean.class) {
					@Override
					public void onSuccess(List<LevelBean> result) {
						// A null or empty page leaves the list as it is. Page 1 replaces the list,
						// a later page is added to it.
						if (result != null && result.size() > 0) {
							if (requestPage == 1) {
								datalList.clear();
							}
							datalList.addAll(result);
							adapter.setData(datalList);
							mView.setHasMoreData(true);
						}
					}

					@Override
					public void onError() {

					}
				});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LevelActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LevelActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 999 is acted on. The parent's handler still runs for
		// every result.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
				case 999: // 子页面成功返回时，本页也返回结果并关闭
					setResult(RESULT_OK);
					finish();
					break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
