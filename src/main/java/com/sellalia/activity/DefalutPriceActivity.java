/*
 * Lists the three default order-price choices, drawn by DefaultPriceAdapter, with row clicks
 * handled by DefaultPriceItemClickListener. The back view finishes with no result.
 * EntrustSetActivity opens this screen with request code 1 and reads dp_name when the result code
 * is 101.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.Arrays;
import java.util.List;

/**
 * 默认委托价格：选中后存为 dp_name，委托界面按它取价。
 */
public class DefalutPriceActivity extends BaseActivity {

    final List<String> items = Arrays.asList("对手价", "挂单价", "最新价");

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_default_price);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("默认委托价格");
        findViewById(R.id.tv_back).setOnClickListener(new ActivityFinishListener(this));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new DefaultPriceAdapter(this, this, R.layout.ql_item_listview_name, items));
        listView.setOnItemClickListener(new DefaultPriceItemClickListener(this));
    }
}
