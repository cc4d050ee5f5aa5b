/*
 * Scrolls the left title bar and the left horizontal scroll view fully to their right ends, then
 * scrolls to the highlighted entry of dataList.
 */
package com.sellalia.fragment;

import android.view.View;

class QLMTxbjScrollResetRunnable implements Runnable
{
    final QLMTxbjFragment fragment;

    QLMTxbjScrollResetRunnable( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void run()
    {
        fragment.leftTitleHscl.fullScroll( View.FOCUS_RIGHT );
        fragment.leftHsclView.fullScroll( View.FOCUS_RIGHT );
        fragment.scrollToHighlight( fragment.dataList );
    }
}
