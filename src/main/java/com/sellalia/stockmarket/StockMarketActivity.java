package com.sellalia.stockmarket;

import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.futures.FuturesPresenter;
import com.sellalia.futures.QLFuturesMainActivity;

/** The stock market lists: the futures screen driven by the main config's [stock_titles] and [stock_push]. */
public class StockMarketActivity extends QLFuturesMainActivity {

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText("股票行情");
	}

	@Override
	protected FuturesPresenter createPresenter() {
		return new FuturesPresenter(this, context, app, handler, config, "stock");
	}
}
