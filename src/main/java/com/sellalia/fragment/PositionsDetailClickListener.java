/*
 * Opens the order dialog for one row's position: it records the position as the fragment's
 * selectedItem, then loads it into the dialog and shows the dialog over the activity's drawer
 * layout.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.bean.PositionInfo;
import com.sellalia.view.OrderDialog;

class PositionsDetailClickListener implements View.OnClickListener
{
    private PositionInfo position;
    final PositionsFragment fragment;

    public PositionsDetailClickListener( PositionsFragment outer, PositionInfo inf )
    {
        fragment = outer;
        position = inf;
    }

    @Override
    public void onClick( View v )
    {
        fragment.selectedItem = position;
        // The dialog is created and wired to headerListener only once, then reused; later clicks
        // only swap the position it shows.
        if ( fragment.pendingDialog == null )
        {
            fragment.pendingDialog = new OrderDialog( fragment.context );
            fragment.pendingDialog.setListener( fragment.headerListener );
        }
        fragment.pendingDialog.setPosition( position );
        fragment.pendingDialog.showAt( fragment.getActivity().findViewById( R.id.id_drawerLayout ) );
    }
}
