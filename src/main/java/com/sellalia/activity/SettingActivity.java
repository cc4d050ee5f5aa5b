/*
 * Places a SettingFragment alone in a full screen and passes isshowback true, where the main
 * screen's copy passes false.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.anxin.qqb.R;
import com.sellalia.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {

	/**
	 * Public, so other code can reach the fragment this screen shows.
	 */
	public SettingFragment settingFragment = null;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_my_choose);
	}

	@Override
	protected void initView() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putBoolean("isshowback", true);
		settingFragment = SettingFragment.newInstance(bundle);
		ft.replace(R.id.fl_container, settingFragment);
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
