/*
 * Back button handler that finishes the activity currently hosting the fragment.
 */
package com.sellalia.fragment;

import android.view.View;

class SyBackClickListener implements View.OnClickListener {
  final SyFragment fragment;

  SyBackClickListener(SyFragment syFragment)
  {
    fragment = syFragment;
  }

  @Override
  public void onClick(View v) {
      fragment.getActivity().finish();
  }
}
