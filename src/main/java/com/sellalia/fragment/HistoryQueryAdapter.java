/*
 * List adapter for history query rows that reads its items and column ids straight from the
 * fragment. Each row is a horizontal container whose TextViews are created once when the row is
 * inflated and cached in a view holder; later binds only set text. Mode 0 shows every column
 * except the first, mode 1 shows only the first, and any other mode leaves rows empty.
 */
package com.sellalia.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;

class HistoryQueryAdapter extends BaseAdapter {
    final HistoryQueryFragment fragment;
    /**
     * Set only in the constructor; rows are built for this mode and the bind step expects that
     * same structure.
     */
    int mode;

    public HistoryQueryAdapter(HistoryQueryFragment fragment, int mode) {
        super();
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty instead of failing.
        return fragment.items == null ? 0 : fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items == null ? null : fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryQueryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryQueryViewHolder(this);
            convertView = LayoutInflater.from(fragment.context).inflate(
                    R.layout.ql_item_mlistview_query, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_itme);

            TextView textView;
            switch (mode) {
                case 0:
                    // One view per column after the first, each a fifth of the screen wide:
                    // columnIds [a, b, c, d] on a 1080 px screen give three views of 216 px.
                    for (int i = 0; i < fragment.columnIds.size() - 1; i++) {
                        textView = new TextView(fragment.context);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(
                                fragment.screenWidth / 5,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        holder.container.addView(textView);
                    }
                    break;
                case 1:
                    textView = new TextView(fragment.context);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    holder.container.addView(textView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (HistoryQueryViewHolder) convertView.getTag();
        }

        TextView textView;
        switch (mode) {
            case 0:
                // Column i goes to child i-1, so for [a, b, c, d] the children show b, c and d; a
                // is shown only in mode 1.
                for (int i = 1; i < fragment.columnIds.size(); i++) {
                    // The child count was fixed when the row was inflated, so columnIds must not
                    // grow while recycled rows are in use.
                    textView = (TextView) holder.container.getChildAt(i - 1);
                    int columnId = fragment.columnIds.get(i);
                    textView.setText(fragment.items.get(position).columns.get(columnId));
                }
                break;
            case 1:
                textView = (TextView) holder.container.getChildAt(0);
                int columnId = fragment.columnIds.get(0);
                textView.setText(fragment.items.get(position).columns.get(columnId));
                break;
        }
        return convertView;
    }
}
