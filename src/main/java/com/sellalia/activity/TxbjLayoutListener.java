/*
 * One-shot layout callback for the MTxbjActivity quote board. Once zxjView has a measured width,
 * it builds the left and right header rows, installs the grid adapter and scroll listener, and
 * starts the menu load. Column width is the space left beside zxjView divided by hiddenVisibility.
 * The same inputs go to TxbjListAdapter so grid cells line up under the header cells. The work
 * ends with updateCursor, findMenuIndex with the saved code, and loadMenuData, in that order.
 */
package com.sellalia.activity;

import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.TxbjListAdapter;
import com.sellalia.utils.ColumnTitles;

class TxbjLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MTxbjActivity activity;
    private final int index;

    TxbjLayoutListener(MTxbjActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so the headers are built once. A later layout pass
        // would otherwise add a second set of cells.
        activity.zxjView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // pendingIndex is the width left for the scrolling columns, for example a 1080 screen
        // minus a 280 zxjView gives 800.
        activity.pendingIndex = activity.screenWidth - activity.zxjView.getWidth();
        // Integer arithmetic applies at each step. With index 10, hiddenVisibility 4 and
        // pendingIndex 800, totalWidth is (10 - 2) * 800 / 4 = 1600.
        activity.totalWidth = (index - activity.hiddenVisibility / 2) * activity.pendingIndex / activity.hiddenVisibility;

        //创建左表头
        for (int i = index - 1; i >= 0; i--) {
            // Left cells are added from index - 1 down to 0, so spList entry 0 is added last and
            // sits at the right end. index must not exceed the size of spList.
            TextView textView = new TextView(activity.context);
            // Each cell is pendingIndex / hiddenVisibility wide, for example 800 / 4 = 200, so
            // hiddenVisibility cells fill the space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.pendingIndex / activity.hiddenVisibility, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(ColumnTitles.getTitle(activity.spList.get(i)));
            textView.setTextColor(activity.getResources().getColor(R.color.ql_txbj_subscribe_text));
            textView.setBackgroundColor(activity.getResources().getColor(R.color.ql_txbj_subscribe_filed_bg));
            activity.leftContainer.addView(textView);
        }

        //滚动到最后
        new Handler().postDelayed(new ScrollToEndRunnable(this),5);

        //创建右表头
        for (Integer item : activity.spList) {
            // The right header takes every spList entry in forward order, at the same cell width
            // as the left header.
            TextView textView = new TextView(activity.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.pendingIndex / activity.hiddenVisibility, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(ColumnTitles.getTitle(item));
            textView.setTextColor(activity.getResources().getColor(R.color.ql_txbj_put_text));
            textView.setBackgroundColor(activity.getResources().getColor(R.color.ql_txbj_put_filed_bg));
            activity.rightContainer.addView(textView);
        }
        // The adapter receives the same width and column inputs as the headers so grid columns
        // match them.
        activity.menuAdapter = new TxbjListAdapter(activity, activity.pendingIndex, activity.hiddenVisibility, activity.spList);
        activity.gridList.setAdapter(activity.menuAdapter);
        activity.gridList.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);

        //监听gridViewlist的滚动以便改变标题的位置
        activity.gridList.setOnScrollListener(activity.scrollListener);

        activity.updateCursor();

        String code = activity.app.spUtils.getString("TXbj_title_zqdm");
        activity.findMenuIndex(code);

        activity.loadMenuData();
    }
}
