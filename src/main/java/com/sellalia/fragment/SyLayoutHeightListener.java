/*
 * Sizes the menu pager after layout: on the first global layout callback it sets menuPager's
 * height to the measured height of menuGrid.
 */
package com.sellalia.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SyLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final SyFragment fragment;
   boolean pendingHeight = true;

   SyLayoutHeightListener(SyFragment syFragment)
   {
     fragment = syFragment;
   }

    @Override
    public void onGlobalLayout() {
        // The flag limits the resize to one pass, so later layout passes leave the pager's height
        // alone.
        if (pendingHeight) {
            pendingHeight = false;
            // The cast requires menuPager's layout params to be LinearLayout.LayoutParams; any
            // other kind throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.menuPager.getLayoutParams();
            params.height = fragment.menuGrid.getMeasuredHeight();
            fragment.menuPager.setLayoutParams(params);
        }
    }
}
