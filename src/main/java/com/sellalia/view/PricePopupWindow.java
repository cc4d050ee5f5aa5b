/*
 * A bottom price pad for option orders. The upper rows hold the named price types and, depending
 * on marketType, market-order types; below them is a numeric keypad that edits the input text.
 * Keys tagged "type" dismiss the pad at once and report their label. Keys tagged "key" only change
 * the input, which OK reports after dropping a trailing dot. Every report goes through select,
 * which dismisses before calling NumberPadCallback.onPriceSelected.
 */
package com.sellalia.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * 期权委托价格键盘：上方是价格类型（按合约市场给出市价类型），下方是数字键，确定后回调输入的价格。
 */
public class PricePopupWindow extends PopupWindow implements View.OnClickListener {
	private static final String[] NAMED = {"对手价", "挂单价", "涨停价", "跌停价"};
	private static final String[] SH_MARKET = {"市价转限", "市价IOC", "市价FOK"};
	private static final String[] SZ_MARKET = {"对方最优价", "本方最优价", "即时成交剩余撤销", "五档即成剩撤", "全额成交或撤销"};
	private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"};

	private final Activity activity;
	private final TextView inputView;
	private final int decimals;
	private NumberPadCallback callback;

	public PricePopupWindow(Activity activity, String priceTypeName, boolean priceNumeric, int decimals, int marketType) {
		super(LayoutInflater.from(activity).inflate(R.layout.ql_popup_price_window, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.decimals = decimals;
		View view = getContentView();
		inputView = (TextView) view.findViewById(R.id.tv_price_input);
		// With priceNumeric the current price text is shown for editing. Otherwise the input
		// starts empty, so a type name never becomes part of a typed number.
		inputView.setText(priceNumeric ? priceTypeName : "");
		LinearLayout types = (LinearLayout) view.findViewById(R.id.ll_price_types);
		addRows(types, NAMED, 4, "type");
		// marketType 18 adds SH_MARKET, 19 adds SZ_MARKET, and any other value adds no market
		// rows.
		addRows(types, marketType == 18 ? SH_MARKET : marketType == 19 ? SZ_MARKET : new String[0], 3, "type");
		addRows((LinearLayout) view.findViewById(R.id.ll_price_keys), KEYS, 3, "key");
		view.findViewById(R.id.tv_price_ok).setOnClickListener(this);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * Splits labels into rows of perRow and tags each key with its kind. NAMED at 4 per row gives
	 * one row; SZ_MARKET at 3 per row gives rows of 3 and 2.
	 */
	private void addRows(LinearLayout parent, String[] labels, int perRow, String tag) {
		LinearLayout row = null;
		for (int i = 0; i < labels.length; i++) {
			if (i % perRow == 0) {
				row = new LinearLayout(activity);
				parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			TextView key = (TextView) LayoutInflater.from(activity).inflate(R.layout.ql_item_price_key, row, false);
			key.setText(labels[i]);
			key.setTag(tag);
			key.setOnClickListener(this);
			row.addView(key);
		}
	}

	public void setPriceCallback(NumberPadCallback callback) {
		this.callback = callback;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_price_ok) {
			String price = inputView.getText().toString();
			// OK with an empty input or a lone "." does nothing and leaves the pad open.
			if (!TextUtils.isEmpty(price) && !".".equals(price)) {
				// A trailing dot is dropped, so "12." is reported as "12".
				select(price.endsWith(".") ? price.substring(0, price.length() - 1) : price);
			}
			return;
		}
		String label = ((TextView) v).getText().toString();
		// Type keys are handled before any keypad editing and ignore the input.
		if ("type".equals(v.getTag())) {
			select(label);
			return;
		}
		String input = inputView.getText().toString();
		if ("删除".equals(label)) {
			// Delete removes the last character and does nothing on an empty input.
			if (input.length() > 0) inputView.setText(input.substring(0, input.length() - 1));
			return;
		}
		int dot = input.indexOf('.');
		// A dot is refused when one is already present or when the price has no decimals. A dot on
		// an empty input gives ".", which OK then ignores.
		if (".".equals(label) && (dot >= 0 || decimals <= 0)) return;
		// Caps the digits after the dot at decimals. With decimals 3, "0.12" gives 4 - 1 = 3,
		// which is not greater than 3, so it becomes "0.123"; the next digit gives 5 - 1 = 4 > 3
		// and is refused.
		if (dot >= 0 && !".".equals(label) && input.length() - dot > decimals) return;
		inputView.setText(input + label);
	}

	/**
	 * Shared by OK and the type keys: it closes the pad, then reports.
	 */
	private void select(String price) {
		dismiss();
		if (callback != null) {
			callback.onPriceSelected(price);
		}
	}
}
