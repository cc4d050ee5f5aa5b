/*
 * Fills each row of the K-line info panel from a TrendItem: the label goes into the name view, and
 * the value's text and colour go into the value view, so each value can carry its own colour (for
 * example a rise versus a fall).
 */
package com.sellalia.view;

import android.content.Context;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

/** Rows of the K-line info panel. */
class PopupAdapter extends AbstractHolderAdapter<TrendItem> {
	final CapacityKLineView view;

	PopupAdapter(CapacityKLineView view, Context context, int layoutId) {
		super(context, layoutId);
		this.view = view;
	}

	@Override
	protected void convert(ViewHolder holder, TrendItem item) {
		holder.setText(R.id.tv_popup_name, item.label);
		TextView value = holder.getView(R.id.tv_popup_value);
		value.setText(item.value.text);
		value.setTextColor(item.value.color);
	}
}
