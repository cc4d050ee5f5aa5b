/*
 * Shows a read-only list of order items that the caller passes in the intent, rendered by
 * ExerciseListAdapter, with a back button that closes the screen. It sends no requests and ignores
 * handler messages.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ExerciseListAdapter;
import com.sellalia.bean.OrderItem;

import java.util.List;

public class ImportantRemindActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView remindListView;
    private ExerciseListAdapter remindAdapter;
    private List<OrderItem> remindItems;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_important_remind);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        remindListView = (ListView) findViewById(R.id.lst_remind);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("重要消息提醒");
        // The caller must put a serializable List of OrderItem under "Remind_Query_List", because
        // this cast is unchecked.
        remindItems = (List<OrderItem>) getIntent().getSerializableExtra("Remind_Query_List");
        remindAdapter = new ExerciseListAdapter(ImportantRemindActivity.this, remindItems, 1);
        remindListView.setAdapter(remindAdapter);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
