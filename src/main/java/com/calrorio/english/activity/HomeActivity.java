/*
 * Runs the main screen: a left sliding menu and a pager of four fragments (login/register,
 * examinee form, admission ticket, exam record) that the user cannot swipe. The page shown depends
 * on the exam status stored in XApplication. getUserStatus refreshes that status from the server
 * when the screen is created with a stored token, when it resumes outside edit mode, on a
 * pay-success broadcast, on some activity results, and on handler message 14. Each answer is
 * stored, mapped to a menu position and passed to refresh, which sets the page and the edit and
 * submit buttons. Statuses 2 and 3 also load the ticket or the finished exam's level. isEdit, the
 * two buttons and the form fragment's edit mode are kept in step by refresh, onClick, initView and
 * the handler.
 */
package com.calrorio.english.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.adapter.ViewPagerAdapter;
import com.calrorio.english.bean.ExamBean;
import com.calrorio.english.bean.ExamResultBean;
import com.calrorio.english.bean.UnStartExamBean;
import com.calrorio.english.bean.UserBean;
import com.calrorio.english.fragment.AdmissionTicketFragment;
import com.calrorio.english.fragment.ExamRecordFragment;
import com.calrorio.english.fragment.ExamineeEditFragment;
import com.calrorio.english.fragment.LeftSlidingMenuFragment;
import com.calrorio.english.fragment.Login_RegistFragment;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.slidingmenu.SlidingFragmentActivity;
import com.calrorio.english.slidingmenu.SlidingMenu;
import com.calrorio.english.util.CommonUtils;
import com.calrorio.english.util.SoftKeyboardUtil;
import com.calrorio.english.util.StrUtil;
import com.calrorio.english.view.WrapContentHeightViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class HomeActivity extends SlidingFragmentActivity implements View.OnClickListener {
	private TextView titleText;
	private LinearLayout setting_layout;
	private LinearLayout complete_layout;
	private LinearLayout edit_layout;
	private Login_RegistFragment login_registFrag;// 登录和注册Fragment
	private ExamineeEditFragment examineeEditFrag;// 考生信息填写fragment
	private ExamRecordFragment recordFrag;// 考试结果记录
	private AdmissionTicketFragment admissionTicketFrag;
	protected SlidingMenu leftSlidingMenu;
	private ViewPagerAdapter pageAdapter;
	private WrapContentHeightViewPager viewpager;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * True while the examinee form is open for input. onResume reads it to decide whether to skip
	 * the status refetch.
	 */
	private boolean isEdit = false;
	/**
	 * Static, and replaced each time initLeftRightSlidingMenu runs. The network callbacks use it
	 * to show the current exam level in the menu.
	 */
	private static LeftSlidingMenuFragment leftFrag;// 菜单
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. onKeyDown compares
	 * against it.
	 */
	private long exitTime = 0;

	private SlidingMenu.CanvasTransformer mBehindTransformer;
	private SlidingMenu.CanvasTransformer mAboveTransformerLeft;
	/**
	 * Set in onResume and cleared in onStop, so it stays true while the activity is paused but
	 * still visible.
	 */
	public static boolean isForeground = false;

	public Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The steps run in order. The form is made read-only first. The status request
				// then lets refresh choose the page. Finally the menu level and the login fragment
				// are redrawn from stored values.
				case 14: // 退出编辑状态并刷新用户状态
					SoftKeyboardUtil.closeKeyboard(HomeActivity.this);
					edit_layout.setVisibility(View.INVISIBLE);
					complete_layout.setVisibility(View.INVISIBLE);
					isEdit = false;
					examineeEditFrag.setIsEdit(false);
					examineeEditFrag.setIsEditable(HomeActivity.this);
					getUserStatus();
					leftFrag.setData(XApplication.getCurLevel());
					login_registFrag.loginStatus();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No fragments are restored: the pager would show restored ones, while the fields below
		// point at the new ones that initView makes.
		super.onCreate(null);

		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		MobclickAgent.setDebugMode(true);
		// Both transformers must exist before initLeftRightSlidingMenu, which hands them to the
		// menu. Calling these two afterwards would give the menu null transformers.
		initAnimation();
		initAboveAnimation();
		initLeftRightSlidingMenu();
		setContentView(R.layout.home_activity);
		// Without a stored token there is nothing to fetch, and the screen opens on the page
		// initView chooses from local state.
		if (!StrUtil.isEmpty(XApplication.getUserToken())) {
			getExamInfo();
			getUserStatus();
		}
		IntentFilter filter_dynamic = new IntentFilter();
		filter_dynamic.addAction("PAY_SUCCESS_FLAG");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(payReceiver, filter_dynamic);
		initView();
		BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
			public void onCheckComplete() {
			}
		});


		// Set when the activity is opened from a push notification. The message screen is then
		// opened on top of this one.
		boolean isJPush = getIntent().getBooleanExtra("isJPush", false);
		if (isJPush) {
			Intent mintent = new Intent();
			mintent.setClass(this, MessageActivity.class);
			startActivity(mintent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		HomeActivity.isForeground = true;
		if (!StrUtil.isEmpty(XApplication.getUserToken())) {
			// Skipped while the form is being edited, so a status answer cannot call refresh and
			// switch the page away from unsaved input.
			if (!isEdit) {
				getUserStatus();
			}
		}
		// A user who logged out elsewhere is sent back to the login page on return.
		if (!XApplication.isLogin()) {
			viewpager.setCurrentItem(0);

		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HomeActivity.isForeground = false;
	}

	/**
	 * 显示菜单
	 */
	private void initLeftRightSlidingMenu() {
		setBehindContentView(R.layout.home_left_layout);

		FragmentTransaction leftFragementTransaction = getSupportFragmentManager()
				.beginTransaction();
		leftFrag = new LeftSlidingMenuFragment();
		leftFragementTransaction.replace(R.id.home_left_fragment, leftFrag);
		leftFragementTransaction.commit();

		leftSlidingMenu = getSlidingMenu();
		leftSlidingMenu
				.setBackgroundColor(getResources().getColor(R.color.title_color));
		leftSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Full-screen touch lets a swipe anywhere on the content open the menu.
		leftSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The menu moves at a third of the content's speed while opening.
		leftSlidingMenu.setBehindScrollScale(0.333f);
		leftSlidingMenu.setMode(SlidingMenu.LEFT);
		leftSlidingMenu.setBehindCanvasTransformer(mBehindTransformer);
		leftSlidingMenu.setFadeEnabled(false);
		leftSlidingMenu.setAboveCanvasTransformerLeft(mAboveTransformerLeft);
	}

	private void initAboveAnimation() {
		mAboveTransformerLeft = new SlidingMenu.CanvasTransformer() {
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas
						.scale(1, 1, 0, canvas.getHeight() / 2);
			}
		};
	}

	private void initAnimation() {
		mBehindTransformer = new SlidingMenu.CanvasTransformer() {
			public void transformCanvas(Canvas canvas, float percentOpen) {
				canvas.scale(1, 1, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		};
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.title);
		setting_layout = (LinearLayout) findViewById(R.id.setting_layout);
		edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
		complete_layout = (LinearLayout) findViewById(R.id.complete_layout);

		setting_layout.setOnClickListener(this);
		edit_layout.setOnClickListener(this);
		complete_layout.setOnClickListener(this);

		viewpager = (WrapContentHeightViewPager) findViewById(R.id.view_pager);
		login_registFrag = new Login_RegistFragment();
		examineeEditFrag = new ExamineeEditFragment();
		admissionTicketFrag = new AdmissionTicketFragment();
		recordFrag = new ExamRecordFragment();
		// The add order fixes the page indexes used everywhere else: 0 login/register, 1 examinee
		// form, 2 admission ticket, 3 exam record.
		fragmentList.add(login_registFrag);
		fragmentList.add(examineeEditFrag);
		fragmentList.add(admissionTicketFrag);
		fragmentList.add(recordFrag);
		pageAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(),
				fragmentList);
		viewpager.setAdapter(pageAdapter);
		// Swiping is turned off, so pages change only through setCurrentItem calls in this class.
		viewpager.setScrollble(false);
		// This chooses the first page from the stored status, before any server answer arrives.
		// Status 0 opens the form in edit mode with only the submit button shown. Statuses 1, 2
		// and 3 open pages 0, 2 and 3. Any other status keeps the pager's default page.
		if (!XApplication.isLogin()) {
			viewpager.setCurrentItem(0);
		} else {
			if (XApplication.getExamStatus() == 0 && XApplication.isLogin()) {
				isEdit = true;
				examineeEditFrag.setIsEdit(true);
				viewpager.setCurrentItem(1);
				edit_layout.setVisibility(View.INVISIBLE);
				complete_layout.setVisibility(View.VISIBLE);

			} else if (XApplication.getExamStatus() == 1) {
				viewpager.setCurrentItem(0);

			} else if (XApplication.getExamStatus() == 2) {
				viewpager.setCurrentItem(2);

			} else if (XApplication.getExamStatus() == 3) {
				viewpager.setCurrentItem(3);
			}
		}

	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extra defaults to 0 when absent. A value of 5 opens the admission ticket page; any
		// other value returns to page 0.
		int payFlag = intent.getIntExtra("paysuccess", 0);
		if (payFlag == 5) {
			viewpager.setCurrentItem(2);
		} else {
			viewpager.setCurrentItem(0);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_layout: // 菜单
				// 点击菜单时关闭键盘
				SoftKeyboardUtil.closeKeyboard(HomeActivity.this);
				leftSlidingMenu.showMenu();
				break;
			case R.id.edit_layout: // 编辑
				// Entering edit mode swaps the edit button for the submit button and makes the
				// form fields editable.
				edit_layout.setVisibility(View.INVISIBLE);
				complete_layout.setVisibility(View.VISIBLE);
				isEdit = true;
				examineeEditFrag.setIsEdit(true);
				examineeEditFrag.setIsEditable(this);
				break;
			case R.id.complete_layout: // 提交
				if (examineeEditFrag != null) {
					// Nothing changes unless the form's own check passes.
					if (examineeEditFrag.checkEditInfo()) {
						examineeEditFrag.saveExamInfo();
						complete_layout.setVisibility(View.INVISIBLE);
						edit_layout.setVisibility(View.INVISIBLE);
						// A first successful submit moves status 0 to 1 locally. For example,
						// status 0 becomes 1, and the next check sends the user to page 0. Later
						// submits keep the status and return to its page.
						if (XApplication.getExamStatus() == 0) {
							XApplication.setExamStatus(1);
						}
						if (XApplication.getExamStatus() == 1) {
							viewpager.setCurrentItem(0);
						}else if (XApplication.getExamStatus() == 2) {
							viewpager.setCurrentItem(2);
						}else if (XApplication.getExamStatus() == 3) {
							viewpager.setCurrentItem(3);
						}
					}
				}

				break;

		}
	}

	/**
	 * position is a menu index, not always a page index. Position 0 picks the page from the exam
	 * status. Position 1 shows the form, editable only while the status is 0. Any other value is
	 * used directly as the page. The title is reset to the app name first, and the menu is closed.
	 */
	public void refresh(int position) {
		titleText.setText(CommonUtils.getString(this, R.string.app_name));
		leftSlidingMenu.showContent();
		if (position == 0) { // 登陆、注册
			// Mirrors the mapping in initView. The difference is that status 0 here also applies
			// edit mode to the fragment, and status 1 redraws the login fragment.
			if (XApplication.getExamStatus() == 0 && XApplication.isLogin()) {
				viewpager.setCurrentItem(1);
				complete_layout.setVisibility(View.VISIBLE);
				edit_layout.setVisibility(View.INVISIBLE);
				isEdit = true;
				examineeEditFrag.setIsEdit(true);
				examineeEditFrag.setIsEditable(this);

			} else if (XApplication.getExamStatus() == 1) {
				viewpager.setCurrentItem(0);
				login_registFrag.loginStatus();
				complete_layout.setVisibility(View.INVISIBLE);
				edit_layout.setVisibility(View.INVISIBLE);
			} else if (XApplication.getExamStatus() == 2) {
				viewpager.setCurrentItem(2);
				complete_layout.setVisibility(View.INVISIBLE);
				edit_layout.setVisibility(View.INVISIBLE);
			} else if (XApplication.getExamStatus() == 3) {
				viewpager.setCurrentItem(3);
				complete_layout.setVisibility(View.INVISIBLE);
				edit_layout.setVisibility(View.INVISIBLE);
			}


		} else if (position == 1) {
			titleText.setText(CommonUtils.getString(this,
					R.string.activity_result_tv_stuMSG));
			viewpager.setCurrentItem(1); // 考生信息
			// With a status past 0 the form opens read-only and the edit button can unlock it.
			// With status 0 it opens already editable with the submit button shown.
			if (XApplication.getExamStatus() != 0) {
				complete_layout.setVisibility(View.INVISIBLE);
				edit_layout.setVisibility(View.VISIBLE);
				isEdit = false;
				examineeEditFrag.setIsEdit(false);
				examineeEditFrag.setIsEditable(this);
			} else {
				complete_layout.setVisibility(View.VISIBLE);
				edit_layout.setVisibility(View.INVISIBLE);
				isEdit = true;
				examineeEditFrag.setIsEdit(true);
				examineeEditFrag.setIsEditable(this);
			}
		} else {
			// 准考证/考试记录
			viewpager.setCurrentItem(position);
			complete_layout.setVisibility(View.INVISIBLE);
			edit_layout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits only on a second press within 2000 ms of the toast. For example, a press
			// at t shows the toast, one at t+1500 finishes, and one at t+2500 shows the toast
			// again. Returning true stops the default back handling from closing the activity.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this,
						CommonUtils.getString(this, R.string.exit_app),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK are ignored. Request code 4 reloads both the profile and
		// the status, 15 reloads only the status, and 999 reloads the status only when a token is
		// stored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 4:
					getExamInfo();
					getUserStatus();
					break;
				case 15:
					// 获取考试等级,考试详情,入学证
					getUserStatus();
					break;
				case 999:
					if (!StrUtil.isEmpty(XApplication.getUserToken())) {
						getUserStatus();
					}
					break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts phone, user id and token. On success the returned status is stored first, then turned
	 * into a menu position: 0 gives 1, 1 gives 0, and 2 and 3 keep their value. A status outside 0
	 * to 3 is stored but changes no page. Statuses 2 and 3 also start a second request for the
	 * ticket or for the finished exam's level.
	 */
	private void getUserStatus() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_USER_STATUS),
				params, new JsonObjectHttpResponse<UserBean>(
						UserBean.class) {
					@Override
					public void onSuccess(UserBean result) {
						XApplication.setExamStatus(Integer.parseInt(result
								.getStatus()));
//						0考试未登证     ==考生信息
//						1考试报名            ==登入 注册
//						2考试安排            ==准考证页面
//						3考试结果            ==考试结果页面
						switch (Integer.parseInt(result.getStatus())) {
							case 0: // 没有证件
								refresh(1);
								break;
							case 1://考试报名
								refresh(0);
								break;
							case 2:// 未参加
								refresh(2);
								getAdmissionTicketInfo();
								break;
							case 3:// 已参加
								refresh(3);
								getExamRecord();
								break;
						}
					}

					@Override
					public void onError() {

					}
				});
	}

	// 获取用户基本信息
	private void getExamInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_USER_INFO),
				params, new JsonObjectHttpResponse<ExamBean>(
						ExamBean.class) {
					@Override
					public void onSuccess(ExamBean result) {
						// 保存用户信息
						saveUserInfo(result);
					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * Each field is copied to XApplication only when the server sends it non-empty, so blank
	 * values leave earlier stored values in place. The avatar is also passed to creatHeadImgFile.
	 */
	private void saveUserInfo(ExamBean result) {
		if (result != null) {
			if (!StrUtil.isEmpty(result.getAvatar())) {// 用户头像
				XApplication.setAvater(result.getAvatar());
				CommonUtils.creatHeadImgFile(result.getAvatar());
			}
			if (!StrUtil.isEmpty(result.getUsername())) {// 用户名
				XApplication.setExamName(result.getUsername());
			}
			if (!StrUtil.isEmpty(result.getFirst_name())) {// 用户姓拼音
				XApplication.setExamFirstNamePinYin(result.getFirst_name());
			}
			if (!StrUtil.isEmpty(result.getLast_name())) {// 用户名字姓拼音
				XApplication.setExamLastNamePinYin(result.getLast_name());
			}
			if (!StrUtil.isEmpty(result.getGender())) {// 0女1男
				// A gender of "1" is kept. Any other non-empty value is stored as "0".
				if (result.getGender().equals("1")) {
					XApplication.setExamSex("1");
				} else {
					XApplication.setExamSex("0");
				}
			}
			if (!StrUtil.isEmpty(result.getBirthday())) {// 用户生日
				XApplication.setExamBirthday(result.getBirthday());
			}
			if (!StrUtil.isEmpty(result.getSchool())) {// 用户学校
				XApplication.setExamSchool(result.getSchool());
			}
			if (!StrUtil.isEmpty(result.getContacts())) {// 联系人姓名
				XApplication.setExamLinkman(result.getContacts());
			}
			if (!StrUtil.isEmpty(result.getRelation_to_user())) {// 于考生关系
				XApplication.setExamRelation(result.getRelation_to_user());
			}
			if (!StrUtil.isEmpty(result.getEmail())) {// 考生邮箱
				XApplication.setExamEmail(result.getEmail());
			}
			if (!StrUtil.isEmpty(result.getAddress())) {// 客户address
				XApplication.setExamaddress(result.getAddress());
			}
			if (!StrUtil.isEmpty(result.getIdentifier_number())) {// 客户证件号
				XApplication.setExamIDNum(result.getIdentifier_number());
			}
			if (!StrUtil.isEmpty(result.getPhone())) {// 客户手机
				XApplication.setExamContact(result.getPhone());
			}
		}

	}

	/**
	 * 获取未完成考试的准考证号信息
	 */
	private void getAdmissionTicketInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_EXAM_NOT_START),
				params, new JsonObjectHttpResponse<UnStartExamBean>(
						UnStartExamBean.class) {
					@Override
					public void onSuccess(UnStartExamBean result) {
						// The exam level from the ticket answer is stored, shown in the ticket
						// fragment and shown in the menu.
						XApplication.setCurLevel(result.getExam_level());
						admissionTicketFrag.setData(result);
						leftFrag.setData(result.getExam_level());
					}

					@Override
					public void onError() {
					}
				});
	}

	private BroadcastReceiver payReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("支付成功,接收广播消息，更新订单状态");
			Log.e("MainActivity", "接收系统动态注册广播消息");
			// The filter registered in onCreate carries only this action. The check still guards
			// against any other action reaching the receiver.
			if (intent.getAction().equals("PAY_SUCCESS_FLAG")) {
				getUserStatus();// get exam level
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(payReceiver);
		super.onDestroy();
	}

	/**
	 * 获取已完成考试的结果，并更新等级
	 */
	private void getExamRecord() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id", XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		HttpUtils.post(URLS.getUrl(URLS.GET_EXAM_FINISHED),
				params, new JsonObjectHttpResponse<ExamResultBean>(
						ExamResultBean.class) {
					@Override
					public void onSuccess(ExamResultBean result) {
						// 赋值
						if (result != null) {
							XApplication.setCurLevel(result.getExam_level());
							leftFrag.setData(result.getExam_level());
						}
					}

					@Override
					public void onError() {
					}
				});
	}
}
