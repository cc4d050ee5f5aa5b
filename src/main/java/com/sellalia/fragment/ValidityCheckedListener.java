/*
 * Keeps the F suffix of a keyword price in step with the checkbox and sets priceLimit to 1 when
 * checked and 0 when not.
 */
package com.sellalia.fragment;

import android.widget.CompoundButton;

class ValidityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OrderOptionsFragment fragment;

    ValidityCheckedListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When fokVisible is false, checkbox changes are ignored and priceLimit stays as it was.
        if(!fragment.fokVisible){
            return;
        }
        fragment.priceLimit = isChecked ? 1 : 0;
        String curPriceText = fragment.priceText.getText().toString().trim();
        if(curPriceText.contains("对手价")){
            curPriceText = isChecked ?  "对手价F" : "对手价";
        }else if(curPriceText.contains("挂单价")){
            curPriceText = isChecked ?  "挂单价F" : "挂单价";
        }else if(curPriceText.contains("涨停价")){
            curPriceText = isChecked ?  "涨停价F" : "涨停价";
        }else if(curPriceText.contains("跌停价")){
            curPriceText = isChecked ?  "跌停价F" : "跌停价";
        }

        // The rewritten text goes back into priceText, e.g. "对手价" becomes "对手价F"; numeric text is
        // written back unchanged.
        fragment.priceText.setText(curPriceText);
    }
}
