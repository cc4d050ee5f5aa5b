/*
 * Closes the host activity on click; this relies on the fragment still being attached, since
 * getActivity() is null otherwise.
 */
package com.sellalia.fragment;

import android.view.View;

class MoreBackClickListener implements View.OnClickListener  {
    final MoreFragment fragment;

    MoreBackClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
