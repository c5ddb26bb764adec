/*
 * Shows an exam sign-up form for the current examinee and posts the chosen exam place to the
 * server. initData starts a chain of two requests. The profile request fills the examinee fields,
 * and only then the address request loads a tree of cities, each holding areas, each holding
 * vendors with an exam time and a fee per level. The first entry at each depth is preselected. The
 * three picker rows share one CustomPopWindow, whose choice comes back through mHandler as message
 * what 9, 10 or 11 with the clicked index in obj. A successful submit opens PayActivity for a
 * result.
 */
package com.calrorio.english.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.bean.ExamBean;
import com.calrorio.english.bean.RegistAreaBean;
import com.calrorio.english.bean.RegistCityBean;
import com.calrorio.english.bean.RegistInfoBean;
import com.calrorio.english.bean.RegistLevelBean;
import com.calrorio.english.bean.SignUpResultExamBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonArrayHttpResponse;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.imageloader.UrlImageViewHelper;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.StrUtil;
import com.calrorio.english.view.CustomPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * brief: 报名页面
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {
	List<RegistInfoBean> mResult;

	private LinearLayout parent_layout;

	private TextView city_text;

	private TextView area_text;

	private TextView vendor_text;

	private TextView level_text;

	private TextView date_text;

	private TextView charge_text;

	private ImageView identity_img;

	private TextView examinee_name_text;

	private TextView examinee_name_pinyin_text;

	private TextView examinee_gender_text;

	private TextView examinee_birthday_text;

	private TextView examinee_school_text;

	private TextView examinee_identity_text;

	private TextView linkman_text;

	private TextView relation_text;

	private TextView contact_wey_text;

	private TextView email_text;

	private TextView address_text;

	private TextView submit_text;

	private RelativeLayout select_city_layout;

	private RelativeLayout select_area_layout;

	private RelativeLayout select_vendor_layout;

	/**
	 * Stays null until the first global layout pass of the city row, so clearTime checks it before
	 * reading the type of the last opened picker.
	 */
	private CustomPopWindow popWindow;// 选择自定义弹框

	/**
	 * Holds the whole address tree as returned by the server; the area and vendor lists below are
	 * filled from the entry chosen here.
	 */
	private List<RegistCityBean> cityList = new ArrayList<RegistCityBean>();

	/**
	 * Sub entries of the selected city, shown in the area picker; cleared and refilled in place,
	 * so the picker index always refers to the current contents.
	 */
	private List<RegistAreaBean> areaList = new ArrayList<RegistAreaBean>();

	/**
	 * Despite its name, holds the vendors of the selected area; each entry carries the exam time
	 * and the twelve per-level fees used by toSetTime.
	 */
	private List<RegistLevelBean> levelList = new ArrayList<RegistLevelBean>();

	/**
	 * Set only when the profile request succeeds, and read only by initWithData right after.
	 */
	private ExamBean examInfo;

	/**
	 * Each of these ids is the getValue of the selected entry, posted on submit as city, area and
	 * organization.
	 */
	private String cityID;// 选中的城市 id

	private String areaID;// 选中的区域 id

	private String vendorID;// 选中的机构 id

	/**
	 * These three strings are written only by checkInfo from the trimmed picker texts, and serve
	 * only its emptiness test.
	 */
	private String cityStr;// 当前显示的城市

	private String areaStr;// 当前显示的区域

	private String vendorStr;// 当前显示的机构

	/**
	 * Read from the launching intent extra "level_text"; it is posted as level_id and picks which
	 * fee column toSetTime shows.
	 */
	private String level_text_;// 当前显示的等级

	/**
	 * Set from the selected vendor, so it changes each time a vendor is applied, even to an empty
	 * value.
	 */
	private String examTime;// 当前显示的考试时间

	/**
	 * The fee for level_text_ at the selected vendor, copied from the same value shown in
	 * charge_text.
	 */
	private String examMoney;

	@Override
	public int getContentView() {
		return R.layout.sign_up_layout;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.sign_up_info));

		parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
		select_city_layout = (RelativeLayout) findViewById(R.id.select_city_layout);
		city_text = (TextView) findViewById(R.id.city_text);
		select_area_layout = (RelativeLayout) findViewById(R.id.select_area_layout);
		area_text = (TextView) findViewById(R.id.area_text);
		select_vendor_layout = (RelativeLayout) findViewById(R.id.select_vendor_layout);
		vendor_text = (TextView) findViewById(R.id.vendor_text);
		level_text = (TextView) findViewById(R.id.level_text);
		date_text = (TextView) findViewById(R.id.date_text);
		charge_text = (TextView) findViewById(R.id.charge_text);
		identity_img = (ImageView) findViewById(R.id.identity_img);
		examinee_name_text = (TextView) findViewById(R.id.examinee_name_text);
		examinee_name_pinyin_text = (TextView) findViewById(R.id.examinee_name_pinyin_text);
		examinee_gender_text = (TextView) findViewById(R.id.examinee_gender_text);
		examinee_birthday_text = (TextView) findViewById(R.id.examinee_birthday_text);
		examinee_school_text = (TextView) findViewById(R.id.examinee_school_text);
		examinee_identity_text = (TextView) findViewById(R.id.examinee_identity_text);
		linkman_text = (TextView) findViewById(R.id.linkman_text);
		relation_text = (TextView) findViewById(R.id.relation_text);
		contact_wey_text = (TextView) findViewById(R.id.contact_wey_text);
		email_text = (TextView) findViewById(R.id.email_text);
		address_text = (TextView) findViewById(R.id.address_text);
		submit_text = (TextView) findViewById(R.id.submit_text);

		select_city_layout.setOnClickListener(this);
		select_area_layout.setOnClickListener(this);
		select_vendor_layout.setOnClickListener(this);
		submit_text.setOnClickListener(this);

		// 布局完成后按城市选择栏的宽度创建弹框
		ViewTreeObserver vto = select_city_layout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// onGlobalLayout fires on every layout pass; removing the listener first means the
				// popup is built once, when the row has a real width instead of zero.
				select_city_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The popup gets the city row's width and mHandler, which is already built because
				// field initializers run before initView.
				popWindow = new CustomPopWindow(SignUpActivity.this, select_city_layout.getWidth(), mHandler);
			}
		});
	}

	/**
	 * Runs only from the profile success callback, so examInfo is non-null here, and it ends by
	 * starting the address request.
	 */
	private void initWithData() {
		// A null or blank avatar falls back to the default photo; otherwise the same default shows
		// while the image URL loads.
		if (!StrUtil.isEmpty(examInfo.getAvatar())) {
			UrlImageViewHelper.setUrlDrawable(identity_img, examInfo.getAvatar(), R.drawable.id_photo_default);
		} else {
			identity_img.setImageResource(R.drawable.id_photo_default);
		}

		// Must be read before getSignUpAddress below, because that request's parameters and
		// toSetTime both use it.
		level_text_ = getIntent().getStringExtra("level_text");
		System.out.println("level_text_ = " + level_text_);

		examinee_name_text.setText(examInfo.getUsername());
		examinee_name_pinyin_text.setText(examInfo.getUsername_spell());
		// Only the value "0" shows the male label; any other value, including an empty string,
		// shows the female label.
		if (examInfo.getGender().equals("0")) {
			examinee_gender_text.setText(CommonUtils.getString(this, R.string.examinee_info_man));
		} else {
			examinee_gender_text.setText(CommonUtils.getString(this, R.string.examinee_info_woman));
		}
		examinee_birthday_text.setText(examInfo.getBirthday());
		examinee_school_text.setText(examInfo.getSchool());
		examinee_identity_text.setText(examInfo.getIdentifier_number());
		linkman_text.setText(examInfo.getContacts());
		relation_text.setText(examInfo.getRelation_to_user());
		contact_wey_text.setText(examInfo.getPhone());
		email_text.setText(examInfo.getEmail());
		address_text.setText(examInfo.getAddress());

		getSignUpAddress();
	}

	/**
	 * Each picker row stamps the popup with the same code mHandler switches on, 9 city, 10 area,
	 * 11 vendor, and fills it with names in list order, so the clicked index maps back to the same
	 * list position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_city_layout:
				// Before the address request returns, or when it finds nothing, the list is empty
				// and a tap does nothing.
				if (cityList == null || cityList.size() == 0) {
					return;
				}
				popWindow.setType(9);
				List<String> citys = new ArrayList<String>();
				for (int i = 0; i < cityList.size(); i++) {
					citys.add(cityList.get(i).getName());
				}
				popWindow.setData(citys);
				popWindow.showAsDropDown(select_city_layout);
				break;
			case R.id.select_area_layout:
				if (areaList == null || areaList.size() == 0) {
					return;
				}
				popWindow.setType(10);
				ArrayList<String> aReas = new ArrayList<String>();
				for (int i = 0; i < areaList.size(); i++) {
					aReas.add(areaList.get(i).getName());
				}
				popWindow.setData(aReas);
				popWindow.showAsDropDown(select_area_layout);
				break;
			case R.id.select_vendor_layout:
				if (levelList == null || levelList.size() == 0) {
					return;
				}
				popWindow.setType(11);
				List<String> aLevels = new ArrayList<String>();
				for (int i = 0; i < levelList.size(); i++) {
					aLevels.add(levelList.get(i).getName());
				}
				popWindow.setData(aLevels);
				popWindow.showAsDropDown(select_vendor_layout);
				break;
			// Submit is sent only when all three picker texts are non-empty; otherwise the tap is
			// ignored without any message.
			case R.id.submit_text:
				if (checkInfo()) {
					submitSignUpInfo();
				}
				break;
		}
	}

	/**
	 * Checks only the city, area and vendor texts; it does not look at level, exam time or fee.
	 */
	private boolean checkInfo() {
		cityStr = city_text.getText().toString().trim();
		areaStr = area_text.getText().toString().trim();
		vendorStr = vendor_text.getText().toString().trim();
		if (CommonUtils.isEmpty(cityStr) || CommonUtils.isEmpty(areaStr) || CommonUtils.isEmpty(vendorStr)) {
			return false;
		}
		return true;
	}

	/**
	 * onError does nothing, so on failure the form stays blank and no address request is ever
	 * made.
	 */
	private void getExamInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_USER_INFO), params,
				new JsonObjectHttpResponse<ExamBean>(ExamBean.class) {

					@Override
					public void onSuccess(ExamBean result) {
						examInfo = result;
						initWithData();
					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * Posts the selection as it stands in the fields, not as shown on screen.
	 */
	private void submitSignUpInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("token", XApplication.getUserToken());
		params.put("level_id", level_text_);
		params.put("city", cityID);
		params.put("area", areaID);
		params.put("organization", vendorID);
		params.put("exam_time", examTime);
		params.put("money", examMoney);
		// The logged line repeats every parameter except phone and token.
		Log.w("http  request", "----" + "level_id=" + level_text_ + "&city=" + cityID + "&area=" + areaID
				+ "&organization=" + vendorID + "&exam_time=" + examTime + "&money=" + examMoney);
		HttpUtils.post(URLS.getUrl(URLS.SUBMIT_SIGNUP_INFO), params,
				new JsonObjectHttpResponse<SignUpResultExamBean>(SignUpResultExamBean.class) {

					@Override
					public void onSuccess(SignUpResultExamBean result) {
						Intent submitIntent = new Intent();
						// The parsed result is handed to PayActivity whole; putExtra accepts it
						// only because the bean is Serializable or Parcelable.
						submitIntent.putExtra("payinfo", result);
						submitIntent.putExtra("examtime", examTime);// 考试时间
						submitIntent.putExtra("exammoney", examMoney);// 考试金额
						submitIntent.putExtra("levelid", level_text_);// 等级 id
						submitIntent.putExtra("vendorid", vendorID);// 机构 id
						submitIntent.setClass(SignUpActivity.this, PayActivity.class);
						// Request code 999 is the one onActivityResult checks before closing this
						// screen.
						startActivityForResult(submitIntent, 999);
					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * 获取立即报名的地址
	 */
	private void getSignUpAddress() {
		// The response is a JSON array of cities, each with areas in getSub, each with vendors in
		// their own getSub.
		RequestParams params = new RequestParams();
		params.put("level_id", level_text_);
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_SIGNUP_ADDRESS), params,
				new JsonArrayHttpResponse<RegistCityBean>(RegistCityBean.class) {

					@Override
					public void onSuccess(List<RegistCityBean> result) {
						// A null or empty answer leaves every list and text as it was.
						if (result == null || result.size() <= 0) {
							return;
						}
						// Walks down the first entry at each depth and stops at the first one with
						// no sub entries, leaving lower lists empty and toSetTime uncalled.
						// Example: city A with areas [X, Y], X with vendors [V1, V2] gives A, X,
						// V1 and V1's time and fee.
						cityList.clear();
						cityList.addAll(result);
						city_text.setText(cityList.get(0).getName());
						cityID = cityList.get(0).getValue();
						if (cityList.get(0).getSub() == null || cityList.get(0).getSub().size() <= 0) {
							return;
						}
						areaList.clear();
						areaList.addAll(cityList.get(0).getSub());
						area_text.setText(areaList.get(0).getName());
						areaID = areaList.get(0).getValue();
						if (areaList.get(0).getSub() == null || areaList.get(0).getSub().size() <= 0) {
							return;
						}
						levelList.clear();
						levelList.addAll(areaList.get(0).getSub());
						vendor_text.setText(levelList.get(0).getName());
						vendorID = levelList.get(0).getValue();
						toSetTime(levelList.get(0));
					}

					@Override
					public void onError() {
						// Prints only, so the pickers stay empty and submit is refused by
						// checkInfo.
						System.out.println("onError");
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking is paired by name; onPageStart and onPageEnd must use the same
		// "SignUpActivity" string.
		MobclickAgent.onPageStart("SignUpActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignUpActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Built with the no-argument constructor on the thread creating the activity, so selections
	 * are handled on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// clearTime runs before the new choice is applied. It blanks every field below the
			// level that changed, and empties the lists below it, so a choice with no sub entries
			// leaves those fields empty and offers nothing of the earlier choice. The ids and
			// examMoney keep their last values until they are overwritten.
			clearTime();
			// obj carries the clicked index as text; it indexes the list that was shown, which
			// stays unchanged until this handler runs.
			int clickPos = Integer.parseInt(msg.obj.toString());
			switch (msg.what) {
				// Applies the city, then cascades to the first area and first vendor, matching the
				// initial load.
				case 9:// 选择城市
					city_text.setText(cityList.get(clickPos).getName());
					cityID = cityList.get(clickPos).getValue();
					if (cityList.get(clickPos).getSub() == null || cityList.get(clickPos).getSub().size() <= 0) {
						return;
					}
					areaList.clear();
					areaList.addAll(cityList.get(clickPos).getSub());
					area_text.setText(areaList.get(0).getName());
					areaID = areaList.get(0).getValue();
					if (areaList.get(0).getSub() == null || areaList.get(0).getSub().size() <= 0) {
						return;
					}
					levelList.clear();
					levelList.addAll(areaList.get(0).getSub());
					vendor_text.setText(levelList.get(0).getName());
					vendorID = levelList.get(0).getValue();
					toSetTime(levelList.get(0));
					break;
				// Keeps the city and cascades from the chosen area to its first vendor.
				case 10:// 选择区域
					area_text.setText(areaList.get(clickPos).getName());
					areaID = areaList.get(clickPos).getValue();
					if (areaList.get(clickPos).getSub() == null || areaList.get(clickPos).getSub().size() <= 0) {
						return;
					}
					levelList.clear();
					levelList.addAll(areaList.get(clickPos).getSub());
					vendor_text.setText(levelList.get(0).getName());
					vendorID = levelList.get(0).getValue();
					toSetTime(levelList.get(0));
					break;
				// clearTime keeps levelList for this type, so the index still points at the vendor
				// that was tapped.
				case 11:// 选择机构
					if (levelList == null || levelList.size() <= 0) {
						return;
					}
					vendor_text.setText(levelList.get(clickPos).getName());
					vendorID = levelList.get(clickPos).getValue();
					toSetTime(levelList.get(clickPos));
					break;
			}
		}
	};

	/**
	 * brief: 清空其他选项
	 */
	private void clearTime() {
		if (popWindow != null) {
			switch (popWindow.getType()) {
				case 9:
					areaList.clear();
					levelList.clear();
					area_text.setText("");
					vendor_text.setText("");
					date_text.setText("");
					charge_text.setText("");
					break;
				case 10:
					levelList.clear();
					vendor_text.setText("");
					date_text.setText("");
					charge_text.setText("");
					break;
				// The vendor text is not blanked here because the handler replaces it right after
				// with the chosen vendor.
				case 11:
					date_text.setText("");
					charge_text.setText("");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置日期跟钱数
	 * 
	 * @param aLevelBean
	 */
	public void toSetTime(RegistLevelBean aLevelBean) {
		// level_text_ must be a decimal string from 1 to 12. Any other number leaves charge_text
		// as it was and examMoney unchanged. An empty time leaves the date text as it was and
		// examTime empty.
		level_text.setText("Level-" + level_text_);
		examTime = aLevelBean.getTime();
		if (!StrUtil.isEmpty(aLevelBean.getTime())) {
			date_text.setText(aLevelBean.getTime());
		}
		if (!StrUtil.isEmpty(level_text_)) {
			// Example: level_text_ "3" and a vendor whose getLevel3 is "200" set charge_text to
			// "200元" and examMoney to "200"; a text that is not a number throws
			// NumberFormatException.
			switch (Integer.parseInt(level_text_)) {
				case 1:
					charge_text.setText(aLevelBean.getLevel1() + "元");
					examMoney = aLevelBean.getLevel1();
					break;
				case 2:
					charge_text.setText(aLevelBean.getLevel2() + "元");
					examMoney = aLevelBean.getLevel2();
					break;
				case 3:
					charge_text.setText(aLevelBean.getLevel3() + "元");
					examMoney = aLevelBean.getLevel3();
					break;
				case 4:
					charge_text.setText(aLevelBean.getLevel4() + "元");
					examMoney = aLevelBean.getLevel4();
					break;
				case 5:
					charge_text.setText(aLevelBean.getLevel5() + "元");
					examMoney = aLevelBean.getLevel5();
					break;
				case 6:
					charge_text.setText(aLevelBean.getLevel6() + "元");
					examMoney = aLevelBean.getLevel6();
					break;
				case 7:
					charge_text.setText(aLevelBean.getLevel7() + "元");
					examMoney = aLevelBean.getLevel7();
					break;
				case 8:
					charge_text.setText(aLevelBean.getLevel8() + "元");
					examMoney = aLevelBean.getLevel8();
					break;
				case 9:
					charge_text.setText(aLevelBean.getLevel9() + "元");
					examMoney = aLevelBean.getLevel9();
					break;
				case 10:
					charge_text.setText(aLevelBean.getLevel10() + "元");
					examMoney = aLevelBean.getLevel10();
					break;
				case 11:
					charge_text.setText(aLevelBean.getLevel11() + "元");
					examMoney = aLevelBean.getLevel11();
					break;
				case 12:
					charge_text.setText(aLevelBean.getLevel12() + "元");
					examMoney = aLevelBean.getLevel12();
					break;
			}
		}
	}

	/**
	 * Starts the request chain: profile first, then the sign-up address tree once the profile has
	 * been applied.
	 */
	@Override
	protected void initData() {
		getExamInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the pay screen (request 999) closes this screen, and it passes
		// RESULT_OK back to its caller.
		if (resultCode == RESULT_OK) {
			if (requestCode == 999) {
				setResult(RESULT_OK);
				finish();
			}
		}
		// super is called for every result, including the ones that close this screen.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
