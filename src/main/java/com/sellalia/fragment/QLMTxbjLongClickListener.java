/*
 * A long press opens the sub activity with false and 4 for the fragment's selectedItem, and does
 * nothing when none is selected; it returns false, so the press is not consumed.
 */
package com.sellalia.fragment;

import android.view.View;

class QLMTxbjLongClickListener implements View.OnLongClickListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjLongClickListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public boolean onLongClick( View view )
    {
        if ( fragment.selectedItem != null )
        {
            fragment.openSubActivity( false, 4, fragment.selectedItem );
        }
        return false;
    }
}
