/*
 * Lists the underlyings in the shared T menu for picking: PolicyTitleAdapter renders one row per
 * menuList item, row clicks go to PolicyTitleItemClickListener, and the back text closes the
 * screen.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.MenuItem;

public class QLPolicyTitleActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = QLPolicyTitleActivity.class.getName();
	private TextView titleView, backView;
	private ListView listView;
	private AbstractHolderAdapter<MenuItem> listAdapter;

	private AdapterView.OnItemClickListener itemClickListener = new PolicyTitleItemClickListener(this);

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_policy_title);
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backView = (TextView) findViewById(R.id.tv_back);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		titleView.setText("选择期权标的");
		// The adapter is given appState's menuList itself, so an empty menu shows no rows.
		listAdapter = new PolicyTitleAdapter(this, this, R.layout.ql_listview_qqbd, appState.mTMenu.menuList);
		listView.setAdapter(listAdapter);
	}

	@Override
	protected void initListener() {
		backView.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
