/*
 * Keeps OrderQqFragment's price state in step with the order price text. Every non-empty value is
 * stored in priceType; a numeric value becomes a limit price shown on the buy, sell and close
 * buttons, while one of the named price types sets priceMode and lets showOrderPrice fill the
 * buttons from the cached quote.
 */
package com.sellalia.qqtrade.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 委托价格变化：数字为限价，下单键显示该价格；否则按价格类型（对手价、挂单价、涨停价、跌停价、最新价）取价。
 */
class PriceWatcher implements TextWatcher {
    /**
     * Each name's position becomes priceMode, e.g. the third name gives 2.
     */
    private static final String[] PRICE_TYPES = {"对手价", "挂单价", "涨停价", "跌停价", "最新价"};
    final OrderQqFragment fragment;

    PriceWatcher(OrderQqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // An empty field keeps the previous price state.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        fragment.priceType = text;
        fragment.isPriceLimited = fragment.isNumeric(text);
        if (fragment.isPriceLimited) {
            // -1 marks limit mode, outside the 0 to 4 range of the named types.
            fragment.priceMode = -1;
            fragment.tvBPrice.setText(text);
            fragment.tvSPrice.setText(text);
            // With positionState 0 the close button shows the no-position text instead of the
            // price.
            fragment.tvCPrice.setText(fragment.positionState == 0 ? "无仓位" : text);
            return;
        }
        // Text that is neither numeric nor a known name still overwrites priceType but leaves
        // priceMode as it was.
        for (int i = 0; i < PRICE_TYPES.length; i++) {
            if (PRICE_TYPES[i].equals(text)) {
                fragment.priceMode = i;
                fragment.showOrderPrice(fragment.cachedStock);
                return;
            }
        }
    }
}
