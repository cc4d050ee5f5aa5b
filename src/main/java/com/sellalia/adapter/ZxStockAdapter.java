package com.sellalia.adapter;

import com.anxin.qqb.R;
import com.sellalia.activity.ManageZxActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.view.dslv.DragSortListView;

import java.util.List;

/**
 * Rows of the watchlist manager: name and code, with the drag handle iv_handle. Works on the
 * list it is given (the app's watchlist), so a row flung away leaves the watchlist itself.
 */
public class ZxStockAdapter extends AbstractHolderAdapter<HyInfo> implements DragSortListView.RemoveListener {

    public ZxStockAdapter(ManageZxActivity activity) {
        super(activity, R.layout.ql_item_listview_manage_zx);
    }

    @Override
    protected void convert(ViewHolder holder, HyInfo item) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_code, item.code);
    }

    @Override
    public void remove(int which) {
        items.remove(which);
        notifyDataSetChanged();
    }
}
