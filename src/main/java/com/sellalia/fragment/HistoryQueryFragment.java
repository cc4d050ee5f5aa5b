/*
 * Shows paged history records in a two-list table with linked horizontal scrolling. The argument
 * bundle supplies a trade config section name and a date range. From that section, initColumns
 * reads the request's function id and type plus each column's response key and title, and builds
 * the header row. requestPage and requestByDate send queries through the stock trade net.
 * handleMessage takes replies whose arg1 equals the configured request type and, depending on
 * loadingMore, either replaces the rows (fillItems) or appends them (appendItems). It then adjusts
 * the pull modes and ends the refresh. New date ranges arrive from StockHistoryQueryActivity
 * through onResult.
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
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.activity.StockHistoryQueryActivity;
import com.sellalia.activity.TwoStringListener;
import com.sellalia.bean.AccountInfo;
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

public class HistoryQueryFragment extends BaseFragment implements TwoStringListener {
    protected ScrollListView leftListView;
    protected ScrollListView rightListView;
    protected HistoryQueryAdapter leftAdapter;
    protected HistoryQueryAdapter rightAdapter;
    protected MLinkageHScrollView titleScrollView;
    protected MLinkageHScrollView contentScrollView;
    protected PullToRefreshScrollView refreshLayout;
    protected LinearLayout titleLayout; //标题布局
    protected TextView titleView; //第一列标题
    protected RelativeLayout bufferLayout;

    /**
     * Rows currently shown; fillItems replaces them and appendItems extends them.
     */
    protected List<OrderItem> items = new ArrayList<OrderItem>();
    /**
     * Response keys in config order; the first column's title goes into titleView and the rest
     * become header TextViews.
     */
    protected List<Integer> columnIds = new ArrayList<Integer>();
    private SparseArray<String> columnNames; //列对应的名称
    /**
     * Field 1 of the section's "func1" entry; it is passed with every query.
     */
    private int funcIdMain = 0;
    /**
     * Field 2 of "func1"; it is sent with each query and also used to recognise the reply by its
     * arg1.
     */
    private int requestType = 0;
    private String queryType = ""; //查询的类型
    private String startDate; //开始日期
    private String endDate; //结束日期

    /**
     * pageSize is the number of rows per request, pageOffset counts rows loaded so far, and
     * loadingMore chooses between appending and replacing.
     */
    int pageSize = 20;
    int pageOffset = 0;
    boolean loadingMore = false;

    private int dividerColor;
    private int textColor;

    public static HistoryQueryFragment newInstance(Bundle bundle) {
        HistoryQueryFragment fragment = new HistoryQueryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_item_mlistview_base_orderquery, container, false);
    }

    @Override
    public void initViews() {
        leftListView = (ScrollListView) rootView.findViewById(R.id.lv_Left);
        rightListView = (ScrollListView) rootView.findViewById(R.id.lv_right);
        titleScrollView = (MLinkageHScrollView) rootView.findViewById(R.id.lhsv_title);
        contentScrollView = (MLinkageHScrollView) rootView.findViewById(R.id.lhsv_Content);
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.contentScrollView);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);

        // Each scroll view is linked to the other, so the header row and the content move
        // together.
        titleScrollView.setLinkageScrollView(contentScrollView);
        contentScrollView.setLinkageScrollView(titleScrollView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // initColumns uses these colors, so they must be loaded before it runs.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public void initData() {
        if (getActivity() instanceof StockHistoryQueryActivity) {
            ((StockHistoryQueryActivity) getActivity()).setQueryCallback(this);
        }

        // Arguments must be read first, because queryType names the config section that
        // initColumns reads.
        readArguments();
        initColumns(queryType);

        // The two adapters get flags 1 and 0 and are always notified together.
        leftAdapter = new HistoryQueryAdapter(this, 1);
        rightAdapter = new HistoryQueryAdapter(this, 0);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);

        // The first request always starts at offset 0 with the date range from the arguments.
        requestPage(0, pageSize);
        setupRefreshLabels();
    }

    private void initColumns(String queryType) {
        tradeCfg = app.getTradeCfg();
        columnNames = new SparseArray<String>();
        // Duplicate keys stay twice in columnIds, while columnNames keeps only the last title for
        // that key.
        int cnCount = tradeCfg.getInt(queryType, "cn", 0);
        String func1 = tradeCfg.getString(queryType, "func1", "");
        funcIdMain = StringUtils.getIntField(func1, 1, ',');
        requestType = StringUtils.getIntField(func1, 2, ',');
        for (int i = 0; i < cnCount; i++) {
            String filed = "c" + (i + 1);
            String filedInfo = tradeCfg.getString(queryType, filed, "");

            String name = StringUtils.getField(filedInfo, 1, ',');
            String fieldInfo = StringUtils.getField(filedInfo, 3, ',');

            int filedKey = StringUtils.getIntField(fieldInfo, 1, ':');
            columnIds.add(filedKey);

            columnNames.put(filedKey, name);
        }

        //初始化标题
        for (int i = 0; i < columnIds.size(); i++) {
            if (i == 0) {
                titleView.setText(columnNames.get(columnIds.get(i)));
                titleView.setTextColor(textColor);
                titleView.setBackgroundColor(dividerColor);
                titleView.setTextSize(14);
            } else {
                TextView textView = new TextView(context);
                // Every column after the first is one fifth of the screen wide.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText(columnNames.get(columnIds.get(i)));
                textView.setTextColor(textColor);
                textView.setPadding(0, 15, 0, 15);
                textView.setTextSize(14);
                textView.setBackgroundColor(dividerColor);
                titleLayout.addView(textView);
            }
        }
    }

    /**
     * 分页查询历史
     */
    protected void requestPage(int offset, int size) {
        // The request carries the fund account and password, the row offset and count, the date
        // range and queryType.
        app.mTradegpNet.setHandler(tradeCallback);
        AccountInfo info = new AccountInfo();
        info.i = app.gpAccountInfo.account.fundAccount;
        info.j = app.gpAccountInfo.account.password;
        info.w = offset;
        info.x = size;
        info.u = startDate;
        info.v = endDate;
        info.y = queryType;
        app.mTradegpNet.query(funcIdMain, requestType, info);
    }

    /**
     * The dates are stored so later page requests reuse them. The new range starts again from its
     * first page.
     */
    protected void requestByDate(String start, String end) {
        this.startDate = start;
        this.endDate = end;
        // Clearing loadingMore makes the reply replace the rows through fillItems, which resets
        // pageOffset.
        loadingMore = false;
        app.mTradegpNet.setHandler(tradeCallback);
        AccountInfo info = new AccountInfo();
        info.i = app.gpAccountInfo.account.fundAccount;
        info.j = app.gpAccountInfo.account.password;
        info.w = 0;
        info.x = pageSize;
        info.u = start;
        info.v = end;
        info.y = queryType;
        app.mTradegpNet.query(funcIdMain, requestType, info);
    }

    protected void readArguments() {
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, so an absent entry leaves that
            // field null.
            queryType = getArguments().getString("query_type");
            startDate = getArguments().getString("startdate");
            endDate = getArguments().getString("enddate");
        }
    }

    /**
     * 下拉加载文本
     */
    private void setupRefreshLabels() {
        // Both pull directions start enabled; handleMessage and appendItems later limit this to
        // pull-from-start when no more pages remain.
        refreshLayout.setMode(Mode.BOTH);

        LoadingLayout endLabels = refreshLayout.getLoadingLayout(true, false);
        endLabels.setPullLabel("下拉刷新");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("松开刷新");
        endLabels.setLoadingDrawable(null);

        // The second layout holds the labels for pulling up from the end to load more.
        endLabels = refreshLayout.getLoadingLayout(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("好嘞! 正在加载...");
        endLabels.setReleaseLabel("松开加载");
        endLabels.setLoadingDrawable(null);
    }

    /**
     * 下拉刷新滚动视图
     */
    OnRefreshListener refreshListener = new HistoryQueryRefreshListener(this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Replies for other request types are ignored.
                if (msg.arg1 == requestType && msg.obj instanceof TradeResponse) {
                    if (loadingMore) {
                        appendItems((TradeResponse) msg.obj);
                    } else {
                        fillItems((TradeResponse) msg.obj);
                        // A fresh load shorter than a page means there is nothing more to fetch.
                        // For example, 13 rows with pageSize 20 leaves only pull-from-start, while
                        // 20 rows keeps both directions.
                        if (null != items && items.size() < pageSize) {
                            refreshLayout.setMode(Mode.PULL_FROM_START);
                        } else {
                            refreshLayout.setMode(Mode.BOTH);
                        }
                    }
                    // Both the replace and append paths hide the loading overlay, refresh both
                    // adapters and end the pull animation.
                    bufferLayout.setVisibility(View.GONE);
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();
                    refreshLayout.onRefreshComplete();
                }
                break;
            // Codes 102 and 106 only clear the loading state and leave the rows unchanged.
            case 102:
            case 106:
                bufferLayout.setVisibility(View.GONE);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                refreshLayout.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 解析数据
     */
    private void fillItems(TradeResponse response) {
        // A detached fragment keeps its previous rows and pageOffset.
        if (getActivity() == null) {
            return;
        }
        // Replaces all rows, stored untrimmed; pageOffset becomes the number of rows loaded.
        items.clear();
        int count = response.getRecordCount();
        for (int i = 0; i < count; i++) {
            response.moveTo(i);
            OrderItem item = new OrderItem();
            item.values.clear();
            for (int j = 0; j < columnIds.size(); j++) {
                int key = columnIds.get(j);
                item.values.put(key, response.getString(key));
            }
            items.add(item);
        }
        pageOffset = items.size();
    }

    /**
     * 解析数据
     */
    private void appendItems(TradeResponse response) {
        if (getActivity() == null) {
            return;
        }
        int count = response.getRecordCount();
        // An empty page shows a toast and turns off pull-to-load.
        if (count == 0) { // 没有更多数据
            Toast.makeText(context, "没有更多数据", Toast.LENGTH_LONG).show();
            refreshLayout.setMode(Mode.PULL_FROM_START);
        } else {
            // pageOffset grows by the rows received; for example, 20 plus 15 gives 35.
            pageOffset = pageOffset + count;
            for (int i = 0; i < count; i++) {
                response.moveTo(i);
                OrderItem item = new OrderItem();
                item.values.clear();
                for (int j = 0; j < columnIds.size(); j++) {
                    int key = columnIds.get(j);
                    item.values.put(key, response.getString(key));
                }
                items.add(item);
            }
        }
    }

    @Override
    public void onResult(String startDate, String endDate) {
        // The overlay stays visible until handleMessage hides it when the reply arrives.
        bufferLayout.setVisibility(View.VISIBLE);
        requestByDate(startDate, endDate);
    }
}
