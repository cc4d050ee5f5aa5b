/*
 * Lists three order-price choices for the reverse-order setting. Rows are drawn by
 * BackHandOrderWayAdapter and clicks go to BackHandOrderWayItemClickListener. The back view
 * finishes with no result. EntrustSetActivity opens this screen with request code 2.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.Arrays;
import java.util.List;

/**
 * 反手委托方式：选中后存为 bh_name，以结果码 102 返回。
 */
public class BackHandOrderWayActivity extends BaseActivity {

    /**
     * The row order follows this list, and Arrays.asList makes it fixed-size.
     */
    final List<String> items = Arrays.asList("对手价", "挂单价", "最新价");

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_back_hand_order_way);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("反手委托方式");
        findViewById(R.id.tv_back).setOnClickListener(new ActivityFinishListener(this));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new BackHandOrderWayAdapter(this, this, R.layout.ql_item_listview_name, items));
        listView.setOnItemClickListener(new BackHandOrderWayItemClickListener(this));
    }
}
