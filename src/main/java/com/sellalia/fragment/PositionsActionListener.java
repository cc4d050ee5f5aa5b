/*
 * When an order dialog is confirmed, forwards to the owning positions fragment's submitEntrust,
 * adding no data of its own.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class PositionsActionListener implements OrderConfirmListener
{
    final PositionsFragment fragment;

    PositionsActionListener( PositionsFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onConfirm()
    {
        fragment.submitEntrust();
    }
}
