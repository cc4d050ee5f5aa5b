/*
 * Binds each PositionInfo of OptionsOpenActivity to a row: a type badge, six field columns picked
 * through the activity's columnKeys, the expiry date and the remaining days. Each row also
 * compares its position with the activity's selectedPosition to decide whether to highlight itself
 * and show its action bar. OptionsOpenItemClickListener changes selectedPosition and calls
 * notifyDataSetChanged, which rebinds every visible row through convert. The four action buttons
 * get new OptionsOpenActionListener instances that carry the row position.
 */
package com.sellalia.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.PositionInfo;

import java.util.ArrayList;
import java.util.List;

class OptionsOpenAdapter extends AbstractHolderAdapter<PositionInfo> {

    private final OptionsOpenActivity activity;

    OptionsOpenAdapter(OptionsOpenActivity activity, Context context, int res) {
        super(context, res);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, PositionInfo item) {
        TextView tvCcfx = (TextView) holder.getView(R.id.tv_ccfx);
        // Visibility is set again on every bind because row views are reused.
        tvCcfx.setVisibility(View.VISIBLE);
        // coverType 1 takes precedence over direction. Otherwise holdDirection 0 picks the red styling
        // and any other value the green. Text, color and background follow the same choice.
        tvCcfx.setText(item.coverType == 1 ? "备兑" : item.holdDirection == 0 ? "权利" : "义务");
        tvCcfx.setTextColor(activity.getResources().getColor(item.coverType == 1 ? R.color.ql_yellow : item.holdDirection == 0 ? R.color.ql_price_up : R.color.ql_price_down));
        tvCcfx.setBackgroundResource(item.coverType == 1 ? R.drawable.bg_rectangle_yellow : item.holdDirection == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green);
        // The six views are collected in display order, so view i shows columnKeys entry i, and
        // columnKeys must hold at least six keys.
        List<TextView> list = new ArrayList<>();
        list.add((TextView) holder.getView(R.id.tv_filed1));
        list.add((TextView) holder.getView(R.id.tv_filed2));
        list.add((TextView) holder.getView(R.id.tv_filed3));
        list.add((TextView) holder.getView(R.id.tv_filed4));
        list.add((TextView) holder.getView(R.id.tv_filed5));
        list.add((TextView) holder.getView(R.id.tv_filed6));
        for (int i = 0; i < list.size(); i++) {
            TextView tv = list.get(i);
            String value = item.fields.get(activity.columnKeys.get(i));
            // A missing or empty field value is shown as an empty string.
            tv.setText(TextUtils.isEmpty(value) ? "" : value);
            // Only the sixth column is colored by sign. A value containing a minus, such as -12.5,
            // takes the down color, and any other non-empty value takes the up color. An empty
            // value keeps the color the reused view already had.
            if (i == 5 && !TextUtils.isEmpty(value)) {
                tv.setTextColor(activity.getResources().getColor(value.contains("-") ? R.color.ql_price_down : R.color.ql_price_up));
            }
        }
        holder.setText(R.id.tv_dqDate, TextUtils.isEmpty(item.expireDate) ? "" : item.expireDate);
        // remainingDays is inserted as is, so a value of 5 reads 剩余5天.
        holder.setText(R.id.tv_dqDays, "剩余" + (item.remainingDays) + "天");

        //选中颜色处理
        holder.getView(R.id.ll_group).setBackgroundColor(activity.selectedPosition == holder.getPosition() ? activity.getResources().getColor(R.color.ql_yellow) : 0);
        //选中开关
        holder.getView(R.id.ll_show).setVisibility(activity.selectedPosition == holder.getPosition() ? View.VISIBLE : View.GONE);

        //设置选中时子菜单响应方法
        holder.getView(R.id.tv_order).setOnClickListener(new OptionsOpenActionListener(activity, holder.getPosition()));
        // Every bind attaches new listeners with the current position, so a reused row view never
        // keeps acting on the item it showed before.
        holder.getView(R.id.tv_hq).setOnClickListener(new OptionsOpenActionListener(activity, holder.getPosition()));
        holder.getView(R.id.tv_detail).setOnClickListener(new OptionsOpenActionListener(activity, holder.getPosition()));
        holder.getView(R.id.tv_qp).setOnClickListener(new OptionsOpenActionListener(activity, holder.getPosition()));
    }

}
