/*
 * Keeps its own copy of the strike labels with their colours and renders each as a TextView.
 * setMode sets which strategy is being built and, unless the update is a push, drops the picked
 * rows. Rows are clickable only while a strategy index is set and a callback is present. pick
 * stores the picked rows in first and second, which getView highlights, and reports them. The left
 * callback takes priority, so when both are set the two-leg path is never used.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ColoredText;

import java.util.ArrayList;
import java.util.List;

/**
 * The strike column in the middle of the T-quote. For a strategy, tapping rows picks strikes: one
 * row for the left (one-leg) callback, two rows in turn for the right (two-leg) callback.
 */
public class MidListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ColoredText> items = new ArrayList<>();
    private LeftPriceCallback leftCallback;
    private QLMTxbjSwapCallback rightCallback;
    /**
     * The strategy index; -1 means no strategy is being built and rows are not clickable.
     */
    private int visibleIndex = -1;
    /**
     * first and second are the row indexes of the picks; -1 means unpicked.
     */
    private int first = -1;
    private int second = -1;

    public MidListAdapter(Context context) {
        this.context = context;
    }

    public void setLeftCallback(LeftPriceCallback callback) {
        leftCallback = callback;
    }

    public void setRightCallback(QLMTxbjSwapCallback callback) {
        rightCallback = callback;
    }

    public void setData(List<ColoredText> data) {
        // The data is copied into the adapter's own list, so the caller may reuse its list. Picks
        // are not reset here; only setMode without push, or clearSelection, resets them.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * visibleIndex is the strategy being built (-1 none). A pushed refresh keeps the picked rows;
     * a full list (another month or a reload) starts the picking again.
     */
    public void setMode(int visibleIndex, boolean push) {
        this.visibleIndex = visibleIndex;
        if (!push) {
            first = second = -1;
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        first = second = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A given convert view is reused, which relies on the item layout's root being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ql_item_listview_txbj_mid, parent, false));
        ColoredText ct = items.get(position);
        view.setText(ct.text);
        view.setTextColor(ct.color);
        if (position == first || position == second) {
            view.setBackgroundColor(context.getResources().getColor(R.color.ql_hybj_filed_selected_bg));
        } else {
            // A bgColor of -1 is treated as having no colour of its own and gives 0.
            view.setBackgroundColor(ct.bgColor != -1 ? ct.bgColor : 0);
        }
        // The listener is set or cleared on every bind because convert views are recycled.
        // Otherwise a recycled row could keep a click handler for another position.
        if (visibleIndex >= 0 && (leftCallback != null || rightCallback != null)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(position);
                }
            });
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        return view;
    }

    private void pick(int position) {
        if (leftCallback != null) {
            first = position;
            second = -1;
            notifyDataSetChanged();
            leftCallback.onStrategySelected(position);
        } else if (first < 0 || second >= 0) {
            first = position;
            second = -1;
            notifyDataSetChanged();
        } else {
            second = position;
            notifyDataSetChanged();
            rightCallback.onSwapItems(first, second);
        }
    }
}
