/*
 * Binds a list of order rows to a ListView as a horizontally scrollable table, where each row
 * shows a name plus one cell per entry in the configured column list. Rows arrive through
 * setItems, which swaps in the whole list and refreshes the view. Each newly inflated row's
 * horizontal scroller is passed to the owning fragment's bindScrollView. Each cell gets a click
 * listener tied to its row position.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.OrderItem;
import com.sellalia.fragment.OrderQueryFragment;
import com.sellalia.utils.DensityUtils;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public class OrderQueryAdapter extends BaseAdapter {
    private int totalWidth = 0;
    private Context context;

    /**
     * Starts empty so getCount is 0 before setItems; setItems may later store null, which getCount
     * also treats as 0.
     */
    private List<OrderItem> items = new ArrayList<OrderItem>();

    private OrderQueryFragment fragment;
    private List<Integer> columns;

    /**
     * @param _totalWidth
     *            Listview当前屏幕的总宽度（有些情况下有滚动条会影响，所以这里动态传过来）
     * @param columns
     *            需要显示的列
     */
    public OrderQueryAdapter(Context context, int _totalWidth,
                             List<Integer> columns, OrderQueryFragment fragment) {
        this.context = context;
        this.totalWidth = _totalWidth;
        this.columns = columns;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the OrderItem, so row data has to be read from
        // items by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then notifies the ListView so every
     * visible row is rebound.
     */
    public void setItems( List<OrderItem> _items) {
        this.items = _items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScrollableTableViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ql_item_listview_orderquery, parent, false);
            viewHolder = new ScrollableTableViewHolder(this);

            viewHolder.scrollView = (LinkageHScrollView) convertView
                    .findViewById(R.id.lhsv);
            // 关闭越界滚动效果
            viewHolder.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Only newly inflated rows are bound here; a recycled row keeps the scroller it was
            // bound with when it was first created.
            if (fragment != null)
                fragment.bindScrollView(viewHolder.scrollView);
            viewHolder.cellContainer = (LinearLayout) convertView
                    .findViewById(R.id.ll_group);

            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);

            for (Integer integer:columns){
                TextView cellView = new TextView(context);
                // Each cell is one fifth of totalWidth whatever the column count, e.g. 1080 px
                // gives 216 px cells, and 40 dp tall.
                cellView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth
                        / 5, (int) DensityUtils.dpToPx(
                        context, 40.0F)));
                cellView.setGravity(Gravity.CENTER);
                viewHolder.cellContainer.addView(cellView);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScrollableTableViewHolder) convertView.getTag();
        }

        OrderItem item = items.get(position);

        // 设置名字
        viewHolder.nameView.setText(item.name);
        viewHolder.nameView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(
                R.color.ql_text_main));
        int i=0;
        for (Integer integer:columns){
            View view = viewHolder.cellContainer.getChildAt(i);
            // A recycled row built for fewer columns returns null from getChildAt for the extra
            // indices, which fails this check and skips that cell.
            if (view instanceof TextView) {
                TextView cellView = (TextView) view;
                int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                cellView.setTextColor(color);
                cellView.setText(item.values.get(integer));
                // A new listener is attached on every bind so a recycled cell reports its current
                // row position, not the one it was created for.
                cellView.setOnClickListener(new ScrollableTableItemListener(this, position));
            }
            i++;
        }

        return convertView;
    }
}
