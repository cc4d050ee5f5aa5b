/*
 * Binds trade-detail records for the landscape screen, one row per record showing time, price and
 * volume. Each row is sized so that all rows share the content layout's height.
 */
package com.sellalia.activity;

import android.content.Context;
import android.widget.AbsListView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.DetailRecord;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.PriceUtils;

import java.util.List;

class LandscapeQuoteAdapter extends AbstractHolderAdapter<DetailRecord> {
    final LandscapeActivity activity;

    LandscapeQuoteAdapter(LandscapeActivity activity, Context context, int layoutId, List<DetailRecord> items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, DetailRecord item) {
        // The height is split across activity.trendItems.size() rows. For example, 600 px over 20
        // items gives 30; minus 0.5 this truncates to 29, and minus 2 gives 27.
        int itemHeight = (int) (activity.contentLayout.getHeight() * 1.0f / activity.trendItems.size() - 0.5) - 2;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, itemHeight);
        holder.rootView().setLayoutParams(layoutParams);
        // Buy records use the short time format and all others the full one.
        holder.setText(R.id.tv_item_sub_sell, item.isBuy ? DateUtils.formatTimeShort(item.time) : DateUtils.formatTimeFull(item.time));
        // The activity's priceScale is passed for both scale arguments, so every price is shown
        // with the same number of decimals.
        holder.setText(R.id.tv_item_sub_num, PriceUtils.formatPrice(item.price, activity.priceScale, activity.priceScale));
        holder.setText(R.id.tv_item_sub_dj, "" + item.volume);
    }
}
