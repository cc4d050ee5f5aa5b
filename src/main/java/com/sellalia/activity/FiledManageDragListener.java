/*
 * Applies a drag-sort drop to fieldList and pushes the new order to the adapter.
 */
package com.sellalia.activity;

import com.sellalia.view.dslv.DragSortListener;

class FiledManageDragListener implements DragSortListener {

	final TxbjFiledManageActivity activity;

	FiledManageDragListener(TxbjFiledManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			// The code removes the entry and then inserts it at to. For example, dragging 0 to 2
			// in [a,b,c] gives [b,c,a].
			int str = activity.fieldList.get(from);
			activity.fieldList.remove(from);
			activity.fieldList.add(to, str);
			activity.adapter.updateData(activity.fieldList);
		}
	}
}
