/*
 * Back button handler that finishes the hosting activity, ending that whole screen rather than
 * popping the fragment.
 */
package com.sellalia.fragment;

import android.view.View;

class QLMTxbjBackClickListener implements View.OnClickListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjBackClickListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onClick( View v )
    {
        fragment.getActivity().finish();
    }
}
