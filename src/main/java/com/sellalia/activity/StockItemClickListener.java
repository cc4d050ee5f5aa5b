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
		// leaves it unselected. -1 means no row yet.
		activity.stockList.get(position).selected = true;
		if (activity.lastQueryIndex != -1) {
			activity.stockList.get(activity.lastQueryIndex).selected = false;
		}
		activity.lastQueryIndex = position;
		activity.positionAdapter.updateData(activity.stockList);
	}
}
