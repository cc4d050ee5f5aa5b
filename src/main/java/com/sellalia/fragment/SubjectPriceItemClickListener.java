/*
 * Tapping a quote row copies its price into the order price field, formatted with the fragment's
 * priceFormat, stores it as currentPrice and places the order. Rows with no price or showing "- -
 * - -" are ignored.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sellalia.bean.DetailRow;

import java.util.List;

class SubjectPriceItemClickListener implements AdapterView.OnItemClickListener {
  final SubjectFragment  fragment;
  final List<DetailRow> items;
  SubjectPriceItemClickListener(SubjectFragment  subjectFragment,List<DetailRow>  detailRows){
    fragment = subjectFragment;
    items = detailRows;
  }
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (items.get(position).price != null && !items.get(position).price.text.equals("- - - -")) {
      // Price text that is not numeric makes Double.parseDouble throw NumberFormatException.
      fragment.priceEdit.setText(fragment.priceFormat.format(Double.parseDouble(items.get(position).price.text)));
      fragment.currentPrice = Double.parseDouble(items.get(position).price.text);
      fragment.placeOrder();
    }
  }
}
