package com.sellalia.view.internal;

import android.view.View;

public interface OnRefreshListener<V extends View> {
	/** A pull passed its threshold; getCurrentMode() tells which end. Call onRefreshComplete() when done. */
	void onRefresh(PullToRefreshBase<V> refreshView);
}
