/*
 * Shows the "撤单" screen: a back button and a StockWithdrawFragment placed in fl_withd_open,
 * created with a bundle whose "history_query_child_type" is 3.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.StockWithdrawFragment;

public class StockWithdrawActivity extends BaseActivity {

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_withdraw_open);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new StockWithdrawCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("撤单");
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        // The fragment gets this fixed value for this screen, and replace leaves only this
        // fragment in the container.
        bundle.putInt("history_query_child_type", 3);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_withd_open, StockWithdrawFragment.newInstance(bundle)).commit();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
