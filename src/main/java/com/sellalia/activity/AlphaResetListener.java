/*
 * Sets the owning options query screen's window alpha back to 1.0 when a popup closes, so the
 * screen is fully opaque again.
 */
package com.sellalia.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class AlphaResetListener implements PopupWindow.OnDismissListener {
    final OptionsQueryManageActivity activity;

    AlphaResetListener(OptionsQueryManageActivity activity) {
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
