package com.sellalia.activity;

import android.support.v4.widget.j;
import android.view.View;

import com.a.a.a_2;
import com.sellalia.utils.Logger;

class SubMainDrawerListener implements j {

	final SubMainActivity activity;

	SubMainDrawerListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(View view) {
		// 抽屉菜单关闭
		Logger.info(SubMainActivity.TAG, "抽屉菜单 关闭");
		activity.drawerOpen = false;
	}

	@Override
	public void a(View drawerView) {
		// 抽屉菜单打开
		Logger.info(SubMainActivity.TAG, "抽屉菜单 打开");
		activity.drawerOpen = true;
		// qqAccountInfo.info and gpAccountInfo.info must be non-null whenever the drawer opens.
		activity.app.QQZJZH = activity.app.qqAccountInfo.info.account;
		activity.app.GPZJZH = activity.app.gpAccountInfo.info.account;
	}

	@Override
	public void a(View drawerView, float slideOffset) {
		// Passes the drawer width times the slide offset, negated. A 600 px drawer half open gives
		// -300.
		a_2.a(activity.contentLayout.getChildAt(0), -drawerView.getMeasuredWidth() * slideOffset);
	}

	@Override
	public void a(int newState) {
	}
}
