/*
 * Keeps the tab bar in step with the pager. When a page is selected, the tabGroup child at the
 * same index is checked if it is a RadioButton; other child types are left alone.
 */
package com.sellalia.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

public class SubMainPageChangeListener implements ViewPager.OnPageChangeListener {

	final SubMainActivity activity;

	public SubMainPageChangeListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		View v = activity.tabGroup.getChildAt(position);
		if (v instanceof RadioButton) {
			((RadioButton) v).setChecked(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
