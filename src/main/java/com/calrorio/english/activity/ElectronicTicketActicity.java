/*
 * Shows an admission ticket taken from the launching intent's serializable "ticketBean" extra:
 * initView finds the photo and nine text views, then initData copies the bean's fields into them
 * and loads the avatar from its URL with the launcher icon as placeholder. Without the extra the
 * views keep their layout defaults. Resume and pause report the page to MobclickAgent analytics.
 */
package com.calrorio.english.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.bean.AdmissionTicketBean;
import com.calrorio.english.imageloader.UrlImageViewHelper;
import com.calrorio.english.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class ElectronicTicketActicity extends BaseActivity {

    private ImageView ticket_exam_photo;
    private TextView  ticket_exam_name;
    private TextView  ticket_exam_level;
 	private TextView  ticket_exam_gender;
 	private TextView  ticket_exam_age;
 	private TextView  ticket_exam_num;
 	private TextView  ticket_exam_place_num;
 	private TextView  ticket_exam_place_name;
 	private TextView  ticket_exam_room;
 	private TextView  ticket_exam_time;
 	
 	/**
 	 * Null until initData runs, and stays null when the intent carries no "ticketBean" extra.
 	 */
 	private AdmissionTicketBean ticketBean=null;
	@Override
	public int getContentView() {
		 return R.layout.electronic_ticket;
	}

	@Override
	protected void initView() {
		 setTitleText(CommonUtils.getString(this, R.string.electronic_ticket));

		 ticket_exam_photo =(ImageView) findViewById(R.id.ticket_exam_photo);
	     ticket_exam_name  =(TextView) findViewById(R.id.ticket_exam_name);
	     ticket_exam_level =(TextView) findViewById(R.id.ticket_exam_level);
		 ticket_exam_gender=(TextView) findViewById(R.id.ticket_exam_gender);
	 	 ticket_exam_age   =(TextView) findViewById(R.id.ticket_exam_age);
	   	 ticket_exam_num   =(TextView) findViewById(R.id.ticket_exam_num);
	 	 ticket_exam_place_num =(TextView) findViewById(R.id.ticket_exam_place_num);
	 	 ticket_exam_place_name=(TextView) findViewById(R.id.ticket_exam_place_name);
	 	 ticket_exam_room  =(TextView) findViewById(R.id.ticket_exam_room);
	     ticket_exam_time  =(TextView) findViewById(R.id.ticket_exam_time);
	 	
	}

	
	@Override
	protected void initData() {
		
		// The key must match the one the launching screen used when putting the bean into the
		// intent.
		ticketBean= (AdmissionTicketBean) getIntent().getSerializableExtra("ticketBean");
		if(ticketBean!=null){
			UrlImageViewHelper.setUrlDrawable(ticket_exam_photo,  ticketBean.getAvatar(), R.drawable.ic_launcher);
			 ticket_exam_name.setText(ticketBean.getUsername());
			 ticket_exam_level.setText(ticketBean.getExam_level());
			// Only "0" shows 男; any other value, such as "1" or "2", shows 女.
			if(ticketBean.getGender().equals("0")){
				ticket_exam_gender.setText("男");
			}else {
				ticket_exam_gender.setText("女");
			}
		
		    ticket_exam_age.setText(ticketBean.getAge());	
		    ticket_exam_num.setText(ticketBean.getExam_number());
		 	ticket_exam_place_num.setText(ticketBean.getExam_address_number());
		 	ticket_exam_place_name.setText(ticketBean.getExam_address());
		 	ticket_exam_room .setText(ticketBean.getExam_room());
		    ticket_exam_time .setText(ticketBean.getExam_time());
		}
	 	
	}

	/**
	 * The page name here must match the one passed to onPageEnd in onPause so the visit is paired.
	 */
	@Override
	 protected void onResume() {
		//友盟统计
	 	super.onResume();
	    MobclickAgent.onPageStart("ElectronicTicketActicity"); 
	    MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	 	super.onPause();
	    MobclickAgent.onPageEnd("ElectronicTicketActicity"); 
	    MobclickAgent.onPause(this);
	}
	
}
