/*
 * Shows test centres as rows with title, address, phone and "SITE-" plus the authorize number. The
 * list passed to the constructor is held by reference and refilled in place by setData.
 */
package com.calrorio.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.bean.TsCenterBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestCenterAdapter extends BaseAdapter {

	LayoutInflater inflater;
	List<TsCenterBaseBean> resList = new ArrayList<TsCenterBaseBean>();
	
	Map<String, Object> map;

	public TestCenterAdapter(Context context, List<TsCenterBaseBean> list) {
		// Held by reference, so setData's clear and addAll also change the caller's list. A null
		// list makes getCount throw.
		this.resList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			// Each row uses the testcenter_activity layout.
			view = inflater.inflate(R.layout.testcenter_activity, null);
			viewHolder.title = (TextView) view.findViewById(R.id.testCernter_list_item_title);
			viewHolder.address = (TextView) view.findViewById(R.id.testCernter_list_item_address);
			viewHolder.phone = (TextView) view.findViewById(R.id.testCernter_list_item_phone);
			viewHolder.number = (TextView) view.findViewById(R.id.testCernter_list_item_number);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.title.setText(resList.get(position).getTitle());
		viewHolder.address.setText(resList.get(position).getAddress());
		viewHolder.phone.setText(resList.get(position).getTel_number());
		// Example: an authorize number of 1024 shows as "SITE-1024".
		viewHolder.number.setText("SITE-" + resList.get(position).getAuthorize_number());

		return view;
	}

	public void setData(List<TsCenterBaseBean> list) {
		// The argument must be a different object from the held list, because clear runs before
		// addAll.
		this.resList.clear();
		this.resList.addAll(list);
		notifyDataSetChanged();
	}

	// 内部类，避免ListView每次刷新都重新获取布局，提高效率
	class ViewHolder {
		TextView title;
		TextView address;
		TextView phone;
		TextView number;
	}
}
