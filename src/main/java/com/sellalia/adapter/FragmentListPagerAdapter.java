package com.sellalia.adapter;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.ao {

	private List<android.support.v4.app.r> fragments;

	public FragmentListPagerAdapter(android.support.v4.app.ac fm, List<android.support.v4.app.r> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public android.support.v4.app.r a(int position) {
		return fragments.get(position);
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}
}
