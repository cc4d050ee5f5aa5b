/*
 * Scrolls to the highlighted entry of dataList, then clears scrollPending, which
 * QLMTxbjFilterClickListener sets before requesting quotes.
 */
package com.sellalia.fragment;

class QLMTxbjReloadRunnable implements Runnable
{
    final QLMTxbjFragment fragment;

    QLMTxbjReloadRunnable( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void run()
    {
        fragment.scrollToHighlight( fragment.dataList );
        fragment.scrollPending = false;
    }
}
