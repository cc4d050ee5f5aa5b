/*
 * Single-selection handler for the modify list. A tap on a new row passes that row's order item to
 * the parent fragment when the parent is an AutoExerciseFragment. It then moves the selected flag
 * from the old row to the new one and re-feeds the adapter.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.OrderItem;

// 设置项选中
class AutoExerciseModifyItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExerciseModifyFragment fragment;

    AutoExerciseModifyItemClickListener(AutoExerciseModifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so a second tap never clears the
        // selection.
        if (fragment.selectedIndex != position) {
            OrderItem orderItem = fragment.orderList.get(position);
            if (AutoExerciseModifyFragment.parentFragment instanceof AutoExerciseFragment)
                ((AutoExerciseFragment) AutoExerciseModifyFragment.parentFragment).setModifyItem(orderItem);
            orderItem.selected = true;
            // A selectedIndex of -1 means nothing was selected yet, so the first tap only sets the
            // new flag.
            if (fragment.selectedIndex != -1)
                fragment.orderList.get(fragment.selectedIndex).selected = false;
            fragment.adapter.setData(fragment.orderList);
            fragment.selectedIndex = position;
        }
    }
}
