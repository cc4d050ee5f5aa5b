/*
 * Receives the fund-column labels once OptionOrderHelper.loadConfig has read them.
 */
package com.sellalia.qqtrade.query;

import java.util.List;

public interface ConfigCallback {
    void onLoaded(List<String> labels);
}
