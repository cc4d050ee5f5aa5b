/*
 * View contract that PositionPresenter drives: columns and rows, the selected position and price
 * for orders, and order progress and results, on top of loading.
 */
package com.sellalia.qqtrade.view;

import com.sellalia.bean.PositionInfo;

import java.util.List;

public interface PositionView extends LoadingView {
    void setQuoteCodes(List<Integer> quoteCodes);

    PositionInfo getSelectedItem();

    String getPrice();

    void showColumns(List<String> cols);

    void showPositions(List<PositionInfo> rows);

    void onOrderSuccess(String orderID);

    void showSubmitting();

    void dismissProgress();

    void onOrderFailed(String errMsg);
}
