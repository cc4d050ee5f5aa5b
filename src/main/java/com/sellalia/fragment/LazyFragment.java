/*
 * Turns setUserVisibleHint into two hooks. Gaining visibility records isVisibleToUser and runs
 * onLazyLoad, which calls loadData by default. Losing it clears the flag and runs onLazyHide,
 * which does nothing by default.
 */
package com.sellalia.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(this.getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onLazyLoad();
        } else {
            this.isVisibleToUser = false;
            onLazyHide();
        }
    }

    protected void onLazyLoad() {
        loadData();
    }

    protected void onLazyHide() {}

    protected abstract void loadData();
}
