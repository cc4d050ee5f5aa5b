/*
 * Lazy fragment with layout id 0, so the base class inflates nothing; every override has an empty
 * body.
 */
package com.sellalia.qqtrade.fragment;

public class LockUnlockFragment extends BaseLazyFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onUserVisible() {

    }
}
