/*
 * Binds each DetailRecord of a contract to a row of time, price and two value columns, coloring
 * values up, down or neutral. It reads the fragment's showChangeLabels flag, textColor,
 * getTypeName and context. It also reads the contract's decimals, preClose, preSettle and
 * volumeUnit. The flag picks between two layouts: change and hands with the type column hidden, or
 * volume, holding change and a type label colored by the record's direction.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;

import java.util.List;

class DetailAdapter extends AbstractHolderAdapter<DetailRecord> {
    final DetailFragment fragment;
    /**
     * Supplies precision, reference prices and volume unit for every row; it is fixed at
     * construction.
     */
    final StockQuote contract;

    DetailAdapter(DetailFragment fragment, Context context, int res, List<DetailRecord> data, StockQuote contract) {
        super(context, res, data);
        this.fragment = fragment;
        this.contract = contract;
    }

    @Override
    public void convert(ViewHolder holder, DetailRecord entity) {
        // entity.full picks a full date-and-time string over a time-only one for this record.
        holder.setText(R.id.tv_time, entity.full ? DateUtils.formatFullDate(entity.time) : DateUtils.formatTime(entity.time));
        TextView nowTv = (TextView) holder.getView(R.id.tv_time);
        // contract.decimals is passed as both precision arguments, so every price in the list uses
        // the contract's own precision.
        holder.setText(R.id.tv_price, PriceUtils.format(entity.price, contract.decimals, contract.decimals));
        TextView priceTv = (TextView) holder.getView(R.id.tv_price);

        // The reference is preClose in change-label mode and preSettle otherwise. A price above
        // it is colored up, below it down, and equal to it gets the default text color.
        int pos = fragment.showChangeLabels ? contract.preClose : contract.preSettle;
        if (entity.price > pos) {
            priceTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_up));
        } else if (entity.price < pos) {
            priceTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_down));
        } else {
            priceTv.setTextColor(fragment.textColor);
        }

        // Change-label mode shows the change text and color from getColoredText and the hands
        // as a plain number, and hides the type column.
        if (fragment.showChangeLabels) {
            TextView volNowTv = (TextView) holder.getView(R.id.tv_xl);
            ColoredText ct = StringUtils.getColoredText(fragment.context, entity.change, contract.decimals, contract.decimals, true);
            volNowTv.setText(ct.text);
            volNowTv.setTextColor(ct.color);
            holder.setText(R.id.tv_cangcha, String.valueOf(entity.hands));
            holder.getView(R.id.tv_xz).setVisibility(View.GONE);
        } else {
            // Volume and holding change are formatted in the contract unit, so contract.volumeUnit
            // must not be null here.
            holder.setText(R.id.tv_xl, VolumeFormatter.format(entity.volume, contract.volumeUnit.shortValue()));
            TextView volNowTv = (TextView) holder.getView(R.id.tv_xl);

            holder.setText(R.id.tv_cangcha, VolumeFormatter.format(entity.holdingChange, contract.volumeUnit.shortValue()));
            TextView addTv = (TextView) holder.getView(R.id.tv_cangcha);
            // Holding change is signed: +120 shows in the up color, -120 in the down color, and 0
            // in the fragment's default text color.
            if (entity.holdingChange == 0) {
                addTv.setTextColor(fragment.textColor);
            } else if (entity.holdingChange > 0) {
                addTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_up));
            } else {
                addTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_down));
            }

            // getTypeName turns the record's numeric typeCode into the label shown in the type
            // column.
            holder.setText(R.id.tv_xz, fragment.getTypeName(entity.typeCode));
            TextView typeTv = (TextView) holder.getView(R.id.tv_xz);
            // direction 0 colors both the volume and the type text up, 1 colors them down, and any
            // other value uses the default text color.
            if (entity.direction == 0) {
                volNowTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_up));
                typeTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_up));
            } else if (entity.direction == 1) {
                volNowTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_down));
                typeTv.setTextColor(fragment.getResources().getColor(R.color.ql_price_down));
            } else {
                volNowTv.setTextColor(fragment.textColor);
                typeTv.setTextColor(fragment.textColor);
            }
        }

    }
}
