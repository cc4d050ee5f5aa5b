/*
 * Retries opening a sub page by calling openSubPage again with the page index and flag captured at
 * construction, always with 2 as the middle argument.
 */
package com.sellalia.fragment;

import android.view.View;

class QQBDRetryClickListener implements View.OnClickListener
{
    private int page;
    private boolean flag;
    final QQBDFragment fragment;

    QQBDRetryClickListener( QQBDFragment outer, int index, boolean futures )
    {
        fragment = outer;
        page = index;
        flag = futures;
    }

    @Override
    public void onClick( View view )
    {
        fragment.openSubPage( page, 2, flag );
    }
}
