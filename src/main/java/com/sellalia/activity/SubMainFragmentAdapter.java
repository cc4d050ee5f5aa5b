package com.sellalia.activity;

import android.support.v4.app.ac;
import android.support.v4.app.ar;
import android.support.v4.app.r;

import com.sellalia.fragment.BaseFragment;

import java.util.List;

public class SubMainFragmentAdapter extends ar {

	final SubMainActivity activity;
	List<BaseFragment> fragments;

	@Override
	public r a(int position) {
		return getFragment(position);
	}

	/**
	 * The raw List is not checked. A non-BaseFragment element fails with ClassCastException only
	 * when getFragment reaches it.
	 */
	public SubMainFragmentAdapter(SubMainActivity activity, ac fm, List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public int b() {
		return fragments.size();
	}

	public BaseFragment getFragment(int position) {
		return fragments.get(position);
	}
}
