/*
 * A Runnable that makes the position fragment query positions again, passing the fixed argument 7.
 */
package com.sellalia.fragment;

class SubPositionDelayedRefresher implements Runnable {
  final SubPositionFragment fragment;
  SubPositionDelayedRefresher(SubPositionFragment subPositionFragment)
  {
    fragment = subPositionFragment;
  }

  @Override
  public void run() {
    fragment.queryPositions(7);
  }
};
