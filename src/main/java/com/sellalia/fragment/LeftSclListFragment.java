/*
 * Base fragment that gives subclasses an empty int-keyed titleMap.
 */
package com.sellalia.fragment;

import android.util.SparseArray;

public abstract class LeftSclListFragment extends BaseFragment {

    protected SparseArray<String> titleMap = new SparseArray<>();
}
