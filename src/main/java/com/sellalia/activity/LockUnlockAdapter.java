/*
 * Binds lockable-stock entries into rows for the lock/unlock list, writing the name, code, the two
 * quantity fields and the market. A null or empty text field is shown as an empty string rather
 * than being passed through.
 */
package com.sellalia.activity;

import android.content.Context;
import android.text.TextUtils;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.LockStockItem;

import java.util.List;

class LockUnlockAdapter extends AbstractHolderAdapter<LockStockItem> {
    final LockUnlockActivity activity;

    LockUnlockAdapter(LockUnlockActivity activity, Context context, int layoutId, List<LockStockItem> items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, LockStockItem item) {
        holder.setText(R.id.tv_name, TextUtils.isEmpty(item.name) ? "" : item.name);
        holder.setText(R.id.tv_zqdm, TextUtils.isEmpty(item.code) ? "" : item.code);
        holder.setText(R.id.tv_locked, TextUtils.isEmpty(item.unlockableQty) ? "" : item.unlockableQty);
        holder.setText(R.id.tv_lock, TextUtils.isEmpty(item.lockableQty) ? "" : item.lockableQty);
        // Market code 1 shows "上海"; every other value, not just one particular code, shows "深圳".
        holder.setText(R.id.tv_market, item.market == 1 ? "上海" : "深圳");
    }
}
