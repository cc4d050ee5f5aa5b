package com.sellalia.activity;

import android.view.View;

import com.anxin.qqb.R;

/** The search bar: 确定 looks the code up, 取消 brings the title back. */
class SubMainSearchActionListener implements View.OnClickListener {
	final SubMainActivity activity;

	SubMainSearchActionListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_search_ok) {
			activity.searchContract(activity.searchText.getText().toString().trim());
		} else {
			activity.searchLayout.setVisibility(View.GONE);
			activity.titleText.setVisibility(View.VISIBLE);
			activity.refreshNavigation();
		}
	}
}
