/*
 * Places a new OrderCancelFragment in the container and wires the back, cancel-selected and
 * cancel-all buttons to listener objects, each given this activity. cancelHelper holds the placed
 * fragment and is null until initData has run.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.fragment.OrderCancelFragment;

/**
 * 期权撤单：可撤委托列表（OrderCancelFragment），撤销选中的一笔或全部撤单。
 */
public class OptionsCancelActivity extends BaseActivity {

    /**
     * Package-visible, so code outside this class can reach the fragment that is shown.
     */
    OrderCancelFragment cancelHelper;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_cancel);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("撤单");
        findViewById(R.id.tv_back).setOnClickListener(new CancelFinishClickListener(this));
        findViewById(R.id.tv_cancel_selected).setOnClickListener(new CancelConfirmClickListener(this));
        findViewById(R.id.tv_cancel_all).setOnClickListener(new CancelSubmitClickListener(this));
    }

    @Override
    protected void initData() {
        cancelHelper = new OrderCancelFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, cancelHelper).commit();
    }
}
