/*
 * Moves the left and middle lists to the same row and top offset together so the side-by-side
 * lists stay aligned; the value stored as column is used as the pixel offset from the top.
 */
package com.sellalia.fragment;

class QLMTxbjScrollPositionRunnable implements Runnable
{
    final int row;
    final int column;
    final QLMTxbjFragment fragment;

    QLMTxbjScrollPositionRunnable( QLMTxbjFragment outer, int r, int c )
    {
        fragment = outer;
        row = r;
        column = c;
    }

    @Override
    public void run()
    {
        fragment.leftListView.setSelectionFromTop( row, column );
        fragment.midListView.setSelectionFromTop( row, column );
    }
}
