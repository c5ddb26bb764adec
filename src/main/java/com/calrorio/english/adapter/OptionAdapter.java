/*
 * Inflates one row layout per string and writes the string into that row's text view. The public
 * constructor uses the option-list row; subclasses pass their own layout and text view ids.
 */
package com.calrorio.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorio.english.R;

import java.util.List;

/**
 * One text row per option of CustomPopWindow. The caller's list is kept by reference, so a list
 * refilled in place shows after notifyDataSetChanged.
 */
public class OptionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> dataList;
	private int layoutId;
	private int textId;

	public OptionAdapter(Context context, List<String> items) {
		this(context, items, R.layout.option_list_item, R.id.option_name_text);
	}

	protected OptionAdapter(Context context, List<String> items, int layoutId, int textId) {
		this.dataList = items;
		this.layoutId = layoutId;
		this.textId = textId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position, as the other adapters do.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is reset. This works because every
		// row of one adapter comes from the same layoutId and holds a view with textId.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
		}
		((TextView) convertView.findViewById(textId)).setText(dataList.get(position));
		return convertView;
	}
}
