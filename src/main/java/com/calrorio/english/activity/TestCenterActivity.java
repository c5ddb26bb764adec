/*
 * Shows a paged, pull-to-refresh list of test centres that can be narrowed by province, city and
 * area, chosen from three popup lists above it. getProvinces fetches the province names and values
 * once. Picking a province fills the city lists from that province's entries, and picking a city
 * fills the area lists in turn. Each pick resets page to 1, stores the chosen value in searchPro,
 * searchCity or searchArea and calls getTestCenter, and pull-down and scroll loads reuse those
 * stored filters. getTestCenter posts the current page with the filters, then replaces or extends
 * vendorList before handing it to the adapter.
 */
package com.calrorio.english.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.adapter.PopAdapter;
import com.calrorio.english.adapter.TestCenterAdapter;
import com.calrorio.english.adapter.TestRecordAdapter;
import com.calrorio.english.bean.AreaBaseBean;
import com.calrorio.english.bean.CityBaseBean;
import com.calrorio.english.bean.PCABaseBean;
import com.calrorio.english.bean.ProvincesBaseBean;
import com.calrorio.english.bean.TsCenterBaseBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonArrayHttpResponse;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.view.refresh.PullToRefreshBase;
import com.calrorio.english.view.refresh.PullToRefreshListView;
import com.calrorio.english.weight.PopupButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试中心
 */
public class TestCenterActivity extends BaseActivity {
	
	private PullToRefreshListView mView;
	private LayoutInflater mInflater;
	private ListView lisview;
	/**
	 * Shared with testCenterAdapter. On a first-page result it is replaced by the returned list,
	 * so the adapter is handed the list again through setData rather than relying on this
	 * reference.
	 */
	List<TsCenterBaseBean> vendorList = new ArrayList<TsCenterBaseBean>();
	private TestCenterAdapter testCenterAdapter;
	private TestRecordAdapter	adapter;
	private List<ProvincesBaseBean> provincesList = new ArrayList<ProvincesBaseBean>();
	private List<CityBaseBean> cityList = new ArrayList<CityBaseBean>();
	private List<AreaBaseBean> areaList =new ArrayList<AreaBaseBean>();
	/**
	 * Page number sent as page_num. It is 1 on the first load, after a pull-down and after any
	 * filter pick, rises with each scroll load, and drops back when a later page comes back empty
	 * or fails.
	 */
	private int page = 1;
	int page_num = 1;
	
//	省的列表
	private ListView PlistView ;
	/**
	 * Display names for the province popup. Once getProvinces has run, index 0 is "全部", so this
	 * list holds one more entry than proValuelist.
	 */
	private List<String> proNamelist = new ArrayList<String>();
	/**
	 * Values sent as the province filter, in the same order as provincesList.
	 */
	private List<String> proValuelist = new ArrayList<String>();
//	市的列表
	private ListView ClistView;
	/**
	 * City names and values for the city popup, rebuilt in step whenever a province other than
	 * "全部" is picked.
	 */
	private List<String> cityNamelist = new ArrayList<String>();
	private List<String> cityValuelist = new ArrayList<String>();
//	区域的列表
	private ListView AlistView ;
	/**
	 * Area names and values for the area popup, filled from the picked city and emptied by any
	 * province pick.
	 */
	private List<String> areaNamelist = new ArrayList<String>();
	private List<String> areaValuelist = new ArrayList<String>();
	
//	POP
	private PopupButton			pb_province, pb_city, pb_area;
	private View					viewProvince, viewCity, viewArea;
	/**
	 * Current filters reused by pull-down and scroll loads. They start empty and are emptied again
	 * when a wider choice is made.
	 */
	private String					searchPro = "";
	private String					searchCity = "";
	private String					searchArea = "";
	@Override
	public int getContentView() {
		return R.layout.common_refresh_list_layout;
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this,R.string.activity_testcenter_title));
		mInflater=getLayoutInflater();
		LinearLayout layout = (LinearLayout) findViewById(R.id.head_layout);
		LinearLayout headview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.testcenter_head, layout, false);
		layout.addView(headview);
		layout.setVisibility(View.VISIBLE);
		pb_province = (PopupButton) headview.findViewById(R.id.btn_selection_Province);
		pb_city = (PopupButton) headview.findViewById(R.id.btn_selection_city);
		pb_area = (PopupButton) headview.findViewById(R.id.btn_selection_Area);
		mView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// Pages after the first come from scroll loading, since pull-up loading is turned off.
		mView.setPullLoadEnabled(false);
		mView.setScrollLoadEnabled(true);
		mView.setPullRefreshEnabled(true);
		lisview =  mView.getRefreshableView();
		lisview.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f4f5f2)));
		lisview.setDividerHeight(20);
		lisview.setSelector(new ColorDrawable(getResources().getColor(R.color.trans)));
		mView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override	
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh indicators are closed at once, without waiting for the answer, and
				// more data is marked as available so scroll loading can go on.
				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
				mView.setHasMoreData(true);
				CommonUtils.setLastUpdateTime(mView);
				// Must be set before getTestCenter, which sends it; the answer to page 1 replaces the
				// list.
				page = 1;
				getTestCenter(searchPro,searchCity,searchArea);
				System.out.println("province="+searchPro+"city="+searchCity+"area"+searchArea);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so it asks for the next page and its answer is
				// appended.
				page++;
				getTestCenter(searchPro,searchCity,searchArea);

				mView.onPullDownRefreshComplete();
				mView.onPullUpRefreshComplete();
			}
		});

		// The adapter starts from the same list object as vendorList; later updates reach it
		// through setData.
		testCenterAdapter= new TestCenterAdapter(this,vendorList);
		lisview.setAdapter(testCenterAdapter);
		lisview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
			}
		});
		// First load: page 1 with no filters, before any popup has been used.
		getTestCenter(null,null,null);

//		默认省面
		viewArea = mInflater.inflate(R.layout.popup, null);
		// Province popup. Its adapter reads proNamelist, which stays empty until getProvinces has
		// filled it.
		PlistView = (ListView) viewArea.findViewById(R.id.lv);
		PopAdapter Padapter = new PopAdapter(this, proNamelist);
		PlistView.setAdapter(Padapter);
		PlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Every filter pick starts again from page 1, so its answer replaces the list
					// instead of extending it.
					page=1;
				// A province pick, "全部" included, drops the earlier city and area filters, and the
				// area choices, which belonged to the earlier city.
				searchCity = "";
				searchArea = "";
				areaNamelist.clear();
				areaValuelist.clear();
				// 第 0 项为“全部”，其余项对应 provincesList 中的 position-1
				if (position!=0) {
					cityList.clear();
					cityList.addAll(provincesList.get(position-1).getCity());
					cityNamelist.clear();
					cityValuelist.clear();
					for (int i = 0; i < cityList.size(); i++) {
						cityNamelist.add(cityList.get(i).getName());
						cityValuelist.add(cityList.get(i).getValue());

					}

					// proValuelist has no "全部" entry, while proNamelist does. For example,
					// position 3 maps to provincesList[2] and proValuelist[2], but to
					// proNamelist[3].
					searchPro =proValuelist.get(position-1);
					// Only the province is sent.
					getTestCenter(searchPro,null,null);
				}else {
					// No filters, for this request and for later pull refreshes and scroll loads.
					searchPro = "";
					getTestCenter(null,null,null);
				}

				// The city and area buttons go back to their placeholder labels, because their
				// earlier picks no longer apply.
				pb_city.setText("城市");
				pb_area.setText("区域");
				pb_province.setText(proNamelist.get(position));
				pb_province.hidePopup();
			}
		});
		pb_province.setPopupView(viewArea);

//		默认市面
		viewCity = mInflater.inflate(R.layout.popup, null);
		// City popup backed by cityNamelist. Positions here map one to one onto cityList and
		// cityValuelist, since there is no "全部" entry.
		ClistView = (ListView) viewCity.findViewById(R.id.lv);
		PopAdapter Cadapter = new PopAdapter(this, cityNamelist);
		ClistView.setAdapter(Cadapter);
		ClistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				page=1;
				areaList.clear();
				// The area lists are rebuilt from the picked city, so the area popup offers only
				// that city's areas.
				areaList.addAll(cityList.get(position).getArea());
				areaNamelist.clear();
				areaValuelist.clear();
				for (int i = 0; i < areaList.size(); i++) {
					areaNamelist.add(areaList.get(i).getName());
					areaValuelist.add(areaList.get(i).getValue());

				}
				pb_area.setText("区域");
				pb_city.setText(cityNamelist.get(position));
				searchCity = cityValuelist.get(position);
				// A city pick drops the earlier area filter.
				searchArea = "";
				// The area goes out as null, matching the just-emptied searchArea.
				getTestCenter(searchPro,searchCity,null);
				pb_city.hidePopup();
			}
		});
		pb_area.setText("区域");
		pb_city.setPopupView(viewCity);

//		默认区域面
		viewArea = mInflater.inflate(R.layout.popup, null);
		// Area popup backed by areaNamelist, which has entries only after a city has been picked.
		AlistView = (ListView) viewArea.findViewById(R.id.lv);
		PopAdapter Aadapter = new PopAdapter(this, areaNamelist);
		AlistView.setAdapter(Aadapter);
		AlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				page = 1;
				pb_area.setText(areaNamelist.get(position));
				searchArea = areaValuelist.get(position);
				getTestCenter(searchPro,searchCity,searchArea);
				pb_area.hidePopup();
			}
		});
		pb_area.setPopupView(viewArea);
	}
	@Override
	protected void initData() {
		// Only the province tree is fetched here; the test-centre list is first requested from
		// initView.
		getProvinces();

	}
	/**
	 * Fetches the whole province tree in one request. Each province carries its cities and each
	 * city its areas, and the popup handlers later read these without further requests.
	 */
	public void getProvinces() {
		RequestParams params = new RequestParams();
		HttpUtils.post(URLS.getUrl(URLS.GET_NATIONAL_PROVINCES), params, new JsonObjectHttpResponse<PCABaseBean>(PCABaseBean.class) {
			@Override
			public void onSuccess(PCABaseBean result) {

				List<ProvincesBaseBean> province=result.getProvince();
				// A null or empty answer keeps whatever province lists were there before.
				if (province == null || province.size() <= 0) {
					return ;
				}
				provincesList.clear();
				provincesList.addAll(province);
				proNamelist.clear();
				// "全部" goes into the name list only; the value list gets no matching entry.
				proNamelist.add(0,"全部");
				proValuelist.clear();
				for (int i = 0; i < provincesList.size(); i++) {
					proNamelist.add(provincesList.get(i).getName());
					proValuelist.add(provincesList.get(i).getValue());

				}

			}
			@Override
			public void onError() {
			}
		});
	}
	
	
	/**
	 * Posts the user id, token, current page and the three filters. The callback uses the page it
	 * asked for to decide whether to replace or extend vendorList.
	 */
	public void getTestCenter(String province,String city,String area){
		// The page asked for places the answer, whatever page holds when it arrives.
		final int requestPage = page;
		RequestParams params = new RequestParams();
		params.put("user_id", XApplication.getUserId_2());
        params.put("token", XApplication.getUserToken());
		params.put("page_num", page);
		params.put("province",province);
		params.put("city",city);
		params.put("area",area);
		HttpUtils.post(URLS.getUrl(URLS.GET_NATIONAL_TEST_CENTER), params, new JsonArrayHttpResponse<TsCenterBaseBean>(TsCenterBaseBean.class) {
			@Override
			public void onSuccess(List<TsCenterBaseBean> result) {
				// Page 1 replaces the list with the returned one. Later pages append to the
				// current list; an empty one is asked for again on the next load.
				if (result.isEmpty() && requestPage > 1 && page == requestPage) {
					page--;
				}
				if (requestPage == 1) {
					vendorList.clear();
					vendorList=result;
				}else{
					vendorList.addAll(result)	;
				}

				// The adapter is handed the current list every time, because the page-1 branch
				// swaps vendorList for a new object.
				testCenterAdapter.setData(vendorList);
			}

			
			@Override
			public void onError() {
				// A failed later page is asked for again on the next load.
				if (requestPage > 1 && page == requestPage) {
					page--;
				}
			}
		});
}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking start here and are ended in onPause under the same page name.
		MobclickAgent.onPageStart("TestCenterActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计活动
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestCenterActivity");
		MobclickAgent.onPause(this);
	}
	
}
