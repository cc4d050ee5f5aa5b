/*
 * A bottom popup listing five expiry-month choices. Each row is tagged with its index 0..4, and a
 * tap reports the row's label and index to an OptionSelectCallback. Instances come only from
 * create, which first dismisses the popup held in the static current and then tracks the new one,
 * so at most one is tracked at a time. prepare sets a static flag that later constructors read, so
 * it must be called before create to change whether an outside tap closes the popup.
 */
package com.sellalia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * 到期月份选择（全部、当月、下月、下季、隔季，位置 0..4）。同一时间只保留一个弹窗。
 */
public class OptionSelectPopup extends PopupWindow implements View.OnClickListener {
	private static final String[] OPTIONS = {"全部", "当月", "下月", "下季", "隔季"};
	/**
	 * The one tracked popup. It is cleared by release, or by its own click while it is still the
	 * tracked one.
	 */
	private static OptionSelectPopup current;
	/**
	 * Defaults to true. Only the constructor reads it, so changing it does not affect popups
	 * already built.
	 */
	private static boolean cancelable = true;

	private final LinearLayout listLayout;
	private OptionSelectCallback callback;

	/** 之后创建的弹窗是否点外部即关闭 */
	public static void prepare(boolean outsideCancelable) {
		cancelable = outsideCancelable;
	}

	public static void release() {
		if (current != null) {
			current.dismiss();
			current = null;
		}
	}

	public static OptionSelectPopup create(Activity activity) {
		// Releasing first dismisses a popup that may still be showing before its reference is
		// replaced.
		release();
		current = new OptionSelectPopup(activity);
		return current;
	}

	private OptionSelectPopup(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.ql_popup_option_select, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listLayout = (LinearLayout) getContentView().findViewById(R.id.ll_option_list);
		for (int i = 0; i < OPTIONS.length; i++) {
			TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.ql_item_popup_text, listLayout, false);
			item.setText(OPTIONS[i]);
			// The index tag is read back in onClick as an Integer; for example 下季 carries 3.
			item.setTag(i);
			item.setOnClickListener(this);
			listLayout.addView(item);
		}
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(cancelable);
		setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * Marks only the row at position as selected. A position outside 0..4 clears every row.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < listLayout.getChildCount(); i++) {
			listLayout.getChildAt(i).setSelected(i == position);
		}
	}

	public void setOnPickListener(OptionSelectCallback callback) {
		this.callback = callback;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the callback runs, so the callback may open another popup.
		dismiss();
		// The check stops an older popup, already replaced by a newer create, from wiping the
		// newer reference.
		if (current == this) current = null;
		if (callback != null) {
			callback.onOptionSelected(((TextView) v).getText().toString(), (Integer) v.getTag());
		}
	}
}
