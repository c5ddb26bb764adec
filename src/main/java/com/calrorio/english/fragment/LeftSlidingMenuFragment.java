/*
 * Renders the side menu of the home screen, and it works only inside HomeActivity, which it casts
 * its host to when building the view. The home and examinee rows switch the home screen's content
 * through refresh(index). The examinee row first needs a login and otherwise opens VerifyActivity.
 * The message and setting rows start their own activities. The header shows the exam name and a
 * "Lv." level, filled on every resume and again through setData. Pause and resume report the page
 * to Umeng analytics under the class name.
 */
package com.calrorio.english.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.MessageActivity;
import com.calrorio.english.activity.SettingActivity;
import com.calrorio.english.activity.VerifyActivity;
import com.umeng.analytics.MobclickAgent;

public class LeftSlidingMenuFragment extends Fragment implements View.OnClickListener{

	private LinearLayout home_layout, examinee_layout, message_layout, setting_layout;
	private TextView exam_name_text;
	private TextView exam_cur_level_text;
	private HomeActivity homeActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than HomeActivity.
		homeActivity = (HomeActivity) getActivity();
		View view = inflater.inflate(R.layout.left_fragment_layout, container, false);
		home_layout = (LinearLayout) view.findViewById(R.id.home_layout);
		examinee_layout = (LinearLayout) view.findViewById(R.id.examinee_layout);
		message_layout = (LinearLayout) view.findViewById(R.id.message_layout);
		setting_layout = (LinearLayout) view.findViewById(R.id.setting_layout);
		home_layout.setOnClickListener(this);
		examinee_layout.setOnClickListener(this);
		message_layout.setOnClickListener(this);
		setting_layout.setOnClickListener(this);
		exam_name_text = (TextView) view.findViewById(R.id.exam_name_text);
		exam_cur_level_text = (TextView) view.findViewById(R.id.exam_cur_level_text);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_layout:
			homeActivity.refresh(0);
			break;
		case R.id.examinee_layout:
			// A logged-out user is sent to verification instead. The request is started on
			// HomeActivity, so its result with request code 15 goes to that activity, and the
			// return skips the shared break.
			if(!XApplication.isLogin()){
				homeActivity.startActivityForResult(new Intent(homeActivity, VerifyActivity.class), 15);
				return;
			}else{
				// Index 1 is the same examinee view that Login_RegistFragment opens with
				// refresh(1).
				homeActivity.refresh(1);
			}
			break;
		case R.id.message_layout:
			Intent _intent = new Intent(getActivity(),MessageActivity.class);
			startActivity(_intent);
			break;
		case R.id.setting_layout:
			Intent intent = new Intent(getActivity(),SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LeftSlidingMenuFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a level changed elsewhere shows up after returning. For
		// example, level 3 displays as "Lv.3".
		exam_name_text.setText(XApplication.getExamName());
		exam_cur_level_text.setText("Lv." + XApplication.getCurLevel());
		MobclickAgent.onPageStart("LeftSlidingMenuFragment");
	}

	/**
	 * Updates the header without a resume. It needs onCreateView to have run first, or the text
	 * fields are still null.
	 */
	public void setData(String level){
		exam_name_text.setText(XApplication.getExamName());
		exam_cur_level_text.setText("Lv."+level);
	}
}
