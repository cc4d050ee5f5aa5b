/*
 * Relays a K-line update callback to a CapacityKLineView by copying the popup visibility, the bar
 * data and its anchor coordinates into the view's fields, then calling its refresh.
 */
package com.sellalia.view;

import com.sellalia.bean.KLine;

class CapacityKLineAdapter implements KLineUpdateListener {

    final CapacityKLineView kLineView;

    CapacityKLineAdapter(CapacityKLineView kLineView) {
        this.kLineView = kLineView;
    }

    @Override
    public void onKLineUpdate(boolean visible, KLine stockInfo, float x1, float centerX, float top) {
        kLineView.popupVisible = visible;
        kLineView.stockInfo = stockInfo;
        kLineView.anchorX = x1;
        kLineView.centerX = centerX;
        kLineView.topMargin = top;
        kLineView.refresh();
    }
}
