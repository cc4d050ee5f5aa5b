/*
 * Switches the explanation screen from its loading view to its content view once the web view
 * reports that a page has finished loading.
 */
package com.sellalia.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExplainWebViewClient extends WebViewClient {
    final ExplainActivity activity;

    ExplainWebViewClient(ExplainActivity explainActivity) {
        this.activity = explainActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // This runs for every finished page, so later loads in the same web view just repeat the
        // same show and hide.
        this.activity.contentView.setVisibility(View.VISIBLE);
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
