/*
 * On a row tap, reads the code of the menu item at that index in app.mTMenu and saves it as
 * TXbj_title_zqdm. It returns the code with result code 103, then finishes the activity.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TitleManageItemClickListener implements AdapterView.OnItemClickListener {

	final TxbjTitleManageActivity activity;

	TitleManageItemClickListener(TxbjTitleManageActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The rows must match mTMenu.items in order, because the tapped index is used directly.
		String zqdm = activity.app.mTMenu.items.get(postion).code;
		activity.app.spUtils.put("TXbj_title_zqdm", zqdm);
		Intent intent = new Intent();
		intent.putExtra("TXbj_title_zqdm", zqdm);
		activity.setResult(103, intent);
		activity.finish();
	}
}
