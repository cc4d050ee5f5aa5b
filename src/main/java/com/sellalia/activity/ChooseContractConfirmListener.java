/*
 * Confirm click that ends the contract chooser with result code 988 and no data intent.
 */
package com.sellalia.activity;

import android.view.View;

class ChooseContractConfirmListener implements View.OnClickListener {

	final ChooseContractActivity activity;

	ChooseContractConfirmListener(ChooseContractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(988);
		activity.finish();
	}
}
