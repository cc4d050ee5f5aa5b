package com.sellalia.fragment;

import android.widget.ScrollView;

import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshBase;

class QueryPullRefreshListener implements OnRefreshListener<ScrollView>
{
    final QueryFragment fragment;

    QueryPullRefreshListener( QueryFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onRefresh( PullToRefreshBase<ScrollView> refreshView )
    {
        // Pulling from the start reloads rows 0 to rowOffset. Pulling from the end requests the
        // next page, e.g. rowOffset 40 and pageSize 20 request rows 40–59. loadingMore records
        // which pull was made.
        if ( refreshView.getCurrentMode() == Mode.PULL_FROM_START )
        {
            fragment.loadingMore = false;
            fragment.requestPage( 0, fragment.rowOffset );
        }
        else if ( refreshView.getCurrentMode() == Mode.PULL_FROM_END )
        {
            fragment.loadingMore = true;
            fragment.requestPage( fragment.rowOffset, fragment.pageSize );
        }
    }
}
