package com.sellalia.activity;

import android.support.v4.view.df;
import android.view.View;
import android.widget.RadioButton;

public class SubMainPageChangeListener implements df {

	final SubMainActivity activity;

	public SubMainPageChangeListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void a(int position) {
		// The page position indexes tabGroup children directly, so tabs must be in page order.
		// Children that are not RadioButtons are skipped.
		View v = activity.tabGroup.getChildAt(position);
		if (v instanceof RadioButton) {
			((RadioButton) v).setChecked(true);
		}
	}

	@Override
	public void b(int state) {
	}
}
