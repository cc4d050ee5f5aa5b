/*
 * Click handler that closes the withdraw screen by finishing StockWithdrawActivity.
 */
package com.sellalia.activity;

import android.view.View;

class StockWithdrawCloseListener implements View.OnClickListener {

	final StockWithdrawActivity activity;

	StockWithdrawCloseListener(StockWithdrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
