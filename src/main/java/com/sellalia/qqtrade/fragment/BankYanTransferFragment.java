/*
 * Lazy fragment whose getLayoutId returns 0, so BaseLazyFragment inflates no layout and skips
 * initView; its two visibility callbacks only write debug log lines.
 */
package com.sellalia.qqtrade.fragment;

import com.sellalia.utils.Logger;

public class BankYanTransferFragment extends BaseLazyFragment {

    private static final String TAG = BankYanTransferFragment.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onFirstUserVisible() {
        Logger.d(TAG, "onFirstUserVisible");
    }

    @Override
    public void onUserVisible() {
        Logger.d(TAG, "onUserVisible");
    }
}
