/*
 * Clears the selected state of the fragment's priceText when the price popup closes, reaching the
 * fragment through its parent listener.
 */
package com.sellalia.fragment;

import android.widget.PopupWindow;

class PricePopupDismissListener implements PopupWindow.OnDismissListener {

    final OrderOptionsClickListener parent;

    PricePopupDismissListener(final OrderOptionsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        parent.fragment.priceText.setSelected(false);
    }
}
