/*
 * Display calls the presenter makes for the title bar, the sortable push-field headers and the
 * loading state.
 */
package com.sellalia.futures;

import java.util.ArrayList;

import com.sellalia.stockmarket.SortItem;

public interface FuturesView {
    void showTitles(ArrayList<SortItem> titles);

    void showPushFields(ArrayList<SortItem> pushFields);

    void showLoading();
}
