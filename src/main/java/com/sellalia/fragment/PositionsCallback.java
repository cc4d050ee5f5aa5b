/*
 * Listener contract with three notifications: a position selected, a trade response received, and
 * a position cleared.
 */
package com.sellalia.fragment;

import com.sellalia.bean.PositionInfo;
import com.sellalia.protocol.TradeResponse;

public interface PositionsCallback
{
    public void onPositionSelected( PositionInfo position );
    public void onQuoteUpdated( TradeResponse position );
    public void onPositionCleared( PositionInfo position );
}
