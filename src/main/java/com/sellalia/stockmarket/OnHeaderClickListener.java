package com.sellalia.stockmarket;

import android.view.View;

public interface OnHeaderClickListener {
	/** item is the SortItem of the tapped title. */
	void onHeaderClick(View v, Object item);
}
