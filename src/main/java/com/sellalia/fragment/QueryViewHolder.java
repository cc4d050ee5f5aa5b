/*
 * Holds the row's LinearLayout, whose child TextViews QueryListAdapter creates once and rewrites
 * on each bind.
 */
package com.sellalia.fragment;

import android.widget.LinearLayout;

class QueryViewHolder
{
    LinearLayout cellContainer;
    final QueryListAdapter adapter;

    QueryViewHolder( QueryListAdapter outer )
    {
        adapter = outer;
    }
}
