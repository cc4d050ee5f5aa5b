/*
 * A Runnable that calls the subject fragment's placeOrder each time it runs.
 */
package com.sellalia.fragment;

class SubjectRefreshTask implements Runnable {
   final SubjectFragment fragment;
   SubjectRefreshTask(SubjectFragment subjectFragment){
     fragment = subjectFragment;
   }

  @Override
  public void run() {
    fragment.placeOrder();
  }
}
