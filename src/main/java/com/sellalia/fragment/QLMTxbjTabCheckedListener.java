/*
 * Slides the cursor under the checked tab and shows all, left or right columns for ids 0, 1 and 2;
 * any other id only moves the cursor.
 */
package com.sellalia.fragment;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;

class QLMTxbjTabCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjTabCheckedListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId )
    {
        // Slides from the old tab's x to the new tab's x, e.g. width 120 moving from tab 0 to tab
        // 2 animates 0 to 240 px over 300 ms; fillAfter keeps the cursor there.
        Animation tranAnimation = new TranslateAnimation( fragment.tabWidth * fragment.tabIndex, fragment.tabWidth * checkedId, 0, 0 );
        tranAnimation.setFillAfter( true );
        tranAnimation.setDuration( 300 );
        fragment.cursorView.startAnimation( tranAnimation );
        // tabIndex is updated only after the animation is built, because the start position reads
        // the old value.
        fragment.tabIndex = checkedId;
        switch ( checkedId )
        {
            case 0:
                fragment.showAllColumns();
                break;
            case 1:
                fragment.showLeftColumns();
                break;
            case 2:
                fragment.showRightColumns();
                break;
        }
    }
}
