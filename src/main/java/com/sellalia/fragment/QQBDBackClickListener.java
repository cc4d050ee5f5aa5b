/*
 * Back button handler that finishes the hosting activity, ending that whole screen rather than
 * popping the fragment.
 */
package com.sellalia.fragment;

import android.view.View;

class QQBDBackClickListener implements View.OnClickListener
{
    final QQBDFragment fragment;

    QQBDBackClickListener( QQBDFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onClick( View v )
    {
        fragment.getActivity().finish();
    }
}
