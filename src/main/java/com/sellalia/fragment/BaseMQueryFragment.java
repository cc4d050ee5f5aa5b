/*
 * Builds a two-pane, config-driven query table with pull-to-refresh. initData reads the query's
 * column layout from the trade config, puts the first column's title in a fixed header cell and
 * the rest in a horizontally scrolling header, and binds a left and a right MQueryAdapter. A
 * subclass supplies initData2 and setupViews. Replies arrive in handleMessage: a TradeResponse
 * whose arg1 matches the configured result id is copied into rows through fillRows, keyed by
 * columnIds, and then both adapters refresh and the pull indicator closes.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.OptionsQueryManageActivity;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.MLinkageHScrollView;
import com.sellalia.view.ScrollListView;
import com.sellalia.view.internal.LoadingLayout;
import com.sellalia.view.internal.Mode;
import com.sellalia.view.internal.OnRefreshListener;
import com.sellalia.view.internal.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMQueryFragment extends BaseFragment {

    protected ScrollListView leftListView;
    protected  ScrollListView rightListView;
    protected MQueryAdapter leftAdapter;
    protected   MQueryAdapter rightAdapter;
    protected LinearLayout titleLayout;
    protected TextView titleView;

    protected MLinkageHScrollView titleScrollView;
    protected MLinkageHScrollView contentScrollView;
    protected PullToRefreshScrollView refreshView;

    /**
     * fillRows rebuilds this list wholly on each accepted reply; each OrderItem maps a column's
     * field id to that row's value.
     */
    protected List<OrderItem> rows = new ArrayList<OrderItem>();
    /**
     * Order follows the c1..cN config keys, and index 0 is the column shown in the fixed left
     * header cell.
     */
    protected List<Integer> columnIds = new ArrayList<Integer>();// 各列的字段id


    protected RelativeLayout bufferLayout;

    /**
     * Header text keyed by field id; if an id repeats, the last title wins while columnIds keeps
     * both entries.
     */
    private SparseArray<String> columnTitles;

    /**
     * Static, so one value is shared by every instance of every subclass; initData reads it only
     * after initData2 has run.
     */
    protected static String queryConfig = "";

    /**
     * Both are parsed from the config's func entry in initData; resultId decides which replies
     * handleMessage accepts and stays 0 until then.
     */
    private int funcId = 0;
    private int resultId = 0;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ql_item_mlistview_base_orderquery, container, false);
        return view;
    }

    @Override
    public void initViews() {
        leftListView = (ScrollListView) rootView.findViewById(R.id.lv_Left);
        rightListView = (ScrollListView)rootView.findViewById(R.id.lv_right);
        titleScrollView = (MLinkageHScrollView) rootView.findViewById(R.id.lhsv_title);
        contentScrollView=(MLinkageHScrollView)rootView.findViewById(R.id.lhsv_Content);
        refreshView=(PullToRefreshScrollView)rootView.findViewById(R.id.contentScrollView);
        titleView=(TextView)rootView.findViewById(R.id.tv_title);
        titleLayout=(LinearLayout)rootView.findViewById(R.id.ll_title);
        bufferLayout=(RelativeLayout)rootView.findViewById(R.id.rl_buffer);

        // Each scroller is told of the other, so scrolling either the header or the content
        // horizontally moves both.
        titleScrollView.setLinkageScrollView(contentScrollView);
        contentScrollView.setLinkageScrollView(titleScrollView);

        // refreshListener is a field initializer, so it already exists when initViews runs.
        refreshView.setOnRefreshListener(refreshListener);

    }

    @Override
    public void initData() {
        tradeCfg = app.getTradeCfg();

        columnTitles = new SparseArray<String>();
        columnIds.clear();
        // Runs before any config lookup, so a subclass can set queryConfig and other state first.
        initData2();

        // The section name is "f_" plus the integer in field 1 (space-separated) of field 2
        // (comma-separated) of this query's func1 entry; every lookup below reads that section.
        String fs = "f_" + StringUtils.getIntField(StringUtils.getField(tradeCfg.getString(queryConfig, "func1", ""), 2, ','), 1, ' ');

        // A missing cn gives 0 columns, which leaves the header and columnIds empty.
        int columnNum = tradeCfg.getInt(fs, "cn", 0);
        String func = tradeCfg.getString(fs, "func", "");
        String title = tradeCfg.getString(fs, "c_title", "");
        funcId = StringUtils.getIntField(func, 1, ',');
        resultId =  StringUtils.getIntField(func, 2, ',');
        if(getActivity()instanceof OptionsQueryManageActivity){
            ((OptionsQueryManageActivity)getActivity()).titleView.setText(title);
        }

        // 表头
        for (int i = 0; i < columnNum; i++) {
            String key = "c" + (i + 1);
            String column = tradeCfg.getString(fs, key, "");
            // Each cN entry is comma-separated: field 1 is the header title, and field 3 starts
            // with the field id before a colon.
            String type = StringUtils.getField(column, 1, ',');
            String sub = StringUtils.getField(column, 3, ',');
            int columnId = StringUtils.getIntField(sub, 1, ':');
            columnIds.add(columnId);
            columnTitles.put(columnId, type);

        }

        for(int i=0;i<columnIds.size();i++){
            // The first column's title goes into the fixed left cell; every other column gets a
            // new cell, a fifth of the screen wide, in the scrolling header.
            if(i==0){
                titleView.setText(columnTitles.get(columnIds.get(i)));

                titleView.setTextColor(getResources().getColor(R.color.text_gray));
                titleView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                titleView.setTextSize(14);
            }else {
                TextView mTextView =new TextView(context);
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setText(columnTitles.get(columnIds.get(i)));

                mTextView.setTextColor(getResources().getColor(R.color.text_gray));
                mTextView.setPadding(0,15,0,15);
                mTextView.setTextSize(14);
                mTextView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                titleLayout.addView(mTextView);
            }
        }


        leftAdapter = new MQueryAdapter(this,1);
        rightAdapter = new MQueryAdapter(this,0);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // setupViews runs only after both adapters exist and are attached to their lists.
        setupViews();

        initRefreshView();
    }
    OnRefreshListener refreshListener=new BaseMQueryRefreshListener(this);
    protected abstract void setupViews();
    protected abstract void initData2();

    private void initRefreshView(){
        // Only a pull from the top starts a refresh; the text labels are set and the loading icon
        // is removed.
        refreshView.setMode(Mode.PULL_FROM_START);
        LoadingLayout startLabels = refreshView
                .getLoadingLayout(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
        startLabels.setLoadingDrawable(null);
    }



    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100: // 解析报文
                // Replies for any other result id are ignored, so the buffer and the refresh
                // indicator stay as they are.
                if (msg.arg1 == resultId) {
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse res = (TradeResponse) msg.obj;
                        // rows is rebuilt before the adapters are notified, so both lists redraw
                        // from complete data.
                        fillRows(res);
                        bufferLayout.setVisibility(View.GONE);
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                }
                break;
            case 102:
                // Closes the loading views without touching rows, so the lists keep their last
                // data.
                bufferLayout.setVisibility(View.GONE);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                refreshView.onRefreshComplete();

                break;
        }
    }

    private void fillRows(TradeResponse res) {
        // Once the fragment has no activity the update is skipped and rows keeps its old contents.
        if (getActivity() == null){
            return;
        }
        rows.clear();

        int rowNum = res.getRowCount();
        // A reply with zero rows leaves rows empty; moveToRow selects the row that the
        // getFieldValue calls below read.
        for (int i = 0; i < rowNum; i++) {
            res.moveToRow(i);
            OrderItem item = new OrderItem();
            item.values.clear();

            for (int j = 0; j < columnIds.size(); j++) {
                int columnId = columnIds.get(j);
                item.values.put(columnId, res.getFieldValue(columnId));
            }
            rows.add(item);
        }
    }
}
