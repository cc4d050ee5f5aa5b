/*
 * Feeds the fragment's query rows to a list. The cells of each row are TextViews built once when
 * the row view is inflated. The fragment owns rows, columnIds, screenWidth and context. type
 * chooses between a cell for every column after the first (0) and one full-width cell for the
 * first column only (1). The cells are stored in a QueryRowHolder tag, so a reused row view only
 * has its cell text updated.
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

class MQueryAdapter extends BaseAdapter {
    final BaseMQueryFragment fragment;
    // 0: one cell per column after the first, 1: a single full-width cell for the first column
    int type;
    
    public MQueryAdapter(BaseMQueryFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null rows list counts as empty. Because the list only asks getView for positions below
        // this count, getView is reached only when rows is set.
        return fragment.rows == null ? 0 : fragment.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.rows == null ? null : fragment.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QueryRowHolder holder;
        if (convertView == null) {
            holder = new QueryRowHolder(this);
            // Inflated with attachToRoot false so the list attaches the row itself.
            convertView = LayoutInflater.from(fragment.context).inflate(R.layout.ql_item_mlistview_query, parent, false);
            holder.cells = (LinearLayout) convertView.findViewById(R.id.ll_itme);
            switch (type) {
                case 0:
                    // Creates columnIds.size()-1 cells; for example, 6 column ids give 5 cells,
                    // each a fifth of screenWidth wide. The cell count is fixed at inflate time,
                    // so columnIds must not grow while inflated row views are reused.
                    for (int i = 0; i < fragment.columnIds.size()-1; i++) {
                        TextView cell = new TextView(fragment.context);
                        cell.setLayoutParams(new LinearLayout.LayoutParams(fragment.screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
                        cell.setGravity(Gravity.CENTER);
                        cell.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                        holder.cells.addView(cell);
                    }
                    break;
                case 1:
                    TextView cell = new TextView(fragment.context);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    holder.cells.addView(cell);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (QueryRowHolder) convertView.getTag();
        }

        switch (type) {
            case 0:
                // Column index i fills child i-1, because column 0 is shown only by type 1. With
                // ids [a, b, c], child 0 shows column b and child 1 shows column c.
                for (int i = 1; i < fragment.columnIds.size(); i++) {
                    TextView cell = (TextView) holder.cells.getChildAt(i-1);
                    int columnId = fragment.columnIds.get(i);
                    // The row's cells are looked up by column id, not by position.
                    cell.setText(fragment.rows.get(position).cells.get(columnId));
                }
                break;
            case 1:
                TextView cell = (TextView) holder.cells.getChildAt(0);
                int columnId = fragment.columnIds.get(0);
                cell.setText(fragment.rows.get(position).cells.get(columnId));
                break;
        }

        return convertView;
    }
}
