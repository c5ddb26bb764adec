/*
 * Lists exam levels, one row per LevelBean. Each row shows level, fee and description as HTML plus
 * the short form. Tapping a row opens SignUpActivity for a result with that level's id and level.
 */
package com.calrorio.english.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.activity.SignUpActivity;
import com.calrorio.english.bean.LevelBean;
import com.calrorio.english.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<LevelBean> dataList = new ArrayList<LevelBean>();
	
	public LevelAdapter(Activity context, List<LevelBean> levelList) {
		this.mContext = context;
		// The caller's list is held by reference, not copied. A null list gives a count of 0.
		this.dataList = levelList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean. Callers read beans through their own
		// list.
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
			convertView = mInflater.inflate(R.layout.level_item_layout, null);
			viewHolder.level_content_text = (TextView) convertView.findViewById(R.id.level_content_text);
			viewHolder.level_text = (TextView) convertView.findViewById(R.id.level_text);
			viewHolder.register_now_text = (TextView) convertView.findViewById(R.id.register_now_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final LevelBean bean = dataList.get(position);
		// Example: with level 3 and money 500, the bold part reads "# Level-3 报名费:￥500 #",
		// followed by the description.
		viewHolder.level_content_text.setText(Html.fromHtml(spellStr("#&nbsp;Level-" + bean.getLevel() + "&nbsp;报名费:\uFFE5" + bean.getMoney() + "&nbsp;#", bean.getDesc())));
		// With a short form the row shows "desc(form)", for example "Basic(B1)". Without one it
		// shows only the description.
		if (!StrUtil.isEmpty(bean.getShorten_form())) {
			viewHolder.level_text.setText(bean.getShorten_form_desc() + "(" + bean.getShorten_form() + ")");
		} else {
			viewHolder.level_text.setText(bean.getShorten_form_desc());
		}
		
		// The listener is replaced on every bind, so a recycled row opens the bean now shown
		// rather than the one shown before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent signUp = new Intent();
				signUp.setClass(mContext, SignUpActivity.class);
				signUp.putExtra("level_id", bean.getLevel_id());
				signUp.putExtra("level_text", bean.getLevel());
				// The result comes back with request code 999 to the hosting activity's
				// onActivityResult.
				mContext.startActivityForResult(signUp, 999);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Replaces the reference and redraws. Later changes to that list show on the next refresh.
	 */
	public void setData(List<LevelBean> levelList) {
		this.dataList = levelList;
		notifyDataSetChanged();
	}
	
	/**
	 * Wraps the level part in bold and puts the description after two non-breaking spaces, both in
	 * black.
	 */
	private String spellStr(String levelStr, String descStr) {
		return "<font color=\"#000000\" size=\"28\" ><b>" + levelStr + "</b></font><font color=\"#000000\" size=\"28\" >&nbsp;&nbsp;" + descStr + "</font>";
	}
	
	// 内部类，避免ListView每次刷新都重新获取布局，提高效率
	class ViewHolder {
		TextView level_content_text;
		TextView level_text;
		TextView register_now_text;
	}

}
