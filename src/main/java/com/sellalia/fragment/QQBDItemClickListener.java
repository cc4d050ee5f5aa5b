/*
 * A tap on a list row opens the sub page for that row index, always with arguments 2 and true.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

class QQBDItemClickListener implements AdapterView.OnItemClickListener
{
    final QQBDFragment fragment;

    QQBDItemClickListener( QQBDFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int index, long id )
    {
        fragment.openSubPage( index, 2, true );
    }
}
