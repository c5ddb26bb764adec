/*
 * A settings screen with three actions: open the test-centre list, open the about page, or log
 * out. initView wires all three rows to this activity's onClick, which picks the action by view
 * id. initData shows the version label followed by the app's version name. onResume and onPause
 * report this page to MobclickAgent as a matched start and end pair.
 */
package com.calrorio.english.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：查看考试中心、关于我们、当前版本、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView about_app_version_name_text;

	@Override
	public int getContentView() {
		return R.layout.setting_activity;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.calrorio_Setting_title));
		about_app_version_name_text = (TextView) findViewById(R.id.about_app_version_name_text);
		findViewById(R.id.activity_ralative_seeTestCenter).setOnClickListener(this);
		findViewById(R.id.activity_ralative_about).setOnClickListener(this);
		findViewById(R.id.exit_login).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The label and the version name are joined with no separator. getVersionName returns an
		// empty string when the package lookup fails, so only the label shows.
		about_app_version_name_text.setText(CommonUtils.getString(this, R.string.about_version_name) + CommonUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_ralative_seeTestCenter:
				startActivity(new Intent(this, TestCenterActivity.class));
				break;
			case R.id.activity_ralative_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case R.id.exit_login:
				// 退出登录后回到首页的登录页
				XApplication.exitLogin();
				Intent home = new Intent(this, HomeActivity.class);
				// If a HomeActivity is already in the task, CLEAR_TOP removes every screen above
				// it. finish() also removes this screen, so Back does not return to it.
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause, or the two
		// calls are not paired.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}
}
