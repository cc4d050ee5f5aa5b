/*
 * Fills the policy select list, choosing between title rows and content rows by the holder's
 * layout id. Content rows get red and green buttons labelled from the item. Their click indexes
 * come from the row position, and each button gets a new PolicyButtonClickListener carrying its
 * index.
 */
package com.sellalia.activity;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ListIndexer;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.utils.DensityUtils;

import java.util.ArrayList;

class PolicyContentAdapter extends AbstractHolderAdapter<PolicyItem> {
    final QLPolicySelectActivity activity;

    PolicyContentAdapter(QLPolicySelectActivity activity, Context context, ArrayList slideCfgEntities, ListIndexer viewTypeProvider) {
        super(context, slideCfgEntities, viewTypeProvider);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolder holder, PolicyItem item) {
        // Title rows only set their text, and their buttons and listeners are not touched.
        if (holder.layoutId == R.layout.ql_item_listview_policy_title) {
            holder.setText(R.id.tv_title, item.title);
        } else if (holder.layoutId == R.layout.ql_item_listview_policy_content) {
            Button btnRed = (Button) holder.findView(R.id.btn_red);
            btnRed.setText(item.redText);
            int position = holder.getPosition();
            LinearLayout layout = (LinearLayout) holder.findView(R.id.ll_content);
            // 10 dp converted to pixels for the current screen density.
            int padding = (int) DensityUtils.dpToPx(activity.context, 10.0F);
            // Rows 1, 4 and 9 also get bottom padding; every other content row has zero bottom
            // padding.
            if (position == 1 || position == 4 || position == 9)
                layout.setPadding(padding, padding, padding, padding);
            else
                layout.setPadding(padding, padding, padding, 0);

            Button greenBtn = (Button) holder.findView(R.id.btn_green);
            greenBtn.setText(item.greenText);
            // Position maps to button indexes as follows: row 1 gives 0/1, 3 gives 2/3, 4 gives
            // 4/5, 6 gives 6/7, 7 gives 8/9, 8 gives 10/11 and 9 gives 12/13. Any other position
            // falls back to 0/1, so the mapping relies on the list's fixed row order.
            int redClickIndex = 0;
            int greenClickIndex = 1;
            if (position == 1) {
                redClickIndex = 0;
            } else if (position == 3) {
                redClickIndex = 2;
                greenClickIndex = 3;
            } else if (position == 4) {
                redClickIndex = 4;
                greenClickIndex = 5;
            } else if (position == 6) {
                redClickIndex = 6;
                greenClickIndex = 7;
            } else if (position == 7) {
                redClickIndex = 8;
                greenClickIndex = 9;
            } else if (position == 8) {
                redClickIndex = 10;
                greenClickIndex = 11;
            } else if (position == 9) {
                redClickIndex = 12;
                greenClickIndex = 13;
            }
            // The listeners are replaced on every bind, so a recycled view gets the indexes for
            // its new position.
            btnRed.setOnClickListener(new PolicyButtonClickListener(activity, redClickIndex));
            greenBtn.setOnClickListener(new PolicyButtonClickListener(activity, greenClickIndex));
        }
    }
}
