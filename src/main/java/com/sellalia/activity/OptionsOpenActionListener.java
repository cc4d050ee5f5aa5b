/*
 * Handles the four action buttons shown under a selected position row in OptionsOpenActivity. The
 * row position is fixed when the listener is built and looked up through the adapter on each
 * click. The id of the clicked view then picks the action: an order screen, a quote screen, the
 * detail screen or a clear-position order.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.bean.PositionInfo;

class OptionsOpenActionListener implements View.OnClickListener {

    private final OptionsOpenActivity activity;
    private int position;

    public OptionsOpenActionListener(OptionsOpenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        PositionInfo info = activity.adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.tv_order) {
            activity.showTradeOrder(intent, info, 4);
        } else if (id == R.id.tv_hq) {
            activity.showTradeOrder(intent, info, 2);
        } else if (id == R.id.tv_detail) {
            // labelList belongs to the activity and is rebuilt on every detail click. Its entry i
            // comes from detailKeys entry i, and a key absent from fields adds a null value.
            activity.labelList.clear();
            for (Integer i : activity.detailKeys) {
                String value = info.fields.get(i);
                activity.labelList.add(value);
            }
            // Labels and values go into two parallel string lists for OptionsDetailActivity to
            // pair by index.
            intent.putStringArrayListExtra("options_detail_label", activity.detailLabels);
            intent.putStringArrayListExtra("options_detail_value", activity.labelList);
            intent.setClass(activity, OptionsDetailActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.tv_qp) {
            activity.showClearOptionOrder(position);
        }
    }
}
