/*
 * Binds notice display items into rows for the important-notice list. Each row is filled according
 * to the layout the holder was inflated from, title or content. That layout is chosen by the
 * ListIndexer passed to the constructor, so convert only has to switch on holder.layoutId.
 */
package com.sellalia.activity;

import android.content.Context;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ListIndexer;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.DisplayItem;

import java.util.ArrayList;

class ImportantNoticeAdapter extends AbstractHolderAdapter<DisplayItem> {
    final ImportantNoticeActivity activity;

    ImportantNoticeAdapter(ImportantNoticeActivity activity, Context context, ArrayList displayItems, ListIndexer indexer) {
        super(context, displayItems, indexer);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, DisplayItem item) {
        if (holder.layoutId == R.layout.ql_item_notice_title) {
            holder.setText(R.id.tv_notice_title, item.text);
        } else if (holder.layoutId == R.layout.ql_item_opquery_content) {
            holder.setText(R.id.tv_label, item.text);
        }
    }
}
