/*
 * Shows the QR-code sharing screen: it sets the title and hands clicks on the back text to
 * ShareCloseListener.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.anxin.qqb.R;

public class ShareActivity extends BaseActivity {

	private TextView backView, titleView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_share);
	}

	@Override
	protected void initView() {
		backView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initData() {
		titleView.setText("二维码分享");
	}

	@Override
	protected void initListener() {
		backView.setOnClickListener(new ShareCloseListener(this));
	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
