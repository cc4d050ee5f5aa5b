/*
 * Confirmation listener whose onConfirm calls the fragment's placeOrderDirect rather than
 * placeOrder.
 */
package com.sellalia.fragment;

import com.sellalia.view.OrderConfirmListener;

class SubjectRefreshCallback implements OrderConfirmListener {
   final SubjectFragment fragment;
   SubjectRefreshCallback(SubjectFragment subjectFragment){
     fragment =  subjectFragment;
  }

  @Override
  public void onConfirm() {
      fragment.placeOrderDirect();
  }
}
