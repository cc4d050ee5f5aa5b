/*
 * Binds each MenuItem of the title management list to its row by showing the item's name in
 * tv_name. The rows and their order come from the list passed to the constructor.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.MenuItem;

import java.util.List;

class TitleManageAdapter extends AbstractHolderAdapter<MenuItem> {

	final TxbjTitleManageActivity activity;

	TitleManageAdapter(TxbjTitleManageActivity activity, Context context, int resource,
                              List<MenuItem> modelList) {
		super(context, resource, modelList);
		this.activity = activity;
	}

	@Override
	protected void bindData(ViewHolder viewHolder, MenuItem item) {
		viewHolder.setText(R.id.tv_name, item.name);
	}
}
