/*
 * Shows the exam rules by setting the screen title and filling one text view with a fixed string
 * resource.
 */
package com.calrorio.english.activity;

import android.widget.TextView;

import com.calrorio.english.R;
import com.calrorio.english.util.CommonUtils;

/**
 * 考试规则
 */
public class RuleActivity extends BaseActivity {

	private TextView rule_content_text;

	@Override
	public int getContentView() {
		return R.layout.rule_activity_layout;
	}

	@Override
	protected void initView() {
		setTitleText(CommonUtils.getString(this, R.string.rule));
		rule_content_text = (TextView) findViewById(R.id.rule_content_text);
	}

	@Override
	protected void initData() {
		// initView must have run first; otherwise rule_content_text is still null here.
		rule_content_text.setText(CommonUtils.getString(this, R.string.rule_content));
	}
}
