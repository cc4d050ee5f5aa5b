/*
 * Stores the header tab index as orderStep, then shows the close confirmation for tab 0 or the
 * open confirmation for tab 1; other indexes only set orderStep.
 */
package com.sellalia.fragment;

import com.sellalia.view.HeaderListener;

class PositionsTabSelectListener implements HeaderListener
{
    final PositionsFragment fragment;

    PositionsTabSelectListener( PositionsFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onTabSelected( final int index )
    {
        fragment.orderStep = index;
        switch ( index )
        {
            case 0:
                fragment.showCloseConfirm();
                break;
            case 1:
                fragment.showOpenConfirm();
                break;
        }
    }
}
