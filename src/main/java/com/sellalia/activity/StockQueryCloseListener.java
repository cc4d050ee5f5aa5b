/*
 * Click handler that closes the stock query screen by finishing StockQueryActivity.
 */
package com.sellalia.activity;

import android.view.View;

class StockQueryCloseListener implements View.OnClickListener {

	final StockQueryActivity activity;

	StockQueryCloseListener(StockQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
