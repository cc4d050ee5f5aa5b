/*
 * Contract for showing and hiding a loading state around a request.
 */
package com.sellalia.qqtrade.view;

public interface LoadingView {

    void showLoading();

    void hideLoading();
}
