package com.sellalia.activity;

import android.support.v4.app.ac;
import android.support.v4.app.ao;
import android.support.v4.app.r;

import java.util.List;

class SubPageStateAdapter extends ao {

	final StockOpenActivity activity;
	List<r> fragments;

	public SubPageStateAdapter(StockOpenActivity activity, List fragments, ac fm) {
		super(fm);
		this.activity = activity;
		// The list is kept by reference, so adding or removing fragments changes the count b()
		// returns.
		this.fragments = fragments;
	}

	@Override
	public r a(int position) {
		return fragments.get(position);
	}

	@Override
	public int b() {
		return fragments.size();
	}
}
