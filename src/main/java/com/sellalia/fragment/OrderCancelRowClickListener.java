/*
 * Handles a tap on one row of the fragment's rows list by selecting or unselecting that row and
 * clearing the previously selected one. It then records the tapped position in selectedIndex and
 * pushes the list back to the adapter.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.bean.OrderItem;

class OrderCancelRowClickListener implements View.OnClickListener{

    final OrderCancelFragment fragment;

    private int position;

    public OrderCancelRowClickListener(final OrderCancelFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OrderItem o = fragment.rows.get(position);
        // Tapping the already-tracked row flips its flag. A second tap clears it, while
        // selectedIndex still points to that row.
        if (fragment.selectedIndex == position) {
            if (o.selected) {
                o.selected = false;
            } else {
                o.selected = true;
            }
        } else {
            o.selected = true;
            // A value of -1 means no earlier row was tracked. Otherwise the earlier row is
            // cleared; e.g. tapping row 3 after row 1 selects 3 and unselects 1.
            if (fragment.selectedIndex != -1) {
                fragment.rows.get(fragment.selectedIndex).selected = false;
            }
        }
        fragment.selectedIndex = position;
        fragment.adapter.updateData(fragment.rows);
    }
}
