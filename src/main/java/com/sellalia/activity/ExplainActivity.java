/*
 * Shows a web page with a titled header: the title and address come from intent extras read in
 * initExtra, and initData loads the address into the WebView. The close button and the WebView
 * callbacks are handled by separate classes that receive this activity. contentView (the WebView
 * itself) and loadingView are package-visible so those classes can reach them.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * Shows the web page of the "url" extra under the "title" extra; the page stays behind the
 * loading view until it has finished loading.
 */
public class ExplainActivity extends BaseActivity {

	View contentView;
	View loadingView;
	private WebView webView;
	private String title;
	private String url;

	@Override
	protected void initExtra() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_explain);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "" : title);
		webView = (WebView) findViewById(R.id.wv_content);
		contentView = webView;
		loadingView = findViewById(R.id.progressBar);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(new ExplainCloseListener(this));
		webView.setWebViewClient(new ExplainWebViewClient(this));
	}

	@Override
	protected void initData() {
		// With no address nothing is loaded, and the WebView stays empty.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown so its resources are
		// released.
		webView.destroy();
		super.onDestroy();
	}
}
