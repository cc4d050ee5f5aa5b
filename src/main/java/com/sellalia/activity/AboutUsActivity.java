/*
 * Shows the about screen. The layout is set first, then the title and a version label built from
 * the version string resource are filled in. Only the back view is registered with the click
 * listener, so any click closes the screen.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;

/**
 * 关于我们：应用名称与版本号。
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_about_us);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("关于我们");
		((TextView) findViewById(R.id.tv_version)).setText("版本号：" + getString(R.string.ql_version));
	}

	@Override
	protected void initListener() {
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void handleMessage(Message msg) {
	}
}
