/*
 * Row-click handler that keeps exactly one position selected: tapping another row marks it, clears
 * the old one, reports the item to the parent ExerciseFragment and pushes the list back to the
 * adapter, while tapping the selected row does nothing.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.OrderItem;

class ExercisePositionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ExercisePositionFragment fragment;

  ExercisePositionItemClickListener(ExercisePositionFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.fragment.selectedIndex != position) {
      OrderItem item = this.fragment.positions.get(position);
      if (ExercisePositionFragment.parentFragment instanceof ExerciseFragment) {
        ((ExerciseFragment)ExercisePositionFragment.parentFragment).setSelectedPosition(item);
      }
      item.selected = true;
      // -1 means no row was selected yet. Example: row 2 selected, tap row 5, so item 5 becomes
      // true, item 2 false, and selectedIndex becomes 5.
      if (this.fragment.selectedIndex != -1) {
        this.fragment.positions.get(this.fragment.selectedIndex).selected = false;
      }
      this.fragment.adapter.setItems(this.fragment.positions);
      this.fragment.selectedIndex = position;
    }
  }
}
