package com.sellalia.activity;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.utils.ColumnTitles;

import java.util.List;

/**
 * Column rows of the field managers: the column title, a mark when the column is shown, and the
 * drag handle.
 */
class FiledManageAdapter extends AbstractHolderAdapter<Integer> {
	final TxbjFiledManageActivity activity;

	FiledManageAdapter(TxbjFiledManageActivity activity, List<Integer> fields) {
		super(activity, R.layout.ql_item_listview_filed_manage, fields);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, Integer field) {
		holder.setText(R.id.tv_name, ColumnTitles.getTitle(field));
		holder.setVisible(R.id.tv_check, activity.chosen.contains(field));
	}
}
