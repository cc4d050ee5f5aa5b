/*
 * Two constructors choose the mode. The list mode keeps a title, items and an item listener; the
 * minutes mode fixes the title and keeps only the progress listener, which onClick checks first.
 */
package com.sellalia.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellalia.view.OnItemSelectListener;
import com.sellalia.view.OnProgressListener;
import com.sellalia.view.PeriodDialog;

/** Opens a list of choices, or the minutes dialog when made with an OnProgressListener. */
class PickerClickListener implements View.OnClickListener {
	final Context context;
	final String title;
	final String[] items;
	final OnItemSelectListener itemListener;
	final OnProgressListener progressListener;

	PickerClickListener(Context context, String title, String[] items, OnItemSelectListener listener) {
		this.context = context;
		this.title = title;
		this.items = items;
		this.itemListener = listener;
		this.progressListener = null;
	}

	PickerClickListener(Context context, OnProgressListener listener) {
		this.context = context;
		this.title = "超时退出(分钟)";
		this.items = null;
		this.itemListener = null;
		this.progressListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (progressListener != null) {
			// Keeps only the digits of the clicked text, so "30分钟" becomes "30". A view that is
			// not a TextView gives "", which the dialog turns into 30.
			String minutes = v instanceof TextView ? ((TextView) v).getText().toString().replaceAll("\\D", "") : "";
			new ProgressTimeDialog(context, title, minutes, progressListener).show();
			return;
		}
		PeriodDialog dialog = new PeriodDialog(context);
		dialog.setDialogTitle(title);
		dialog.setItems(items, itemListener);
		dialog.show();
	}
}
