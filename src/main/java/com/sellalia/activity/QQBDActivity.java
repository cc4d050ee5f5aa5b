/*
 * Places a QQBDFragment alone in a full screen; the activity itself adds no data, listeners or
 * message handling.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.anxin.qqb.R;
import com.sellalia.fragment.QQBDFragment;

public class QQBDActivity extends BaseActivity {

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_my_choose);
	}

	@Override
	protected void initView() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		QQBDFragment fragment = new QQBDFragment();
		// replace swaps out whatever fragment already sits in fl_container.
		ft.replace(R.id.fl_container, fragment);
		ft.commit();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
