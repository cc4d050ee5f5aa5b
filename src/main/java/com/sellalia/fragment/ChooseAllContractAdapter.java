/*
 * Binds each StockQuote in the all-contracts list to a row from the given layout resource and
 * writes only the quote's name into tvContent. ChooseAllItemClickListener later reads the tapped
 * item back through the fragment's adapter.
 */
package com.sellalia.fragment;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.StockQuote;

class ChooseAllContractAdapter extends AbstractHolderAdapter<StockQuote> {
    final ChooseAllContractFragment fragment;

    ChooseAllContractAdapter(ChooseAllContractFragment fragment, Context context, int res) {
        super(context, res);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, StockQuote item) {
        holder.setText(R.id.tvContent, item.name);
    }
}
