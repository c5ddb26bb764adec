/*
 * Shows the exam history as rows with level, time and ability grade. The background alternates
 * between white and grey. The adapter owns its list, and setData copies entries into it.
 */
package com.calrorio.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.bean.ExamRecordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestRecordAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * The list is owned here and starts empty, so getCount is 0 until setData runs.
	 */
	List<ExamRecordBean> examList = new ArrayList<ExamRecordBean>();
	
	Map<String, Object> map;

	public TestRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return examList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the other adapters, this returns the ExamRecordBean itself.
		return examList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.testrecord_left_item, null);
			viewHolder.relativeLayout_left = (RelativeLayout) view.findViewById(R.id.TestRecordActivity_left_rl_item);
			viewHolder.title = (TextView) view.findViewById(R.id.activity_textRecord_item_tv_title);
			viewHolder.time = (TextView) view.findViewById(R.id.activity_textRecord_item_tv_time);
			viewHolder.gread = (TextView) view.findViewById(R.id.activity_textRecord_item_tv_gread);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Position 0 is white, 1 grey, 2 white, and so on. The colour is set on every bind because
		// a recycled row keeps its old background.
		if (position%2==1){//偶数rows
			viewHolder.relativeLayout_left.setBackgroundResource(R.color.Greay);
		} else {//奇数rows
			viewHolder.relativeLayout_left.setBackgroundResource(R.color.white);
		}

		// Example: level 2 shows "英语测试Lv.2", and an ability of 5 shows "5级".
		viewHolder.title.setText("英语测试Lv." + examList.get(position).getH_exam_level());
		viewHolder.time.setText(examList.get(position).getH_exam_time());
		viewHolder.gread.setText(examList.get(position).getH_exam_ability() + "级");

		return view;
	}

	public void setData(List<ExamRecordBean> list) {
		// Copies the entries, so later changes to the caller's list don't show until setData is
		// called again.
		this.examList.clear();
		this.examList.addAll(list);
		notifyDataSetChanged();
	}

	// 内部类，避免ListView每次刷新都重新获取布局，提高效率
	class ViewHolder {
		RelativeLayout relativeLayout_left;
		TextView title;
		TextView time;
		TextView gread;
	}
}
