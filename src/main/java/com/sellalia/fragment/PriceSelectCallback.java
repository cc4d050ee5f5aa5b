/*
 * Writes a value picked on the number pad straight into the fragment's priceText, with no checking
 * or formatting here.
 */
package com.sellalia.fragment;

import com.sellalia.view.NumberPadCallback;

class PriceSelectCallback implements NumberPadCallback {

    final OrderOptionsFragment fragment;

    PriceSelectCallback(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPriceSelected(String value) {
        fragment.priceText.setText(value);
    }
}
