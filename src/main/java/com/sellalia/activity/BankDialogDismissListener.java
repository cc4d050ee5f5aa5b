/*
 * Click handler that dismisses the AlertDialog passed to its constructor, whichever view it is
 * attached to.
 */
package com.sellalia.activity;

import android.app.AlertDialog;
import android.view.View;

class BankDialogDismissListener implements View.OnClickListener {

	final BankTransferActivity activity;
	final AlertDialog dialog;

	BankDialogDismissListener(BankTransferActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
