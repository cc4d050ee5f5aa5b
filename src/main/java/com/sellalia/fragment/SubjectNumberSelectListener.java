/*
 * When a price type is picked, writes the chosen value into the price type view and immediately
 * places the order through the fragment.
 */
package com.sellalia.fragment;

import com.sellalia.view.PriceSelectListener;

class SubjectNumberSelectListener implements PriceSelectListener {
  final SubjectFragment  fragment;
   SubjectNumberSelectListener(SubjectFragment  subjectFragment){
     fragment = subjectFragment;
   }
  @Override
  public void onSelected(String num) {
    fragment.priceTypeView.setText("" + num);
    fragment.placeOrder();
  }
}
