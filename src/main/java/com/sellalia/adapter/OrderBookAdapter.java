/*
 * Shows a static eleven-row order book placeholder: sell levels five down to one, an empty middle
 * row, then buy levels one to five. Every row is inflated fresh and the recycled view is not
 * reused. Every row except the middle one shows dashes in its other two text views.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.ArrayList;
import java.util.List;

public class OrderBookAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public OrderBookAdapter(Context context2) {
        this.context = context2;
        initItems();
    }

    private void initItems() {
        // The order matters, because getView finds the blank separator by its index 5 rather than
        // by its text.
        this.items = new ArrayList();
        this.items.add("卖五");
        this.items.add("卖四");
        this.items.add("卖三");
        this.items.add("卖二");
        this.items.add("卖一");
        this.items.add("");
        this.items.add("买一");
        this.items.add("买二");
        this.items.add("买三");
        this.items.add("买四");
        this.items.add("买五");
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View inflate = View.inflate(this.context, R.layout.ql_item_subject_lst, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_item_sub_sell);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_item_sub_dj);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_item_sub_num);
        textView.setText((CharSequence) this.items.get(position));
        // Position 5 is the separator row, so both of its other columns stay blank.
        textView2.setText(position == 5 ? "" : "----");
        textView3.setText(position == 5 ? "" : "----");
        return inflate;
    }
}
