/*
 * Loads the trade menu off the main thread and, on success, points the activity at one menu entry
 * and requests its quote. doInBackground keeps the menu already in memory when it is non-empty and
 * the entry at menuIndex has a name; otherwise it parses the menu saved as JSON in preferences and
 * installs it on the app. onPostExecute then copies that entry's market and code into the
 * activity's stock info, builds the title from the entry name and four option texts, gives the
 * activity's handler to the quote connection and sends the quote request.
 */
package com.sellalia.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceFormatUtils;

class HybjMenuLoadTask extends AsyncTask<Void, Void, Boolean> {
    final HybjActivity activity;
    final int menuIndex;
    final int firstOption;
    final int secondOption;
    final int thirdOption;
    final int fourthOption;

    HybjMenuLoadTask(HybjActivity hybjActivity, int menuIndex, int firstOption, int secondOption, int thirdOption, int fourthOption) {
        this.activity = hybjActivity;
        this.menuIndex = menuIndex;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
    }

    protected Boolean doInBackground(Void... voidArr) {
        try {
            // A null menu or a menuIndex out of range throws here, and the catch turns that into a
            // failed load without trying the saved menu.
            if (this.activity.app.mTMenu.items.size() > 0 && !TextUtils.isEmpty(this.activity.app.mTMenu.items.get(this.menuIndex).name)) {
                return true;
            }
            // Reads the cached menu once; a missing or empty one fails the load
            TradeMenu tradeMenu = new Gson().fromJson(this.activity.app.spUtils.getString("txbj_menu"), TradeMenu.class);
            if (tradeMenu == null || tradeMenu.items.size() <= 0) {
                return false;
            }
            // Installing the parsed menu lets later runs take the in-memory branch when the chosen
            // entry has a name.
            this.activity.app.mTMenu = tradeMenu;
            return true;
        } catch (Exception e) {
            Logger.error("HybjMenuLoadTask", "Failed to load trade menu: " + e);
            return false;
        }
    }

    /**
     * A false result leaves the title and stock info unchanged and sends no quote request.
     */
    protected void onPostExecute(Boolean bool) {
        if (bool.booleanValue()) {
            this.activity.menuItem = this.activity.app.mTMenu.items.get(this.menuIndex);
            this.activity.stockInfo.market = this.activity.menuItem.market;
            this.activity.stockInfo.code = this.activity.menuItem.code;
            String str = this.activity.menuItem.name;
            String firstText = PriceFormatUtils.getFirstOptionText(this.firstOption);
            String secondText = PriceFormatUtils.getSecondOptionText(this.secondOption);
            String thirdText = PriceFormatUtils.getThirdOptionText(this.thirdOption);
            String fourthText = PriceFormatUtils.getFourthOptionText(this.fourthOption);
            // For example, an entry named N with option texts A, B, C and D gives the title
            // "N+A+B+C+D".
            this.activity.titleView.setText(str + "+" + firstText + "+" + secondText + "+" + thirdText + "+" + fourthText);
            this.activity.app.mHqNet.setHandler(this.activity.handler);
            QuoteSubscriber.requestQuote(this.activity.app.mHqNet, this.activity.stockInfo, this.activity.subscribeParam);
        }
    }
}
