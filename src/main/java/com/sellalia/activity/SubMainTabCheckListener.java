package com.sellalia.activity;

import android.widget.RadioGroup;

/** A tab tap shows the page at the tab's place. */
class SubMainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final SubMainActivity activity;

	SubMainTabCheckListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (index >= 0) {
			activity.selectPage(index);
		}
	}
}
