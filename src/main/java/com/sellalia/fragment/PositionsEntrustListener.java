package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class PositionsEntrustListener implements OrderConfirmListener
{
    final PositionsFragment fragment;

    PositionsEntrustListener( PositionsFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onConfirm()
    {
        // The loading text is shown before sendOrder(2) starts.
        fragment.showLoading( "委托中，请稍后..." );
        // Arms the two-step sequence: the close leg goes first, its reply sends the open leg.
        fragment.entrustStatus = 1;
        fragment.orderStep = 0;
        fragment.sendOrder( 2 );
    }
}
