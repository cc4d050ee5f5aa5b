/*
 * Column header sort handler for ZxFragment. Each tap flips this column's sort direction, updates
 * the header arrow and highlight, and sends a quote request with the new sort type. The fragment
 * keeps the last sorted column, its header text view and its cell view, so the next tap on another
 * column can clear that arrow and highlight.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.QuoteRequest;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.ColumnTitles;
import com.sellalia.utils.DrawableUtils;

/**
 * 排序事件
 */
class ZxSortClickListener implements View.OnClickListener {
    private boolean ascending;
    private int column;
    private TextView sortView;
    final ZxFragment fragment;

    public ZxSortClickListener(ZxFragment fragment, int column, TextView sortView) {
        this.fragment = fragment;
        // The first tap sorts descending, because the flag is flipped before it is used.
        this.ascending = true;
        this.column = column;
        this.sortView = sortView;
    }

    @Override
    public void onClick(View v) {
        v.setBackgroundColor(fragment.getResources().getColor(R.color.ql_hybj_filed_selected_bg));
        // A selectedIndex of -1 means no column has been sorted yet, so there is nothing to reset.
        if (fragment.selectedIndex != -1 && fragment.selectedIndex != column) {
            if (fragment.titleView != null) {
                fragment.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (fragment.contentView != null) {
                fragment.contentView.setBackgroundColor(fragment.getResources().getColor(R.color.ql_hybj_filed_bg));
            }
        }
        // Direction is kept per listener, so going back to a column continues from that column's
        // own last direction.
        if (ascending) {
            ascending = false;
            DrawableUtils.setCompoundDrawables(fragment.context, sortView, 0, 0, R.mipmap.sort_down, 0);
        } else {
            ascending = true;
            DrawableUtils.setCompoundDrawables(fragment.context, sortView, 0, 0, R.mipmap.sort_up, 0);
        }
        // The request is created once and reused; only its sortType changes on each tap.
        if (fragment.zxStockQuery == null) {
            fragment.zxStockQuery = new QuoteRequest();
        }
        fragment.zxStockQuery.sortType = (byte) ColumnTitles.getSortType(column, ascending);
        // 设置HQ回调函数
        fragment.app.mHqNet.setCallback(fragment.tradeCallback);

        QuoteSubscriber.sendQuoteRequest(fragment.app.mHqNet, fragment.zxStockQuery, fragment.columnIds);
        fragment.selectedIndex = column;
        fragment.titleView = sortView;
        fragment.contentView = v;
    }
}
