/*
 * Click handler that passes a submit tap from OptionsCancelActivity on to its cancel helper.
 */
package com.sellalia.activity;

import android.view.View;

class CancelSubmitClickListener implements View.OnClickListener {

    private final OptionsCancelActivity activity;

    CancelSubmitClickListener(OptionsCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored unless the app reports a trade login and the helper has been created.
        if (activity.app.isTradeLogin && activity.cancelHelper != null) {
            activity.cancelHelper.submit();
        }
    }
}
