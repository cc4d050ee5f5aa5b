/*
 * Keeps the most recent row's pair of horizontal scrollers matched to the current tab and scroll
 * position while the MTxbjActivity grid scrolls. It works on state shared through the activity:
 * the leftScrolls and rightScrolls lists, selectedIndex set by TxbjTabChangeListener, and
 * totalWidth set by TxbjLayoutListener. Two flags limit the work. ready is cleared after one
 * adjustment of the last scroller pair. pending is set when tab 0 is chosen and allows one scroll
 * of every left scroller to totalWidth.
 */
package com.sellalia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.sellalia.utils.Logger;

class TxbjScrollListener implements AbsListView.OnScrollListener {

    private final MTxbjActivity activity;

    TxbjScrollListener(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Work starts only when more than rowCount rows are visible, ready is set, and enough left
        // scrollers exist. For example, with rowCount 8 and 9 visible rows, at least 11 left
        // scrollers are needed. rightScrolls must be at least as long, since the same index is
        // read from it.
        if (visibleItemCount >= activity.rowCount + 1 && activity.ready && activity.leftScrolls.size() >= visibleItemCount + 2) {
            // The flag is cleared before acting, so later scroll events skip this block until
            // ready is set again elsewhere.
            activity.ready = false;

            // Only the last pair in the lists, the most recently added, is adjusted.
            int pos = activity.leftScrolls.size() - 1;
            Logger.info(MTxbjActivity.TAG, pos + "");
            // isLeftView tells which side scrollX belongs to. That side scrolls to scrollX and the
            // other to totalWidth - scrollX, so the two mirror each other. With totalWidth 1600
            // and scrollX 400, the other side goes to 1200.
            if (activity.isLeftView) {
                // Tab 0 shows both scrollers with an equal weight of 4 in a zero-width layout, so
                // each takes half the row.
                if (activity.selectedIndex == 0) {
                    activity.leftScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.totalWidth - activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                    activity.rightScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                } else if (activity.selectedIndex == 1) {
                    activity.rightScrolls.get(pos).setVisibility(View.GONE);
                    activity.leftScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                    activity.leftScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.totalWidth - activity.scrollX, activity.scrollY);
                } else if (activity.selectedIndex == 2) {
                    activity.rightScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setVisibility(View.GONE);
                    activity.rightScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.totalWidth - activity.scrollX, activity.scrollY);
                    activity.leftScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                }
            } else {
                // In this branch scrollX belongs to the right side, so the left scroller takes the
                // mirrored offset.
                if (activity.selectedIndex == 0) {
                    activity.leftScrolls.get(pos).smoothScrollTo(activity.totalWidth - activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                    activity.rightScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                } else if (activity.selectedIndex == 1) {
                    // Tab 1 moves both scrollers here as well, then hides the right one.
                    activity.leftScrolls.get(pos).smoothScrollTo(activity.totalWidth - activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).setVisibility(View.GONE);
                    activity.leftScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                } else if (activity.selectedIndex == 2) {
                    // In tab 2 only the visible right scroller is moved, and the hidden left one
                    // keeps its offset.
                    activity.rightScrolls.get(pos).smoothScrollTo(activity.scrollX, activity.scrollY);
                    activity.rightScrolls.get(pos).setVisibility(View.VISIBLE);
                    activity.leftScrolls.get(pos).setVisibility(View.GONE);
                    activity.rightScrolls.get(pos).setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4));
                }
            }
        }

        // This check is separate from the one above. After tab 0 is chosen, the first scroll event
        // with more than rowCount visible rows sends every left scroller to totalWidth and clears
        // pending, so it happens once per switch.
        if (visibleItemCount >= activity.rowCount + 1 && activity.selectedIndex == 0 && activity.pending) {
            activity.pending = false;
            for (int i = 0; i < activity.leftScrolls.size(); i++) {
                activity.leftScrolls.get(i).smoothScrollTo(activity.totalWidth, activity.scrollY);
            }
        }
    }
}
