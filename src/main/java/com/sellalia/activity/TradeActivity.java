/*
 * Places a new TradeFragment in the container. Its currentTab is taken from the "trade_index"
 * extra before the transaction commits.
 */
package com.sellalia.activity;

import android.os.Bundle;

import com.anxin.qqb.R;
import com.sellalia.fragment.TradeFragment;

/**
 * 交易界面（首页入口）：承载 TradeFragment，trade_index 0 期权、1 股票。
 */
public class TradeActivity extends BaseActivity {

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_trade);
    }

    @Override
    protected void initData() {
        TradeFragment tradeFragment = new TradeFragment();
        // A missing extra gives 0.
        tradeFragment.currentTab = getIntent().getIntExtra("trade_index", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, tradeFragment).commit();
    }
}
