package com.sellalia.view.dslv;

/**
 * Drop listener of DragSortListView: the item at position from was dropped at position to (both
 * adapter positions; to counts in the list after the item was taken out).
 */
public interface m {
    void drop(int from, int to);
}
