/*
 * Shows order history rows with a fixed stock name column and horizontally scrolling cells whose
 * content follows a list of column ids. Each new row view hands its scroll view to the fragment,
 * gets one centered 40dp cell per column id at a fifth of the width, and keeps its holder in the
 * view tag. Binding writes each cell's text from getCellText using the column id at that cell's
 * index, logs it, and attaches a listener that asks the fragment to show a cancel dialog for the
 * row's order.
 */
package com.sellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.OrderItem;
import com.sellalia.fragment.StockWithdrawFragment;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public class HistoryQueryAdapter extends BaseAdapter {
    /**
     * Package-visible so the row click listener can read the order at its position; setItems
     * replaces it without copying.
     */
    List<OrderItem> items = new ArrayList();
    private Context context;
    private List<Integer> columnIds;
    private String tag = "HistoryQueryAdapter";
    /**
     * Receives each new row's scroll view, and through the click listener also receives the cancel
     * dialog requests.
     */
    StockWithdrawFragment fragment;
    private int width = 0;

    public HistoryQueryAdapter(Context context, int i, List<Integer> list, StockWithdrawFragment stockWithdrawFragment) {
        this.context = context;
        this.width = i;
        this.columnIds = list;
        this.fragment = stockWithdrawFragment;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public void setItems(List<OrderItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @SuppressLint({"NewApi"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        HistoryQueryViewHolder historyQueryViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.ql_item_listview_historyquery, viewGroup, false);
            historyQueryViewHolder = new HistoryQueryViewHolder(this);
            historyQueryViewHolder.scrollView = (LinkageHScrollView) view.findViewById(R.id.lhsv);
            // OVER_SCROLL_NEVER turns off the over-scroll effect on the row's horizontal scroll.
            historyQueryViewHolder.scrollView.setOverScrollMode(2);
            if (this.fragment != null) {
                this.fragment.addScrollView(historyQueryViewHolder.scrollView);
            }
            historyQueryViewHolder.cellContainer = (LinearLayout) view.findViewById(R.id.ll_group);
            historyQueryViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.context.getResources().getColorStateList(R.color.ql_text_main);
            historyQueryViewHolder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            // Binding looks up columnIds by cell index, so the list must keep at least as many ids
            // as the cells created here for any recycled view.
            int size = this.columnIds.size();
            for (int i2 = 0; i2 < size; i2++) {
                TextView textView = new TextView(this.context);
                // For example, a width of 720 gives cells 144 pixels wide, however many columns
                // there are.
                textView.setLayoutParams(new LinearLayout.LayoutParams(this.width / 5, (int) DensityUtils.dip2px(this.context, 40.0f)));
                textView.setGravity(17);
                historyQueryViewHolder.cellContainer.addView(textView);
            }
            view.setTag(historyQueryViewHolder);
        } else {
            historyQueryViewHolder = (HistoryQueryViewHolder) view.getTag();
        }
        OrderItem orderItem = this.items.get(i);
        historyQueryViewHolder.nameView.setText(orderItem.stockName);
        for (int i3 = 0; i3 < historyQueryViewHolder.cellContainer.getChildCount(); i3++) {
            View childAt = historyQueryViewHolder.cellContainer.getChildAt(i3);
            if (childAt instanceof TextView) {
                TextView textView2 = (TextView) childAt;
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                // Cell i3 shows the field for the column id at index i3, so the order of columnIds
                // sets the column order; ids [10, 38] show the order number, then the quantity.
                int intValue = this.columnIds.get(i3).intValue();
                textView2.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                textView2.setText(getCellText(intValue, orderItem));
                textView2.setOnClickListener(new HistoryQueryItemClickListener(this, i));
                // getCellText is evaluated a second time just for this log line.
                Logger.log(this.tag, "" + getCellText(intValue, orderItem));
            }
        }
        return view;
    }

    /**
     * Maps a column id to the OrderItem value read from that reply field (20 shows the side text and
     * 40 the status text). Numeric fields are turned into strings with + "", and unknown ids give "".
     */
    public String getCellText(int i, OrderItem orderItem) {
        String str = "";
        // Fifteen ids are mapped, and the ids 7, 33 and 42 are the ones built by string
        // concatenation.
        switch (i) {
            case 5:
                return orderItem.shareholderAccount;
            case 7:
                return orderItem.field7 + "";
            case 10:
                return orderItem.orderNo;
            case 20:
                return orderItem.orderType;
            case 22:
                return orderItem.field22;
            case 23:
                return orderItem.field23;
            case 24:
                return orderItem.field24;
            case 25:
                return orderItem.field25;
            case 33:
                return orderItem.field33 + "";
            case 35:
                return orderItem.field35;
            case 36:
                return orderItem.field36;
            case 38:
                return orderItem.orderQuantity;
            case 39:
                return orderItem.orderPrice;
            case 40:
                return orderItem.orderStatus;
            case 42:
                return orderItem.field42 + "";
            default:
                return str;
        }
    }
}
