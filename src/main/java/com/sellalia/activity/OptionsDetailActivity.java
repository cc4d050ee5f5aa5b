/*
 * Builds the holdings-detail list from two parallel string lists passed in the intent, pairing
 * them by index into OptionsDetailItem rows, and shows them through an OptionsDetailAdapter on the
 * layout's ListView.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权持仓详情：按 opt_期权详情 的名称与取值逐行显示。
 */
public class OptionsDetailActivity extends BaseActivity {

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_options_detail);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("持仓详情");
        findViewById(R.id.tv_back).setOnClickListener(new DetailFinishClickListener(this));
        List<String> labels = getIntent().getStringArrayListExtra("options_detail_label");
        List<String> values = getIntent().getStringArrayListExtra("options_detail_value");
        List<OptionsDetailItem> items = new ArrayList<>();
        // If either extra is missing the list stays empty. With unequal lengths only the common
        // part is paired, so 5 labels and 3 values give 3 rows.
        if (labels != null && values != null) {
            for (int i = 0; i < labels.size() && i < values.size(); i++) {
                items.add(new OptionsDetailItem(this, labels.get(i), values.get(i)));
            }
        }
        OptionsDetailAdapter adapter = new OptionsDetailAdapter(this, this, R.layout.ql_item_listview_options_detail);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        adapter.setData(items);
    }
}
