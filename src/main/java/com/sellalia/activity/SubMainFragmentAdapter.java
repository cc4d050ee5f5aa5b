/*
 * Pager adapter over SubMainActivity's fragment list. getItem and getFragment both index straight
 * into the list, and the count follows the list's current size.
 */
package com.sellalia.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sellalia.fragment.BaseFragment;

import java.util.List;

public class SubMainFragmentAdapter extends FragmentPagerAdapter {

	final SubMainActivity activity;
	List<BaseFragment> fragments;

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	/**
	 * The raw list is kept by reference and must hold only BaseFragment objects, because
	 * getFragment returns its entries as that type.
	 */
	public SubMainFragmentAdapter(SubMainActivity activity, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public BaseFragment getFragment(int position) {
		return fragments.get(position);
	}
}
