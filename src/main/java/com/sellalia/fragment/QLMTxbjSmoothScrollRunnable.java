package com.sellalia.fragment;

class QLMTxbjSmoothScrollRunnable implements Runnable
{
    final QLMTxbjFragment fragment;
    final int index;

    QLMTxbjSmoothScrollRunnable( QLMTxbjFragment outer, int i )
    {
        fragment = outer;
        index = i;
    }

    @Override
    public void run()
    {
        // The left row scrolls to scrollDistance and the matching right row resets to 0.
        fragment.leftScrollViews.get( index ).smoothScrollTo( fragment.scrollDistance, 0 );
        fragment.rightScrollViews.get( index ).smoothScrollTo( 0, 0 );
    }
}
