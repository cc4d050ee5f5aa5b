/*
 * Binds each StockQueryLabelItem to its row by putting the item's label into tv_label. The item's
 * selected flag is not reflected by this binding.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

import java.util.List;

class StockQueryLabelAdapter extends AbstractHolderAdapter<StockQueryLabelItem> {

	final StockQueryActivity activity;

	StockQueryLabelAdapter(StockQueryActivity activity, Context context, int resource,
                                  List<StockQueryLabelItem> dataList) {
		super(context, resource, dataList);
		this.activity = activity;
	}

	@Override
	protected void bindData(ViewHolder viewHolder, StockQueryLabelItem item) {
		viewHolder.setText(R.id.tv_label, item.label);
	}
}
