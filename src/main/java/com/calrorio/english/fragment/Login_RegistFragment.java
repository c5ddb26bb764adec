/*
 * Shows the login and registration landing page inside HomeActivity. Its main action depends on
 * both login and exam status. Clicks open the test center or the about page, start the exam flow,
 * or start VerifyActivity for a result with request code 4. Each resume runs loginStatus, which
 * uses XApplication's login flag and exam status to choose which of the registration label and the
 * login text is visible, and what they say. getExamNotStart posts the exam contact phone to the
 * signed EDIT_EXAM_INFO path and parses replies as ExamBean.
 */
package com.calrorio.english.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.activity.AboutActivity;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.LevelActivity;
import com.calrorio.english.activity.TestCenterActivity;
import com.calrorio.english.activity.VerifyActivity;
import com.calrorio.english.bean.ExamBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class Login_RegistFragment extends Fragment implements View.OnClickListener {

	private HomeActivity homeActivity;
	private LayoutInflater inflater;
	private View view;
	private TextView activity_login_tv_Gread, activity_login_tv_registeration,
			activity_login_tv_login;
	private Intent intent;
	private RelativeLayout activity_login_layout_topic,activity_login_layout_about;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		homeActivity = (HomeActivity) getActivity();
		// Inflated with no parent, so the root view's layout parameters are not resolved against
		// container.
		view = inflater.inflate(R.layout.login_regist_fragment, null);
		activity_login_tv_Gread = (TextView) view
				.findViewById(R.id.activity_login_tv_createUser);
		// Only a status label with no listener, and loginStatus swaps its visibility with the
		// login text.
		activity_login_tv_registeration = (TextView) view
				.findViewById(R.id.activity_login_tv_registeration);
		activity_login_tv_login = (TextView) view
				.findViewById(R.id.activity_login_tv_login);
		activity_login_layout_topic = (RelativeLayout) view
				.findViewById(R.id.activity_login_regist_rl_topic);
		activity_login_layout_about = (RelativeLayout) view
				.findViewById(R.id.activity_login_regist_rl_about);
		
		activity_login_tv_Gread.setOnClickListener(this);
		activity_login_tv_login.setOnClickListener(this);
		activity_login_layout_topic.setOnClickListener(this);
		activity_login_layout_about.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_regist_rl_topic:
			// This local is declared in the first case, but a switch block is one scope, so the
			// about case below reuses this same variable.
			Intent intent = new Intent(getActivity(),TestCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_login_tv_createUser:
			// Logged in with exam status 1 opens LevelActivity. Logged in with any other status
			// switches the home screen to index 1. Logged out starts verification.
			if (XApplication.isLogin()) {
				if (XApplication.getExamStatus() == 1) {
					Intent _intent = new Intent(getActivity(), LevelActivity.class);
					startActivity(_intent);
				} else {
					homeActivity.refresh(1);
				}
			} else {
				Intent per_intent = new Intent(homeActivity,VerifyActivity.class);
				// Started on HomeActivity with request code 4, so the result reaches that
				// activity, not this fragment.
				homeActivity.startActivityForResult(per_intent,4);
			}
			break;
		case R.id.activity_login_tv_login:
				// Assigns the field explicitly and shares request code 4 with the logged-out
				// branch above.
				this.intent = new Intent(homeActivity, VerifyActivity.class);
				homeActivity.startActivityForResult(this.intent,4);
			break;
		case R.id.activity_login_regist_rl_about:	
			// The unqualified name resolves to the switch-scoped local from the first case, not to
			// the field.
			intent = new Intent(homeActivity, AboutActivity.class);
			intent.putExtra("URL_Flag", "http://baidu.com");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after onCreateView, since it touches the views found there.
	 */
	public void loginStatus() {
		if (XApplication.isLogin()) {
			activity_login_tv_registeration.setVisibility(View.VISIBLE);
			activity_login_tv_login.setVisibility(View.INVISIBLE);
		} else {
			activity_login_tv_registeration.setVisibility(View.INVISIBLE);
			activity_login_tv_login.setVisibility(View.VISIBLE);
		}
		// Exam status 1 relabels the main button and shows the exam name joined with the
		// un_sign_up text.
		if (XApplication.getExamStatus() == 1) {
			activity_login_tv_Gread.setText(CommonUtils.getString(
					getActivity(),R.string.sign_up_calrorio_exam));
			activity_login_tv_registeration.setText(XApplication.getExamName()
					+ CommonUtils.getString(homeActivity,R.string.un_sign_up));
		} else {
			activity_login_tv_Gread.setText(CommonUtils.getString(
					getActivity(),R.string.activity_login_tv_create_MSG));
			// This overrides the login check above, so the login text is visible whenever exam
			// status is not 1. For example, a logged-in user with status 0 sees both the
			// registration label and the login text.
			activity_login_tv_login.setVisibility(View.VISIBLE);
		}
	}

	private void getExamNotStart() {
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("token/user_id", "");
		HttpUtils.post(URLS.getUrl(URLS.EDIT_EXAM_INFO), params,
				new JsonObjectHttpResponse<ExamBean>(ExamBean.class) {

					@Override
					public void onSuccess(ExamBean t) {
						
					}

					@Override
					public void onError() {
						
					}
				});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Login_RegistFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume, so the page reflects a login made in VerifyActivity once it
		// returns.
		loginStatus();
		MobclickAgent.onPageStart("Login_RegistFragment");
	}
}
