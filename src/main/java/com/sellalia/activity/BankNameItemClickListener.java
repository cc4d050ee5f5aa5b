/*
 * On a row tap, casts the matching entry of the items list to BankInfo and returns its bankName
 * under the Bank_Name extra with RESULT_OK. It then finishes the activity.
 */
package com.sellalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.BankInfo;

import java.util.ArrayList;

class BankNameItemClickListener implements AdapterView.OnItemClickListener {

	final BankNameActivity activity;
	/**
	 * Raw list whose entries must be BankInfo objects in row order, or the cast on tap fails.
	 */
	final ArrayList items;

	BankNameItemClickListener(BankNameActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.resultIntent = new Intent();
		activity.resultIntent.putExtra("Bank_Name", ((BankInfo) items.get(position)).bankName);
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}
}
