/*
 * Binds one position row: fills in the name, code, quantities, prices and type labels, and colors
 * the text by type and selection. It also attaches row, buy, sell and quote click handlers built
 * for that row. The row at the activity's lastQueryIndex shows its action panel only while it is
 * selected.
 */
package com.sellalia.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.PositionInfo;

import java.util.List;

class StockOpenAdapter extends AbstractHolderAdapter<PositionInfo> {

	final StockOpenActivity activity;

	StockOpenAdapter(StockOpenActivity activity, Context context, int resource,
                     List<PositionInfo> modelList) {
		super(context, resource, modelList);
		this.activity = activity;
	}

	@Override
	public void bindData(ViewHolder viewHolder, PositionInfo positionInfo) {
		// Type labels containing a dash use text_blue and all others use red, so this first value
		// is always replaced.
		int color = activity.getResources().getColor(R.color.text_blue);  // 默认颜色

		if (positionInfo.typeLabel.indexOf("-") != -1) {
			color = activity.getResources().getColor(R.color.text_blue);
		} else {
			color = activity.getResources().getColor(R.color.red);
		}

		viewHolder.setText(R.id.tv_name, positionInfo.name);
		viewHolder.setText(R.id.tv_name1, positionInfo.code);
		viewHolder.setText(R.id.tv_use, positionInfo.holdQty + "");
		viewHolder.setText(R.id.tv_use1, positionInfo.availableQty + "");
		viewHolder.setText(R.id.tv_fdyk, positionInfo.costPrice);
		viewHolder.setText(R.id.tv_fdyk1, positionInfo.price);
		viewHolder.setText(R.id.tv_type, positionInfo.typeLabel);
		viewHolder.setText(R.id.tv_type1, positionInfo.subTypeLabel);

		// 点击选中和未选中状态显示
		activity.bindRow(viewHolder, positionInfo.selected ? Color.WHITE : color);
		viewHolder.getView(R.id.ll_group).setBackgroundColor(positionInfo.selected ? activity.getResources().getColor(R.color.bg_red) : Color.TRANSPARENT);

		// The row at lastQueryIndex shows its ll_show_stock panel on bg_red while the item is
		// selected, and hides it on transparent otherwise.
		if (activity.lastQueryIndex == viewHolder.getPosition()) {
			if (positionInfo.selected) {
				viewHolder.getView(R.id.ll_show_stock).setVisibility(View.VISIBLE);
				viewHolder.getView(R.id.ll_group).setBackgroundColor(activity.getResources().getColor(R.color.bg_red));
				activity.bindRow(viewHolder, Color.WHITE);
			} else {
				viewHolder.getView(R.id.ll_show_stock).setVisibility(View.GONE);
				viewHolder.getView(R.id.ll_group).setBackgroundColor(Color.TRANSPARENT);
				// An unselected row at lastQueryIndex uses bg_red as its text color instead of the
				// type color.
				activity.bindRow(viewHolder, activity.getResources().getColor(R.color.bg_red));
			}
		} else {
			// In this branch the two positions differ, so the panel is hidden.
			viewHolder.getView(R.id.ll_show_stock).setVisibility(activity.lastQueryIndex == viewHolder.getPosition() ? View.VISIBLE : View.GONE);
		}

		// Each bind creates new listeners that capture this row's position and item, so a recycled
		// view acts on the item it was last bound to.
		viewHolder.getView(R.id.ll_group).setOnClickListener(new StockItemClickListener(activity, viewHolder.getPosition()));
		viewHolder.getView(R.id.tv_stock_p_mr).setOnClickListener(new StockBuyClickListener(activity, positionInfo));
		viewHolder.getView(R.id.tv_stock_p_mc).setOnClickListener(new StockSellClickListener(activity, positionInfo));
		viewHolder.getView(R.id.tv_stock_p_hq).setOnClickListener(new StockQuoteClickListener(activity, positionInfo));
	}
}
