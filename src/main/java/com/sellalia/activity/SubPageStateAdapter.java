package com.sellalia.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

class SubPageStateAdapter extends FragmentStatePagerAdapter {

	final StockOpenActivity activity;
	List<Fragment> fragments;

	public SubPageStateAdapter(StockOpenActivity activity, List fragments, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		// The list is kept by reference, so adding or removing fragments changes the count getCount()
		// returns.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
