/*
 * Applies one month filter: it clears the middle list's selection, stores the month index, and
 * shows that month's formatted label. It closes the popup if it is showing, then requests quotes
 * with scrollPending set, which QLMTxbjReloadRunnable clears after scrolling.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.utils.DateUtils;

class QLMTxbjFilterClickListener implements View.OnClickListener
{
    private int filterIndex;
    final QLMTxbjFragment fragment;

    public QLMTxbjFilterClickListener( QLMTxbjFragment outer, int index )
    {
        fragment = outer;
        filterIndex = index;
    }

    @Override
    public void onClick( View v )
    {
        if ( fragment.midAdapter != null )
            fragment.midAdapter.clearSelection();
        fragment.monthIndex = filterIndex;
        // filterIndex must be a valid index into subInfo.months, or get throws.
        fragment.monthText.setText( DateUtils.formatMonth( fragment.subInfo.months.get( fragment.monthIndex ).intValue() ) );
        if ( fragment.monthPopup != null && fragment.monthPopup.isShowing() )
            fragment.monthPopup.dismiss();
        fragment.scrollPending = true;
        fragment.requestHq( true );
    }
}
