/*
 * Handles messages from the quote connection, which PositionPresenter.subscribeQuotes points at
 * this handler, and refreshes the presenter's view with position rows.
 */
package com.sellalia.qqtrade.presenter;

import android.os.Handler;
import android.os.Message;

import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.Logger;

import java.util.List;

class PositionHandler extends Handler {

        final PositionPresenter presenter;

        PositionHandler(PositionPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d(PositionPresenter.TAG, "what:" + msg.what + " arg1:" + msg.arg1);
            switch (msg.what) {
                // Only messages with arg1 36 are acted on. For these what codes, the stored
                // positions are shown again without merging new quotes.
                case -100:
                case 102:
                case 106:
                    if (msg.arg1 == 36) {
                        presenter.view.hideLoading();
                        presenter.view.showPositions(presenter.model.getPositions());
                    }

                    break;
                // msg.obj must be a List of StockQuote. applyQuotes merges it into the positions
                // and returns the rows to display.
                case 100:
                    if (msg.arg1 == 36) {
                        presenter.view.hideLoading();
                        List<StockQuote> quotes = (List<StockQuote>) msg.obj;
                        List<PositionInfo> rows = presenter.model.applyQuotes(quotes);
                        presenter.view.showPositions(rows);
                    }
                    break;
            }
        }
    }
