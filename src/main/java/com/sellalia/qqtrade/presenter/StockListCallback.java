/*
 * Config-load callback for TradeQueryPresenter that passes the loaded field list straight to the
 * presenter's view as the summary.
 */
package com.sellalia.qqtrade.presenter;

import com.sellalia.qqtrade.query.ConfigCallback;

import java.util.List;

class StockListCallback implements ConfigCallback {

        final TradeQueryPresenter presenter;

        StockListCallback(TradeQueryPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onLoaded(List<String> fields) {
            presenter.view.showSummary(fields);
        }
    }
