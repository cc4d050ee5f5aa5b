/*
 * Sets the stock history screen's window alpha back to 1.0 when its date popup closes, so the
 * screen is fully opaque again.
 */
package com.sellalia.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class DatePopupDismissListener implements PopupWindow.OnDismissListener {
    final StockHistoryQueryActivity activity;

    DatePopupDismissListener(StockHistoryQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        // The changed attributes take effect only once they are set back on the window.
        activity.getWindow().setAttributes(attributes);
    }
}
