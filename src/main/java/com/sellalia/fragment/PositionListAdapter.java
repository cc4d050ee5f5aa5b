/*
 * Renders one PositionInfo per row. Each row gets a label for direction or covered status, six
 * value columns read from item.values through the fragment's columnKeys, a detail button and a row
 * background. Colours switch to white text on the bg_red row colour when item.selected is set.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.PositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓界面 期权list适配器
 */
class PositionListAdapter extends AbstractHolderAdapter<PositionInfo> {

    final PositionsFragment fragment;

    PositionListAdapter(final PositionsFragment fragment, Context ctx, int resId) {
        super(ctx, resId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, PositionInfo item) {
        TextView labelView = (TextView) holder.getView(R.id.tv_ccfx);
        labelView.setVisibility(View.VISIBLE);
        String ccfxTxt = item.direction == 0 ? "权利" : "义务";// 持仓方向 0:权利方 1:义务方
        if (item.rematchFlag == 1) {
            ccfxTxt = "备兑";// rematchFlag 0:非备兑 1:备兑
        }
        labelView.setText(ccfxTxt);
        // Colour precedence is selected, then rematchFlag, then direction. E.g. an unselected row
        // with rematchFlag 1 and direction 1 shows ql_yellow, not ql_price_down.
        labelView.setTextColor(fragment.getResources().getColor(item.selected ? android.R.color.white : (item.rematchFlag == 1 ? R.color.ql_yellow : (item.direction == 0 ? R.color.ql_price_up : R.color.ql_price_down))));
        // The label background follows the same precedence as its text colour.
        labelView.setBackgroundResource(item.selected ? R.drawable.bg_rectangle_white : (item.rematchFlag == 1 ? R.drawable.bg_rectangle_yellow : (item.direction == 0 ? R.drawable.bg_rectangle_red : R.drawable.bg_rectangle_green)));
        // Views are mapped by list order to columnKeys indexes 0 through 5, so columnKeys needs at
        // least six entries.
        List<TextView> textViews = new ArrayList<>();
        textViews.add((TextView) holder.getView(R.id.tv_filed1));
        textViews.add((TextView) holder.getView(R.id.tv_filed2));
        textViews.add((TextView) holder.getView(R.id.tv_filed3));
        textViews.add((TextView) holder.getView(R.id.tv_filed4));
        textViews.add((TextView) holder.getView(R.id.tv_filed5));
        textViews.add((TextView) holder.getView(R.id.tv_filed6));
        for (int j = 0, l = textViews.size(); j < l; j++) {
            TextView t = textViews.get(j);
            String text = item.values.get(fragment.columnKeys.get(j));
            // A missing or empty value is shown as empty text.
            t.setText(TextUtils.isEmpty(text) ? "" : text);
            // Only the sixth column is coloured by sign. Text containing a minus, such as "-12.5",
            // gets ql_price_down, and any other text gets ql_price_up.
            if (j == 5 && !TextUtils.isEmpty(text))
                t.setTextColor(item.selected ? Color.WHITE : fragment.getResources().getColor(!text.contains("-") ? R.color.ql_price_up : R.color.ql_price_down));
            else
                t.setTextColor(item.selected ? Color.WHITE : fragment.textColor);
        }
        // A new listener is made on every bind so that it carries this row's item to the detail
        // handler.
        holder.getView(R.id.iv_entrust).setOnClickListener(new PositionsDetailClickListener(fragment, item));
        holder.getView(R.id.ll_group).setBackgroundColor(item.selected ? fragment.getActivity().getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);
    }
}
