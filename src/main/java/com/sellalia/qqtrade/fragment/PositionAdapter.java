/*
 * Binds each PositionInfo to a row with a side label, up to six value columns chosen by the
 * fragment's quoteCodes, an entrust icon, and red highlighting for the selected row.
 */
package com.sellalia.qqtrade.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.PositionInfo;

/**
 * 持仓行：持仓方向标签、按配置列（quoteCodes）显示的六个值，选中行红底白字。
 */
class PositionAdapter extends AbstractHolderAdapter<PositionInfo> {
    private static final int[] FIELDS = {R.id.tv_filed1, R.id.tv_filed2, R.id.tv_filed3, R.id.tv_filed4, R.id.tv_filed5, R.id.tv_filed6};
    final PositionFragment fragment;

    PositionAdapter(PositionFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, PositionInfo item) {
        TextView label = holder.getView(R.id.tv_ccfx);
        // Covered takes precedence over direction. Otherwise direction 0 shows "权利" in up colours,
        // and any other value shows "义务" in down colours. A selected row overrides these with
        // white text on the white background.
        boolean covered = item.coveredFlag == 1;
        label.setText(covered ? "备兑" : item.direction == 0 ? "权利" : "义务");
        label.setTextColor(item.selected ? Color.WHITE : context.getResources().getColor(covered ? R.color.ql_yellow
                : item.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down));
        label.setBackgroundResource(item.selected ? R.drawable.bg_rectangle_white : covered ? R.drawable.bg_rectangle_yellow
                : item.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green);
        for (int i = 0; i < FIELDS.length; i++) {
            TextView view = holder.getView(FIELDS[i]);
            // Column i shows item.values under quoteCodes.get(i). It is blank when there are fewer
            // than six codes or the value is missing.
            String text = i < fragment.quoteCodes.size() ? item.values.get(fragment.quoteCodes.get(i)) : null;
            view.setText(TextUtils.isEmpty(text) ? "" : text);
            view.setTextColor(item.selected ? Color.WHITE : fragment.textMainColor);
        }
        // A new listener is attached on each bind, so the icon acts on the item that the row
        // currently shows.
        holder.getView(R.id.iv_entrust).setOnClickListener(new PositionEntrustListener(fragment, item));
        holder.getView(R.id.ll_group).setBackgroundColor(item.selected ? context.getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
    }
}
