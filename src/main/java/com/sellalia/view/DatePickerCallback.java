package com.sellalia.view;

/** The date picked in a DatePickerPopup; monthOfYear counts from 1. */
public interface DatePickerCallback {
	void onDateSelected(int year, int monthOfYear, int dayOfMonth);
}
