package com.sellalia.activity;

import android.view.View;

class StockItemClickListener implements View.OnClickListener {

	final StockOpenActivity activity;
	private int position;

	public StockItemClickListener(StockOpenActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The new row is marked before the old one is cleared, so tapping the already selected row
		// leaves it unselected, and tapping it once more selects it again. -1 means no row yet.
		boolean reselect = position == activity.lastQueryIndex && !activity.stockList.get(position).selected;
		activity.stockList.get(position).selected = true;
		if (activity.lastQueryIndex != -1 && !reselect) {
			activity.stockList.get(activity.lastQueryIndex).selected = false;
		}
		activity.lastQueryIndex = position;
		activity.positionAdapter.updateData(activity.stockList);
	}
}
