/*
 * Handles a tap on a positions row that differs from the current selection. It notifies the
 * listener, saves the contract as JSON under the "hyinfo" preference, and tells a hosting
 * SubMainActivity with a non-null zxCallback whether the contract is already in the app's
 * mZxStockInfos. It then moves the single selected flag to the new row and refreshes the adapter.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.utils.PreferenceHelper;

class PositionsItemClickListener implements AdapterView.OnItemClickListener
{
    final PositionsFragment fragment;

    PositionsItemClickListener( PositionsFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View itemView, int position, long id )
    {
        // Tapping the row that is already selected does nothing; -1 in selectedIndex means no row
        // is selected, as checked below.
        if ( fragment.selectedIndex != position )
        {
            PositionInfo selection = fragment.positions.get( position );
            if ( fragment.listener != null )
            {
                fragment.listener.onPositionCleared( selection );
            }
            HyInfo h = new HyInfo();
            h.name = selection.contractName;
            h.code = selection.contractCode;
            // Exchange 1 (Shanghai) is option market 18; any other is 19.
            h.market = (byte) ( selection.marketType == 1 ? 18 : 19 );
            h.optionType = selection.optionType;
            h.direction = selection.direction;
            h.positionType = selection.positionType;
            // Serialises the HyInfo built from the position with Gson and stores it under
            // "hyinfo", replacing any earlier value.
            PreferenceHelper.getInstance( fragment.context ).put( "hyinfo", new Gson().toJson( h ) );

            boolean exist = false;
            for ( HyInfo info : fragment.app.mZxStockInfos )
            {
                // exist is true when the contract code appears in mZxStockInfos.
                if ( TextUtils.equals( info.code, h.code ) )
                {
                    exist = true;
                    break;
                }
            }

            if ( fragment.getActivity() instanceof SubMainActivity )
            {
                SubMainActivity smActivity = (SubMainActivity) fragment.getActivity();
                if ( smActivity != null && smActivity.zxCallback != null )
                {
                    smActivity.zxCallback.onZxChanged( exist );
                }
            }

            selection.selected = true;
            // Clears the old row's flag so at most one row is marked; skipped when selectedIndex
            // is -1. Example: moving from row 2 to row 5 unsets row 2, sets row 5, and
            // selectedIndex becomes 5.
            if ( fragment.selectedIndex != -1 )
                fragment.positions.get( fragment.selectedIndex ).selected = false;
            fragment.selectedIndex = position;
            fragment.adapter.refresh( fragment.positions );
        }
    }
}
