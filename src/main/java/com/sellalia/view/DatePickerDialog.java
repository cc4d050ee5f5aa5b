package com.sellalia.view;

import android.content.Context;

/** The stock history screen's name for DatePickerPopup. */
public class DatePickerDialog extends DatePickerPopup {
	public DatePickerDialog(Context context, int year, int monthOfYear, int dayOfMonth, DatePickerCallback callback) {
		super(context, year, monthOfYear, dayOfMonth, callback);
	}
}
