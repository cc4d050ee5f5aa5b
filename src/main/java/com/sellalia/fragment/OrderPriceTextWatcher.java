/*
 * Recomputes the fragment's order-price state from each edit of the price text. afterTextChanged
 * first resets the flags. It then classifies the text as a number, as one of four keyword prices
 * read from tradeInfo, or as one of several fixed labels mapped to priceMode codes. Finally it
 * sets the FOK checkbox, fills the buy, sell and position price views, and asks for a new maximum
 * volume.
 */
package com.sellalia.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

class OrderPriceTextWatcher implements TextWatcher {

    final OrderOptionsFragment fragment;

    OrderPriceTextWatcher(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log(OrderOptionsFragment.TAG14, "onTextChanged s--->"  + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.log(OrderOptionsFragment.TAG14, "afterTextChanged s--->"  + s.toString());
        //重置数值
        fragment.priceNumeric = false;
        fragment.fokVisible = false;
        fragment.priceSource = -1;
        fragment.priceLimit = 0;
        String curPriceText = s.toString();
        // entrustPrice and priceTypeName receive the raw text, including any F suffix, e.g.
        // "对手价F".
        fragment.entrustPrice = curPriceText;
        fragment.priceTypeName = curPriceText;
        // 买价、卖价和持仓价的显示文字，默认为输入内容
        String leftPriceText = curPriceText;
        String rightPriceText = curPriceText;
        String positionPriceText = curPriceText;
        // Non-numeric text is matched against the keywords with contains, so a suffixed form such
        // as "挂单价F" still takes the keyword branch.
        if(!fragment.isNumeric(s.toString())){
            //不是数值
            if(curPriceText.contains("对手价")){
                fragment.fokVisible = true;
                fragment.priceSource = 0;
                fragment.priceMode = 1;
                if (fragment.tradeInfo == null) {
                    // Without tradeInfo, the quoted prices become the dash placeholder, and
                    // leftPriceText copies it in the branches below.
                    positionPriceText = rightPriceText = "- - - -";
                }else{
                    positionPriceText = PriceUtils.format(fragment.tradeInfo.sellPrices[0], fragment.tradeInfo.decimals, fragment.tradeInfo.decimals); // 卖一价
                    rightPriceText = PriceUtils.format(fragment.tradeInfo.buyPrices[0], fragment.tradeInfo.decimals, fragment.tradeInfo.decimals); // 买一价
                }

                // The left view always ends as sell one here. The position view shows sell one for
                // type 3, buy one for type 4, and the raw text for any other type.
                if(fragment.positionType == 3){ //买平
                    leftPriceText = positionPriceText;
                }else if(fragment.positionType == 4){ //卖平
                    leftPriceText = positionPriceText;
                    positionPriceText = rightPriceText;
                }else{
                    leftPriceText = positionPriceText;
                    positionPriceText = curPriceText;
                }
            }else if(curPriceText.contains("挂单价")){
                fragment.fokVisible = true;
                fragment.priceSource = 1;
                fragment.priceMode = 2;
                if (fragment.tradeInfo == null) {
                    // Without tradeInfo, both quoted prices become the dash placeholder here too.
                    positionPriceText = rightPriceText = "- - - -";
                }else{
                    positionPriceText = PriceUtils.format(fragment.tradeInfo.buyPrices[0], fragment.tradeInfo.decimals, fragment.tradeInfo.decimals); // 买一价
                    rightPriceText = PriceUtils.format(fragment.tradeInfo.sellPrices[0], fragment.tradeInfo.decimals, fragment.tradeInfo.decimals); // 卖一价
                }

                // This mirrors the branch above with buy one and sell one swapped. Left ends as
                // buy one, and the position view shows buy one for type 3, sell one for type 4,
                // and the raw text otherwise.
                if(fragment.positionType == 3){ //买平
                    leftPriceText = positionPriceText;
                }else if(fragment.positionType == 4){ //卖平
                    leftPriceText = positionPriceText;
                    positionPriceText = rightPriceText;
                }else{
                    leftPriceText = positionPriceText;
                    positionPriceText = curPriceText;
                }
            }else if(curPriceText.contains("涨停价")){
                fragment.fokVisible = true;
                fragment.priceSource = 2;
                fragment.priceMode = 3;
                if (fragment.tradeInfo == null) {
                    positionPriceText = "- - - -";
                }else{
                    positionPriceText = PriceUtils.format(fragment.tradeInfo.limitUp, fragment.tradeInfo.decimals, fragment.tradeInfo.decimals);
                }
                // A limit price fills all three views with the same formatted value, or with the
                // placeholder when tradeInfo is missing.
                leftPriceText = rightPriceText = positionPriceText;
            }else if(curPriceText.contains("跌停价")){
                fragment.fokVisible = true;
                fragment.priceSource = 3;
                fragment.priceMode = 4;
                if (fragment.tradeInfo == null) {
                    positionPriceText = "- - - -";
                }else{
                    positionPriceText = PriceUtils.format(fragment.tradeInfo.limitDown, fragment.tradeInfo.decimals, fragment.tradeInfo.decimals);
                }
                leftPriceText = rightPriceText = positionPriceText;
            }else if(TextUtils.equals(curPriceText, "市价转限")) {
                fragment.priceMode = 6;
            }else if(TextUtils.equals(curPriceText, "市价FOK")) {
                fragment.priceMode = 8;
            }else if(TextUtils.equals(curPriceText, "市价IOC")){
                fragment.priceMode = 7;
            }else if(TextUtils.equals(curPriceText, "对方最优价")) {
                fragment.priceMode = 20;
            }else if(TextUtils.equals(curPriceText, "本方最优价")) {
                fragment.priceMode = 21;
            }else if(TextUtils.equals(curPriceText, "即时成交剩余撤销")) {
                fragment.priceMode = 22;
            }else if(TextUtils.equals(curPriceText, "五档即成剩撤")) {
                fragment.priceMode = 23;
            }else if(TextUtils.equals(curPriceText, "全额成交或撤销")) {
                fragment.priceMode = 24;
            }

        }else {
            //是数值
            fragment.priceNumeric = true;
            // A typed number shows the checkbox and takes priceLimit from the checkbox's current
            // checked state.
            fragment.fokVisible = true;
            if(fragment.fokCheckBox.isChecked()){
                fragment.priceLimit = 1;
            }
        }

        // INVISIBLE rather than GONE keeps the checkbox's space in the layout.
        fragment.fokCheckBox.setVisibility(fragment.fokVisible?View.VISIBLE:View.INVISIBLE);
        if(fragment.fokVisible){
            // For keyword prices, the checkbox follows the text: any F in it, as in "涨停价F", checks
            // the box and sets priceLimit to 1.
            if(!fragment.priceNumeric){
                fragment.fokCheckBox.setChecked(curPriceText.contains("F"));
                fragment.priceLimit = curPriceText.contains("F") ? 1 : 0;
            }
        }
        fragment.buyPriceText.setText(fragment.formatPrice(leftPriceText));
        fragment.sellPriceText.setText(fragment.formatPrice(rightPriceText));

        // A positionType of 0 shows a fixed no-position label instead of a price.
        if (fragment.positionType == 0) {
            fragment.curPriceText.setText("无仓位");
        } else {
            fragment.curPriceText.setText(fragment.formatPrice(positionPriceText));
        }
        // Every price edit ends with a new max-volume request through tradeCallback.
        fragment.requestMaxVolume(true, fragment.tradeCallback);
    }
}
