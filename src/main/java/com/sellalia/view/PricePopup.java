/*
 * A bottom popup that lists stock market-price order types. fiveLevel true shows the two SH
 * entries and false shows the five SZ entries. A tap dismisses the popup and passes the tapped
 * label text, not an index, to PriceSelectListener.onSelected. setTitle sets the header above the
 * list.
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
 * 股票市价委托方式列表：上海（五档）两种，深圳五种。
 */
public class PricePopup extends PopupWindow implements View.OnClickListener {
	private static final String[] SH = {"五档即成剩撤", "五档即成剩转限价"};
	private static final String[] SZ = {"对方最优价格", "本方最优价格", "即时成交剩余撤销", "五档即成剩撤", "全额成交或撤销"};

	private final TextView titleView;
	private PriceSelectListener listener;

	public PricePopup(Activity activity, boolean fiveLevel) {
		// Created focusable, so the back key as well as an outside tap closes the popup.
		super(LayoutInflater.from(activity).inflate(R.layout.ql_popup_price, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		titleView = (TextView) view.findViewById(R.id.tv_price_title);
		LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_price_list);
		// One inflated row per label of the chosen list, in array order.
		for (String name : fiveLevel ? SH : SZ) {
			TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.ql_item_popup_text, list, false);
			item.setText(name);
			item.setOnClickListener(this);
			list.addView(item);
		}
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupAnimation);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setOnPriceSelectListener(PriceSelectListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the listener runs.
		dismiss();
		if (listener != null) {
			// Callers must match on these exact strings; "五档即成剩撤" appears in both lists, so the
			// label alone does not tell the market.
			listener.onSelected(((TextView) v).getText().toString());
		}
	}
}
