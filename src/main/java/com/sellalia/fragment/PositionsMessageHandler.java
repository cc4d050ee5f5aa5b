/*
 * Dispatches replies by msg.what and msg.arg1 on the thread whose Looper was current when it was
 * built, since it uses the no-argument Handler constructor. For arg1 36, what codes -100, 102 and
 * 106 only redraw the list. Code 100 carries a List<StockQuote> whose entries update
 * fragment.positions by index, copying prices and filling any missing derived columns before one
 * redraw. After the switch, any message with arg1 10 is also handed to the listener's
 * tradeCallback when the listener is a BaseFragment.
 */
package com.sellalia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

class PositionsMessageHandler extends Handler
{
    final PositionsFragment fragment;

    PositionsMessageHandler( PositionsFragment outer )
    {
        super();
        fragment = outer;
    }

    @Override
    public void handleMessage( Message msg )
    {
        super.handleMessage( msg );
        Logger.log( PositionsFragment.TAG16, "what:" + msg.what + " arg1:" + msg.arg1 );
        switch ( msg.what )
        {
            case -100:
            case 102:
            case 106:
                // Only request type 36 touches the positions list; other request types skip to the
                // forwarding check after the switch.
                if ( msg.arg1 == 36 )
                {
                    fragment.adapter.refresh( fragment.positions );
                }
                break;
            case 100:
                if ( msg.arg1 == 36 )
                {
                    // Quote n updates position n, so the list must be in the same order as
                    // fragment.positions. More quotes than positions throws
                    // IndexOutOfBoundsException, and fewer leaves the trailing positions
                    // unchanged.
                    List<StockQuote> quotes = (List<StockQuote>) msg.obj;
                    int idx = 0;
                    for ( StockQuote quote : quotes )
                    {
                        PositionInfo position = fragment.positions.get( idx );
                        position.lastPrice = PriceUtils.format( quote.lastPrice, quote.decimals, quote.decimals );
                        // The price a close can trade at: selling takes bid 1, buying takes ask 1.
                        position.sellPrice = PriceUtils.format( quote.buyPrice, quote.decimals, quote.decimals );
                        position.buyPrice = PriceUtils.format( quote.sellPrice, quote.decimals, quote.decimals );
                        position.settlePrice = PriceUtils.format( quote.settlePrice, quote.decimals, quote.decimals );
                        // Fill in derived columns only where the position data left them empty
                        if ( TextUtils.isEmpty( position.values.get( fragment.lastPriceKey ) ) )
                        {
                            position.values.put( fragment.lastPriceKey, position.lastPrice );
                        }
                        if ( TextUtils.isEmpty( position.values.get( fragment.avgPriceKey ) ) )
                        {
                            try
                            {
                                // Average price is marketValue / (holdQty × multiplier), e.g.
                                // 5000 / (1 × 10000) = 0.5, rounded half-up to quote.decimals
                                // places. A null or unparsable string, or a zero divisor
                                // (Infinity/NaN rejected by BigDecimal), ends in the catch and
                                // "0.00".
                                float val = Float.parseFloat( position.marketValue );
                                float quantity = Float.parseFloat( position.holdQty );
                                // multiplier is narrowed with shortValue, so the divisor is
                                // holdQty times that short value, computed in float.
                                float c = val / ( quantity * quote.multiplier.shortValue() );
                                // new BigDecimal(float) keeps the float's exact binary value, so
                                // setScale is what trims it to quote.decimals digits.
                                BigDecimal big = new BigDecimal( c );
                                big = big.setScale( quote.decimals, BigDecimal.ROUND_HALF_UP );
                                String value = big.toString();
                                position.values.put( fragment.avgPriceKey, value );
                            }
                            catch ( Exception e )
                            {
                                position.values.put( fragment.avgPriceKey, "0.00" );
                            }
                        }
                        // Profit uses the lastPrice string formatted just above, so it relies on
                        // the price copy having run first in this same pass.
                        if ( TextUtils.isEmpty( position.values.get( fragment.profitKey ) ) )
                        {
                            try
                            {
                                float prict = Float.parseFloat( position.costPrice );
                                float last = Float.parseFloat( position.lastPrice );
                                float quantity = Float.parseFloat( position.holdQty );
                                // Market value falls back to holdQty × costPrice × multiplier when
                                // the position has none, e.g. 1 × 0.5 × 10000 = 5000.
                                float mv = TextUtils.isEmpty( position.marketValue ) ? quantity * prict * quote.multiplier.shortValue() : Float.parseFloat( position.marketValue );
                                // Example: 1 × 10000 × 0.6 − 5000 = 1000, stored unrounded as
                                // "1000.0".
                                String value = String.valueOf( quantity * quote.multiplier.shortValue() * last - mv );
                                position.values.put( fragment.profitKey, value );
                            }
                            catch ( Exception e )
                            {
                                // Any parse failure, such as a null or non-numeric costPrice or
                                // lastPrice, stores "0.00" instead.
                                position.values.put( fragment.profitKey, "0.00" );
                            }
                        }
                        idx++;
                    }
                    // Redraws once, after every position in the batch has been updated.
                    fragment.adapter.refresh( fragment.positions );
                }
                break;
            default:
                break;
        }
        // The order page's own quote (arg1 10, reply and pushes) shares the quote link whose
        // handler this one took over, so it is handed back.
        if ( msg.arg1 == 10 && fragment.listener instanceof BaseFragment )
        {
            ( (BaseFragment) fragment.listener ).tradeCallback.handleMessage( msg );
        }
    }
}
