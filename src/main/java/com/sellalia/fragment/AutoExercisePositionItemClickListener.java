/*
 * Single-selection handler for the position list. A tap on a new row hands that position to the
 * parent fragment when the parent is an AutoExerciseFragment. It then moves the selected flag from
 * the old row to the new one and re-feeds the adapter.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.OrderItem;

// 持仓项选中
class AutoExercisePositionItemClickListener implements AdapterView.OnItemClickListener {

    final AutoExercisePositionFragment fragment;

    AutoExercisePositionItemClickListener(AutoExercisePositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A repeated tap on the selected row is ignored, so the selection cannot be cleared this
        // way.
        if (fragment.selectedIndex != position) {
            OrderItem positionItem = fragment.positionList.get(position);
            if (AutoExercisePositionFragment.parentFragment instanceof AutoExerciseFragment)
                ((AutoExerciseFragment) AutoExercisePositionFragment.parentFragment).setPositionItem(positionItem);
            positionItem.selected = true;
            // A selectedIndex of -1 means no row was chosen yet; otherwise the previous row's flag
            // is cleared before the list is redrawn.
            if (fragment.selectedIndex != -1)
                fragment.positionList.get(fragment.selectedIndex).selected = false;
            fragment.adapter.setData(fragment.positionList);
            fragment.selectedIndex = position;
        }
    }
}
