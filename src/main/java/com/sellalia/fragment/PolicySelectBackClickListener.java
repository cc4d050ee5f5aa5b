/*
 * Closes the host activity of a PolicySelectFragment when the bound view is tapped, whatever that
 * view is.
 */
package com.sellalia.fragment;

import android.view.View;

class PolicySelectBackClickListener implements View.OnClickListener {

    final PolicySelectFragment fragment;

    PolicySelectBackClickListener(final PolicySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
