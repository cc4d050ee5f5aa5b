/*
 * Binds each default price option string to the tv_name view of its row. The rows and their order
 * come from the list given to the AbstractHolderAdapter constructor.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

import java.util.List;

class DefaultPriceAdapter extends AbstractHolderAdapter<String> {

	final DefalutPriceActivity activity;

	DefaultPriceAdapter(DefalutPriceActivity activity, Context context, int resource, List<String> items) {
		super(context, resource, items);
		this.activity = activity;
	}

	@Override
	protected void bindData(ViewHolder viewHolder, String item) {
		viewHolder.setText(R.id.tv_name, item);
	}
}
