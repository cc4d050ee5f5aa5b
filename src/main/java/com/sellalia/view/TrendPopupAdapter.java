/*
 * Binds each TrendPopupItem into one popup row: the label goes to the name view, and the value's
 * text and colour go to the value view.
 */
package com.sellalia.view;

import android.content.Context;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

/** Rows of the trend chart popup. */
class TrendPopupAdapter extends AbstractHolderAdapter<TrendPopupItem> {
	final TrendLayout layout;

	TrendPopupAdapter(TrendLayout layout, Context context, int layoutId) {
		super(context, layoutId);
		this.layout = layout;
	}

	@Override
	protected void convert(ViewHolder holder, TrendPopupItem item) {
		holder.setText(R.id.tv_popup_name, item.label);
		TextView value = holder.getView(R.id.tv_popup_value);
		// Text and colour come from the same ColoredText, so each value shows in its own colour.
		value.setText(item.value.text);
		value.setTextColor(item.value.color);
	}
}
