/*
 * Home-screen page for a user whose exam is finished. onCreateView binds the views, wires three
 * clicks, and immediately posts the phone, user id and token to GET_EXAM_FINISHED. The
 * ExamResultBean reply fills in the level, result, both times and the first history entry, and
 * stores the level in cur_level. The sign-up button then offers the next level, computed from
 * cur_level plus one, and passes it to SignUpActivity. The other taps open LevelActivity or
 * TestRecordActivity, and onResume and onPause report the page to Umeng analytics.
 */
package com.calrorio.english.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.calrorio.english.R;
import com.calrorio.english.XApplication;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.LevelActivity;
import com.calrorio.english.activity.SignUpActivity;
import com.calrorio.english.activity.TestRecordActivity;
import com.calrorio.english.bean.ExamResultBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

public class ExamRecordFragment extends Fragment implements View.OnClickListener
{
	private HomeActivity mActivity;
	private TextView exam_name_text,exam_cur_level_text,exam_result_text;//考试名称，考试等级，考试成绩
	private TextView exam_time_text,exam_end_time_text;//考试时间，下次考试时间
	private TextView sign_up_now_text,sign_up_other_level_text;//立即报名下次考试的内容
	private TextView exam_history_status,exam_history_time;//历史记录
	private RelativeLayout record_result_layout;//查看历史记录
	/**
	 * Stays empty until the reply arrives; while it is empty, the sign-up click starts
	 * SignUpActivity without a level_text extra.
	 */
	private String  cur_level = "";//当前等级
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The cast requires the host activity to be a HomeActivity; any other host throws
		// ClassCastException.
		mActivity =(HomeActivity)getActivity();
		View view = inflater.inflate(R.layout.exam_record_layout, container, false);
		exam_name_text = (TextView)view.findViewById(R.id.exam_name_text);
		exam_cur_level_text = (TextView)view.findViewById(R.id.exam_cur_level_text);
		exam_result_text = (TextView)view.findViewById(R.id.exam_result_text);
		exam_time_text = (TextView)view.findViewById(R.id.exam_time_text);
		exam_end_time_text = (TextView)view.findViewById(R.id.exam_end_time_text);
		sign_up_now_text = (TextView)view.findViewById(R.id.sign_up_now_text);
		sign_up_other_level_text = (TextView)view.findViewById(R.id.sign_up_other_level_text);
		
		exam_history_status = (TextView)view.findViewById(R.id.exam_history_text);
		exam_history_time = (TextView)view.findViewById(R.id.exam_history_time);
		
		record_result_layout = (RelativeLayout)view.findViewById(R.id.record_result_layout);
		
		// The request is started only after every view is bound, so onSuccess can write to all of
		// them. It runs again each time the view is recreated.
		record_result_layout.setOnClickListener(this);
		sign_up_now_text.setOnClickListener(this);
		sign_up_other_level_text.setOnClickListener(this);
		
		//获取考试信息
		getExamRecord();
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			// Opens the record list even before the reply has arrived, since this handler checks
			// nothing.
			case R.id.record_result_layout:
				Intent record =  new Intent();
				record.setClass(mActivity, TestRecordActivity.class);
				mActivity.startActivity(record);
				break;
			case R.id.sign_up_now_text:
				Intent next = new Intent();
				// cur_level must be a decimal integer here, or parseInt throws
				// NumberFormatException. For example, "2" becomes the extra level_text "3".
				if(!StrUtil.isEmpty(cur_level))
				{
					int curLevel = Integer.parseInt(cur_level);
					curLevel++;
					next.putExtra("level_text", ""+curLevel);
				}
				next.setClass(mActivity, SignUpActivity.class);
				mActivity.startActivity(next);
				break;
			case R.id.sign_up_other_level_text:
				Intent other = new Intent();
				other.setClass(mActivity,LevelActivity.class);
				mActivity.startActivity(other);
				break;
			default:
				break;
		}
	}
	private void getExamRecord()
	{
		RequestParams params = new RequestParams();
		params.put("phone", XApplication.getExamContact());
		params.put("user_id",XApplication.getUserId_2());
		params.put("token", XApplication.getUserToken());
		
		// onError is empty, so when the request fails the views keep their layout defaults and
		// cur_level stays empty.
		HttpUtils.post(URLS.getUrl(URLS.GET_EXAM_FINISHED), params,new JsonObjectHttpResponse<ExamResultBean>(ExamResultBean.class) 
		{
				@Override
				public void onSuccess(ExamResultBean result)
				{
					if(result != null)
					{
						cur_level = result.getExam_level();
						// The exam name is set here even when XApplication returns an empty one.
						exam_name_text.setText(XApplication.getExamName());
						
						exam_cur_level_text.setText("Lv "+result.getExam_level());
						exam_result_text.setText(result.getExam_result());
						exam_time_text.setText(result.getExam_time());
						exam_end_time_text.setText(result.getExam_next_time());
						// curLevel stays 0 if no level came back, so the button ends in "Lv 0"; a
						// level of "1" makes it end in "Lv 2".
						int curLevel = 0 ;
						if(!StrUtil.isEmpty(cur_level))
						{
							curLevel = Integer.parseInt(cur_level);
							curLevel++;
						}
						sign_up_now_text.setText(mActivity.getResources().getString(R.string.sign_up_now)+"Lv "+curLevel);//Lv2
						
						if(result.getHistory() != null && result.getHistory().size() > 0)
						{
							// Only history entry 0 is shown, after a fixed Chinese label and with
							// two spaces before the result. A null or empty list makes the row
							// INVISIBLE, which keeps its space and stops its click.
							exam_history_status.setText("英语测试"+"Level-"+result.getHistory().get(0).getH_exam_level()+"  "+result.getHistory().get(0).getH_exam_result());
							exam_history_time.setText(result.getHistory().get(0).getH_exam_time());
						}else
						{
							record_result_layout.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				@Override
				public void onError() {
				}
		});	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// This pairs with onPageStart in onResume, so each visible period is reported as one page
		// view.
		MobclickAgent.onPageEnd("ExamRecordFragment");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("ExamRecordFragment");
	}
	
}
