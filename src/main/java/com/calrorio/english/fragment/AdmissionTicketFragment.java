/*
 * Home-screen page that shows the user's upcoming exam ticket. Once onCreateView has bound the
 * views, setData fills them from an UnStartExamBean and stores the ticket number and level.
 * Tapping "view ticket" posts those two values, with the phone, user id and token, to
 * GET_ADMISSION_TICKET, and opens ElectronicTicketActicity with the returned bean. Tapping the
 * record row opens TestRecordActivity, but only after setData has run. onResume and onPause report
 * the page to Umeng analytics.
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
import com.calrorio.english.activity.ElectronicTicketActicity;
import com.calrorio.english.activity.HomeActivity;
import com.calrorio.english.activity.TestRecordActivity;
import com.calrorio.english.bean.AdmissionTicketBean;
import com.calrorio.english.bean.UnStartExamBean;
import com.calrorio.english.http.HttpUtils;
import com.calrorio.english.http.JsonObjectHttpResponse;
import com.calrorio.english.http.URLS;
import com.calrorio.english.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

public class AdmissionTicketFragment extends Fragment implements View.OnClickListener
{
	private HomeActivity mActivity;
	private TextView exam_name_text,exam_level_text,exam_address_text;//考试名称，准考证号，考试水平，考试地址，考试时间,查看准考证
	private TextView exam_time_text,admission_ticket_look_text,admission_ticket_id_text;
	private RelativeLayout record_result_layout;
	private TextView exam_history_text,exam_history_time_text;//历史记录
	private AdmissionTicketBean ticketBean = null;
	/**
	 * Both values start empty, so no ticket request is sent until setData has filled them.
	 */
	private String  level_id = "",exam_number = "";//考试水平ID
	/**
	 * Stays null until setData runs, and the record-row click is ignored while it is null.
	 */
	private UnStartExamBean examData = null;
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
		// ClassCastException here.
		mActivity =(HomeActivity)getActivity();
		View view = inflater.inflate(R.layout.admission_ticket_layout, container, false);
		exam_name_text = (TextView)view.findViewById(R.id.exam_name_text);
		admission_ticket_id_text = (TextView)view.findViewById(R.id.admission_ticket_id_text);
		exam_level_text = (TextView)view.findViewById(R.id.exam_level_text);
		exam_address_text = (TextView)view.findViewById(R.id.exam_address_text);
		exam_time_text = (TextView)view.findViewById(R.id.exam_time_text);
		admission_ticket_look_text = (TextView)view.findViewById(R.id.admission_ticket_look_text);
		record_result_layout = (RelativeLayout)view.findViewById(R.id.record_result_layout);
		exam_history_text = (TextView)view.findViewById(R.id.exam_history_text);
		exam_history_time_text = (TextView)view.findViewById(R.id.exam_history_time_text);
		
		record_result_layout.setOnClickListener(this);
		admission_ticket_look_text.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.admission_ticket_look_text:
				getAdmissionTicketInfo();// 获取准考证信息
				break;
			case R.id.record_result_layout:
				if(examData != null)
				{
					Intent record =  new Intent();
					record.setClass(mActivity, TestRecordActivity.class);
					mActivity.startActivity(record);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取准考证
	 */
	private void getAdmissionTicketInfo()
	{
		// Nothing is sent unless both values pass the StrUtil.isEmpty check, so a tap before
		// setData does nothing.
		if(!StrUtil.isEmpty(exam_number) && !StrUtil.isEmpty(level_id))
		{
			RequestParams params = new RequestParams();
			params.put("phone", XApplication.getExamContact());
			params.put("user_id",XApplication.getUserId_2());
			params.put("token", XApplication.getUserToken());
			params.put("exam_number",exam_number);
			params.put("level_id",level_id);
			HttpUtils.post(URLS.getUrl(URLS.GET_ADMISSION_TICKET), params,new JsonObjectHttpResponse<AdmissionTicketBean>(AdmissionTicketBean.class) 
			{
					@Override
					public void onSuccess(AdmissionTicketBean result)
					{
						// Only a non-null result opens the ticket screen. onError is empty, so
						// when the request fails the page simply stays as it is.
						ticketBean = result;
						if(ticketBean != null)
						{
							Intent ticket =  new Intent();
							ticket.setClass(mActivity, ElectronicTicketActicity.class);
							ticket.putExtra("ticketBean", ticketBean);
							mActivity.startActivity(ticket);
						}
					}
					
					@Override
					public void onError() {
					}
			});	
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// This pairs with onPageStart in onResume, so the analytics page time covers the period
		// the page is visible.
		MobclickAgent.onPageEnd("AdmissionTicketFragment");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("AdmissionTicketFragment");
	}
	/**
	 * Must be called after onCreateView, because it writes to the TextViews bound there, and data
	 * must not be null. For example, an exam level of "2" is shown as "Level-2".
	 */
	public void setData(UnStartExamBean data)
	{
		examData = data;
		exam_number = data.getExam_number();
		level_id = data.getExam_level();
		// If XApplication has no exam name, the name view keeps its layout text.
		if(!StrUtil.isEmpty(XApplication.getExamName()))
		{
			exam_name_text.setText(XApplication.getExamName());
		}
		admission_ticket_id_text.setText(data.getExam_number());
		exam_level_text.setText("Level-"+data.getExam_level());
		exam_address_text.setText(data.getExam_address());
		exam_time_text.setText(data.getExam_time());
		
		// Only history entry 0 is shown, with level and result joined without a separator, so
		// level 1 and result "pass" display as "Level-1pass". If there is no history, the row
		// becomes INVISIBLE, which keeps its layout space but stops it from taking taps.
		if(data.getHistory() != null && data.getHistory().size() > 0)
		{
			exam_history_text.setText("Level-"+data.getHistory().get(0).getH_exam_level()+data.getHistory().get(0).getH_exam_result());
			exam_history_time_text.setText(data.getHistory().get(0).getH_exam_time());
		}else
		{
			record_result_layout.setVisibility(View.INVISIBLE);
		}
	}
}
