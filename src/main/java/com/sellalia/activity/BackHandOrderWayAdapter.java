/*
 * Binds each string of the order-way list to the tv_name view of its row. The context, row layout
 * and items come through the AbstractHolderAdapter constructor.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

import java.util.List;

class BackHandOrderWayAdapter extends AbstractHolderAdapter<String> {

	final BackHandOrderWayActivity activity;

	BackHandOrderWayAdapter(BackHandOrderWayActivity activity, Context context, int resource, List<String> items) {
		super(context, resource, items);
		this.activity = activity;
	}

	@Override
	protected void bindData(ViewHolder viewHolder, String item) {
		viewHolder.setText(R.id.tv_name, item);
	}
}
