/*
 * Applies a finished drag in the ManageZxActivity list. The entry at start is moved to end inside
 * app.mZxStockInfos, and the adapter is given the list again.
 */
package com.sellalia.activity;

import com.sellalia.bean.HyInfo;
import com.sellalia.view.dslv.DragSortListener;

class ZxDragListener implements DragSortListener {

    private final ManageZxActivity activity;

    ZxDragListener(ManageZxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int start, int end) {
        // A drop at the same index is ignored. Otherwise, start 0 and end 2 on A,B,C,D removes A
        // to leave B,C,D, then inserts A to give B,C,A,D.
        if (start != end) {
            HyInfo info = activity.app.mZxStockInfos.get(start);
            activity.app.mZxStockInfos.remove(start);
            activity.app.mZxStockInfos.add(end, info);
            activity.zxAdapter.setData(activity.app.mZxStockInfos);
        }
    }
}
