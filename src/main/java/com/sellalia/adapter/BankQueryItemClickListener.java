package com.sellalia.adapter;

import android.view.View;

/** Click on a transfer-flow cell; like the order query cells, a click has no effect. */
class BankQueryItemClickListener implements View.OnClickListener {
	final BankQueryAdapter adapter;
	final int position;

	BankQueryItemClickListener(BankQueryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
	}
}
