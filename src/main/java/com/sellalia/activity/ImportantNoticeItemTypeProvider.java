/*
 * Tells the notice adapter which of two row kinds each DisplayItem is, decided only by its isTitle
 * flag. indexOfItem returns the view type, 1 for titles and 2 for content, while lastIndexOfItem
 * returns the matching layout resource. size reports two types.
 */
package com.sellalia.activity;

import com.anxin.qqb.R;
import com.sellalia.adapter.ListIndexer;
import com.sellalia.bean.DisplayItem;

class ImportantNoticeItemTypeProvider implements ListIndexer {
    final ImportantNoticeActivity activity;

    ImportantNoticeItemTypeProvider(ImportantNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int indexOfItem(int position, Object item) {
        return viewTypeFor(position, (DisplayItem) item);
    }

    @Override
    public int lastIndexOfItem(int position, Object item) {
        return layoutFor(position, (DisplayItem) item);
    }

    @Override
    public int size() {
        return 2;
    }

    public int layoutFor(int position, DisplayItem item) {
        return item.isTitle ? R.layout.ql_item_notice_title : R.layout.ql_item_opquery_content;
    }

    public int viewTypeFor(int position, DisplayItem item) {
        return item.isTitle ? 1 : 2;
    }
}
