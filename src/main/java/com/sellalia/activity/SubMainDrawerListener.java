/*
 * Tracks whether the drawer is open on SubMainActivity. When the drawer opens, it copies the
 * option and stock account numbers into QQZJZH and GPZJZH. As the drawer slides, the content
 * slides left with it.
 */
package com.sellalia.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.sellalia.utils.Logger;

class SubMainDrawerListener implements DrawerLayout.DrawerListener {

	final SubMainActivity activity;

	SubMainDrawerListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed(View view) {
		// 抽屉菜单关闭
		Logger.info(SubMainActivity.TAG, "抽屉菜单 关闭");
		activity.drawerOpen = false;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// 抽屉菜单打开
		Logger.info(SubMainActivity.TAG, "抽屉菜单 打开");
		activity.drawerOpen = true;
		activity.app.QQZJZH = activity.app.qqAccountInfo.info.account;
		activity.app.GPZJZH = activity.app.gpAccountInfo.info.account;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// With a 300 px drawer at offset 0.5, the first content child moves by -150 px.
		ViewHelper.setTranslationX(activity.contentLayout.getChildAt(0), -drawerView.getMeasuredWidth() * slideOffset);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
