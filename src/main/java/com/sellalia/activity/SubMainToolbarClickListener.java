/*
 * Routes toolbar clicks by view id. The back button finishes the activity and the more icon opens
 * the more menu. A title tap only logs currentIndex.
 */
package com.sellalia.activity;

import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.utils.Logger;

class SubMainToolbarClickListener implements View.OnClickListener {

	final SubMainActivity activity;

	SubMainToolbarClickListener(SubMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_back) {  // 返回
			activity.finish();
		} else if (id == R.id.iv_more) { // 更多
			activity.showMoreMenu();
		} else if (id == R.id.tv_title) { // 点击标题
			Logger.debug("checkId:", activity.currentIndex + "");
			if (activity.currentIndex == 4) {
			}
		}
	}
}
