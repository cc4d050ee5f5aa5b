/*
 * Back button handler that finishes the hosting activity, ending that whole screen rather than
 * popping the fragment.
 */
package com.sellalia.fragment;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener
{
    final SettingFragment fragment;

    SettingBackClickListener( SettingFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onClick( View v )
    {
        fragment.getActivity().finish();
    }
}
