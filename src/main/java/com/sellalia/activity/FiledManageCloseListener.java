/*
 * Click handler that closes the field management screen by finishing TxbjFiledManageActivity.
 */
package com.sellalia.activity;

import android.view.View;

class FiledManageCloseListener implements View.OnClickListener {

	final TxbjFiledManageActivity activity;

	FiledManageCloseListener(TxbjFiledManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
