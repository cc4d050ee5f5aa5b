/*
 * A bottom popup, built entirely in code, with a cancel/OK bar above an Android DatePicker. The
 * constructor takes a month counted from 1 and shifts it to the picker's 0-based month. OK shifts
 * it back before calling DatePickerCallback, so callers only ever handle 1-based months. Either
 * button dismisses the popup, but only OK with a non-null callback reports a date.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 日期选择弹出层：底部弹出，确定后把所选日期（月份从 1 起）交给回调。
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

	private final DatePicker datePicker;
	private final Button okButton;
	private final DatePickerCallback callback;

	public DatePickerPopup(Context context, int year, int monthOfYear, int dayOfMonth, DatePickerCallback callback) {
		super(context);
		this.callback = callback;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		datePicker = new DatePicker(context);
		// DatePicker months run 0..11, so a caller's March (3) is set as index 2. No change
		// listener is attached because the date is only read when OK is pressed.
		datePicker.init(year, monthOfYear - 1, dayOfMonth, null);
		root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the picker's fields can take input; together with outside-touchable and the
		// background drawable, a tap outside closes the popup without reporting.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/** 在 parent 所在窗口底部显示 */
	public void showAt(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton && callback != null) {
			// Clearing focus commits a value still being edited in a picker field, so the getters
			// below read what the user sees.
			datePicker.clearFocus();
			// Shifts the 0-based month back to 1-based: picker index 11 is reported as 12.
			callback.onDateSelected(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
		}
		// Runs for cancel as well as OK, and on OK only after the callback has returned.
		dismiss();
	}
}
