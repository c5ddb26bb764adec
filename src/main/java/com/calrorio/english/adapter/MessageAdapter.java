/*
 * Shows messages as title, time and content rows, reading from a list held by reference that
 * setData replaces before refreshing.
 */
package com.calrorio.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageBean> dataList = new ArrayList<MessageBean>();

	public MessageAdapter(Context context, List<MessageBean> msgList) {
		this.mContext = context;
		// Not copied, so changes the caller makes to this list appear on the next
		// notifyDataSetChanged.
		this.dataList = msgList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MessageBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated only when the list view has no recycled row to offer. Otherwise the holder
			// in the tag is reused.
			convertView = mInflater.inflate(R.layout.message_item_layout, null);
			viewHolder.msg_title_text = (TextView) convertView.findViewById(R.id.msg_title_text);
			viewHolder.msg_time_text = (TextView) convertView.findViewById(R.id.msg_time_text);
			viewHolder.msg_content_text = (TextView) convertView.findViewById(R.id.msg_content_text);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MessageBean msgBean = dataList.get(position);
		// Title, time and content are shown as stored, with no formatting.
		viewHolder.msg_title_text.setText(msgBean.getMsg_title());
		viewHolder.msg_time_text.setText(msgBean.getMsg_time());
		viewHolder.msg_content_text.setText(msgBean.getMsg_content());

		return convertView;
	}

	public void setData(List<MessageBean> msgList) {
		// Swaps in the new list, which may be null, and redraws.
		this.dataList = msgList;
		notifyDataSetChanged();
	}

	// 内部类，避免ListView每次刷新都重新获取布局，提高效率
	class ViewHolder {
		TextView msg_title_text;
		TextView msg_time_text;
		TextView msg_content_text;
	}


}
