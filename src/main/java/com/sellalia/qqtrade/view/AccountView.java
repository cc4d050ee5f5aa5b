/*
 * View contract for account info from a quote and a list of summary fields.
 */
package com.sellalia.qqtrade.view;

import com.sellalia.bean.StockQuote;

import java.util.List;

public interface AccountView {
    void showAccountInfo(StockQuote info);

    void showSummary(List<String> fields);
}
