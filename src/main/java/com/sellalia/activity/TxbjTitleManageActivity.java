/*
 * Lists app.mTMenu.items through a TitleManageAdapter and hands item taps to
 * TitleManageItemClickListener. The back button is the only view given this activity as its click
 * listener, and it simply finishes.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * Picks the T-quote's underlying from the T menu; the pick is saved as "TXbj_title_zqdm" and
 * returned with result 103.
 */
public class TxbjTitleManageActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_title_manage);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("标的选择");
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		listView.setOnItemClickListener(new TitleManageItemClickListener(this));
	}

	@Override
	protected void initData() {
		listView.setAdapter(new TitleManageAdapter(this, this, R.layout.ql_item_listview_title_manage, app.mTMenu.items));
	}

	/**
	 * Any click routed here closes the screen without setting a result.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
