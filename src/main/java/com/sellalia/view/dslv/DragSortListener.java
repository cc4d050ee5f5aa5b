package com.sellalia.view.dslv;

/**
 * What a screen implements to reorder its rows when DragSortListView drops a dragged row.
 */
public interface DragSortListener extends m {
}
