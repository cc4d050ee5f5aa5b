/*
 * Lets the user reorder the app-wide app.mZxStockInfos list in a drag-sort list, with drag handles
 * and removal as the controller settings allow. The flags are read only when initView creates the
 * controller, so changing them later does not affect it. On destroy the list is written as JSON
 * under "zx_data", so changes made here are saved when the screen goes away.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.ZxStockAdapter;
import com.sellalia.view.dslv.DragSortController;
import com.sellalia.view.dslv.DragSortListView;

public class ManageZxActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private DragSortListView listView;
    ZxStockAdapter zxAdapter;
    public boolean removeEnabled = true;
    public boolean dragEnabled = true;
    public int dragInitMode = 0;
    private DragSortController dragController;

    // 移动监听
    private com.sellalia.view.dslv.m dropListener = new ZxDragListener(
            this);

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_manage_zx);

    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (DragSortListView) findViewById(R.id.dslv);
        dragController = createDragController(listView);
        // One controller serves as both the float view manager and the touch listener, so drags
        // start from the handle it watches.
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        listView.setDropListener(dropListener);
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.ql_title_manage_zx);
        zxAdapter = new ZxStockAdapter(this);
        // The adapter gets the app's own list, and the JSON saved in onDestroy is taken from that
        // same list.
        zxAdapter.setData(app.mZxStockInfos);
        listView.setAdapter(zxAdapter);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_back).setOnClickListener(this);

    }

    @Override
    protected void onInitFinished() {

    }

    @Override
    protected void onHandleMessage(Message msg) {


    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any click finishes the screen.
        finish();
    }

    // 创建触摸控制器
    public DragSortController createDragController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.iv_handle);
        controller.setRemoveEnabled(removeEnabled);
        controller.setDragInitMode(dragInitMode);

        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is saved after super.onDestroy, whenever the activity is destroyed.
        Gson gson = new Gson();
        String json = gson.toJson(app.mZxStockInfos);
        app.spUtils.putString("zx_data", json);
    }
}
