package com.sellalia.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellalia.utils.Logger;

class BankPasswordConfirmListener implements View.OnClickListener {

	final BankTransferActivity activity;
	final EditText editText;
	final AlertDialog dialog;
	final int type;

	BankPasswordConfirmListener(BankTransferActivity activity, EditText editText, AlertDialog dialog, int type) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.transferPassword = editText.getText().toString().trim();

		Logger.verbose(BankTransferActivity.TAG, "000:");

		// Empty or whitespace-only input keeps the dialog open and sends nothing.
		if (TextUtils.isEmpty(activity.transferPassword)) {
			activity.showToast("请输入密码！");
			return;
		}

		// 关闭转账密码输入框
		dialog.dismiss();

		activity.showLoading("请求数据,请稍后...");
		// isBankTransfer selects the Qq methods; otherwise the Gp methods are used.
		if (activity.isBankTransfer) { // QQ银行号
			// Type 0 queries the balance, while types 1 and 2 call the transfer with directions 1
			// and 2. Any other type leaves the loading indicator up and sends no request.
			switch (type) {
				case 0: // 银行余额查询
					activity.queryBankBalanceQq();
					break;
				case 1:
					activity.transferBankSecuritiesQq(1);
					break;
				case 2:
					activity.transferBankSecuritiesQq(2);
					break;
			}
		} else { // GP银行号
			switch (type) {
				case 0: // 银行余额查询
					activity.queryBankBalanceGp();
					break;
				case 1:
					activity.transferBankSecuritiesGp(1);
					break;
				case 2:
					activity.transferBankSecuritiesGp(2);
					break;
			}
		}
	}
}
