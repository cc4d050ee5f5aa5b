/*
 * Shows historical trade queries over a chosen date range. Each radio button change builds a
 * bundle with query type 225, today as the end date and a start date matching the button, then
 * puts a fresh OrderQueryFragment in the content frame. The first button is checked at startup as
 * the default range.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.OrderQueryFragment;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;

public class QueryHistoryOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private static final String TAG = QueryHistoryOrderActivity.class.getSimpleName();
	private TextView titleView, backView;
	private RadioGroup dateGroup;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_query_history_order);
	}

	@Override
	protected void initView() {
		dateGroup = (RadioGroup) findViewById(R.id.rg_main);
		titleView = (TextView) findViewById(R.id.tv_title);
		backView = (TextView) findViewById(R.id.tv_back);
	}

	@Override
	protected void initData() {
		titleView.setText("历史成交查询");
		// Checks the first child, which is the default range, when that child is a RadioButton.
		View view = dateGroup.getChildAt(0);
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			button.setChecked(true);
		}
	}

	@Override
	protected void initListener() {
		dateGroup.setOnCheckedChangeListener(this);
		backView.setOnClickListener(new HistoryOrderCloseListener(this));
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		Logger.d(TAG, "checkId:" + checkId);
		Bundle bundle = new Bundle();
		bundle.putInt("query_child_type", 225);
		// Both dates are built as yyyyMMdd strings and passed to the fragment with the fixed query
		// type 225.
		bundle.putString("enddate", DateUtils.getCurrentDate());// 结束日期
		// 一周内
		if (checkId == R.id.rbtn_1) {
			bundle.putString("startdate", DateUtils.getDateBeforeDays(7, "yyyyMMdd"));// 开始日期
		} else if (checkId == R.id.rbtn_2) {
			// 一月内
			bundle.putString("startdate", DateUtils.getDateBeforeMonths(1, "yyyyMMdd"));// 开始日期
		} else if (checkId == R.id.rbtn_3) {
			// 三月内
			bundle.putString("startdate", DateUtils.getDateBeforeMonths(3, "yyyyMMdd"));// 开始日期
		} else if (checkId == R.id.rbtn_4) {
			// 六月内
			bundle.putString("startdate", DateUtils.getDateBeforeMonths(6, "yyyyMMdd"));// 开始日期
		}
		// replace swaps out the previous query fragment, so only one range is shown at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, OrderQueryFragment.newInstance(bundle)).commit();
	}
}
