/*
 * Shows an about screen inside the BaseActivity frame: initView sets the title and finds two text
 * views, then initData fills one with an HTML-formatted description and the other with a version
 * label followed by the app's version name, while resume and pause report the page to
 * MobclickAgent analytics.
 */
package com.calrorio.english.activity;

import android.text.Html;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {

	private TextView about_calrorio_icon;
	private TextView about_app_version_name_text;
	@Override
	public int getContentView() {
		return R.layout.about_activity;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.activity_about_title));
		about_calrorio_icon =(TextView) findViewById(R.id.about_calrorio_icon);
		about_app_version_name_text =(TextView) findViewById(R.id.about_app_version_name_text);

	}

	@Override
	protected void initData() {
		about_calrorio_icon.setText(Html.fromHtml(CommonUtils.getString(this, R.string.about_calrorio_desc)));
		about_app_version_name_text.setText(CommonUtils.getString(this, R.string.about_version_name)+CommonUtils.getVersionName(this));
		
	}
	@Override
	protected void onResume() {
		//友盟统计
	 	super.onResume();
	    // The page name given to onPageStart must match the one given to onPageEnd in onPause, or
	    // the visit is not paired.
	    MobclickAgent.onPageStart("AboutActivity"); 
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
	 	super.onPause();
	    MobclickAgent.onPageEnd("AboutActivity"); 
	    MobclickAgent.onPause(this);
	}
}
