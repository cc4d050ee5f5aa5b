/*
 * Shows stock holdings as three pages (RMB, US and HK fragments, each given an AccountInfo from
 * the intent) in a ViewPager with dot indicators, above a list of positions. queryStocks sends a
 * holdings request through appState.mTradegpNet with gpListener. The reply arrives in
 * handleMessage as what 100, arg1 10, and its rows are parsed into AccountInfo objects and stored
 * in the shared appState.lstStock. showStocks then turns them into PositionInfo rows for a
 * StockOpenAdapter. The query runs from initData, again on each onResume while appState.isGpLogin
 * is set, and after a "DisconnectGPSucceed" event while logged in and in the foreground.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.HoldingListRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.fragment.StockHkFragment;
import com.sellalia.fragment.StockRmbFragment;
import com.sellalia.fragment.StockUsFragment;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class StockOpenActivity extends BaseActivity {

    /**
     * One indicator per page; the first starts selected.
     */
    ImageView[] dots;
    List<android.support.v4.app.Fragment> list;
    private ListView listView;
    /**
     * Static and never changed in this class, so every request starts at index 0.
     */
    private static int pageStart = 0;

    private AccountInfo rmbStock;
    private AccountInfo usStock;
    private AccountInfo hkStock;
    private ViewPager viewPager;
    private ViewGroup viewGroup;
    private ImageView ivo2;
    /**
     * Rows backing positionAdapter; showStocks clears and refills this same list object.
     */
    List<PositionInfo> stockList = new ArrayList<>();

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_stock_open);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new StockOpenCloseListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("股票持仓");
        listView = (ListView) findViewById(R.id.lv_stock_grid);

        viewPager = (ViewPager) findViewById(R.id.myPager);
        viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    @Override
    protected void initData() {
        // Only sends the request; the holdings come back later through handleMessage.
        queryStocks();
        list = new ArrayList<>();
        StockRmbFragment stockHSRmb = StockRmbFragment.newInstance(rmbStock);
        StockUsFragment stockUS = StockUsFragment.newInstance(usStock);
        StockHkFragment stockHK = StockHkFragment.newInstance(hkStock);
        list.add(stockHSRmb);
        list.add(stockUS);
        list.add(stockHK);
        dots = new ImageView[3];
        for (int i = 0; i < dots.length; i++) {
            // LayoutParams sizes are in pixels: each dot is 15 by 15 with a 15-pixel gap to its
            // right.
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(15, 15);
            margin.setMargins(0, 0, 15, 0);
            ivo2 = new ImageView(StockOpenActivity.this);
            ivo2.setLayoutParams(margin);
            // 将图片数组传递进来,创建小点
            dots[i] = ivo2;
            // 初始状态的原点
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.label_circle_select);
            } else {
                dots[i].setBackgroundResource(R.mipmap.label_circle_normal);
            }
            viewGroup.addView(dots[i]);// 容器中添加View
        }
        // Pages appear in list order, RMB, US, HK, matching dot indices 0 to 2.
        viewPager.setAdapter(new SubPageStateAdapter(this, list, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new StockPageChangeListener(this));
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        // getSerializableExtra returns null for a missing extra, and that null is handed to the
        // matching fragment.
        rmbStock = (AccountInfo) intent.getSerializableExtra("TradeStock_Stock");
        usStock = (AccountInfo) intent.getSerializableExtra("TradeStock_Stock_US");
        hkStock = (AccountInfo) intent.getSerializableExtra("TradeStock_Stock_HK");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, but only while the trade login flag is set.
        if (appState.isGpLogin) {
            lastQueryIndex = -1;
            queryStocks();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        Logger.i("StockOpenActivity", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            // what -100 carries a message string to display.
            case -100:
                showMessage((String) msg.obj);
                break;
            case 100:
                // Closes the progress shown by queryStocks before the reply is checked.
                hideProgress();
                // arg1 10 matches the holdings request logged as [146,10]; other replies with what
                // 100 only close the progress.
                if (msg.arg1 == 10 && msg.obj instanceof TradeResponse) {
                    TradeResponse response = (TradeResponse) msg.obj;
                    if (response != null) {
                        int nRet = response.getRowCount();
                        List<AccountInfo> infos = new ArrayList<>();
                        // moveTo selects row i, and the getString and getNumber calls that follow
                        // read numbered columns of that row.
                        for (int i = 0; i < nRet; ++i) {
                            AccountInfo info = new AccountInfo();
                            response.moveTo(i);
                            info.stockCode = response.getString(8);
                            info.stockName = response.getString(9);
                            info.stockType = response.getNumber(37);
                            info.marketValue = response.getString(24);
                            info.currency = response.getString(23);
                            info.marketCode = response.getNumber(7);
                            info.stockholderAccount = response.getString(1);
                            info.holdAmount = response.getString(25);
                            info.availableAmount = response.getString(26);
                            info.costPrice = response.getString(34);
                            info.currentPrice = response.getString(39);
                            info.profit = response.getNumber(22);
                            infos.add(info);
                        }
                        // Replaces the shared appState.lstStock, even with an empty list when the
                        // reply has no rows.
                        appState.lstStock = infos;
                    }

                    // This local shadows the stockList field. An empty list is shown too, so the
                    // list view drops its previous rows.
                    List<AccountInfo> stockList = appState.lstStock;
                    if (stockList != null) {
                        showStocks(stockList);
                    }
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showMessage((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    // 股票持仓查询
    int lastQueryIndex = -1;

    private void queryStocks() {
        Logger.i("StockOpenActivity", "[146,10] 查询股票持仓");
        showProgress("请求数据,请稍后...");
        // The listener is set before the request is sent so that the reply reaches gpListener.
        appState.mTradegpNet.setListener(gpListener);
        HoldingListRequest request = new HoldingListRequest();
        // Credentials come from the stored login info, so appState.gpAccountInfo.loginInfo must be
        // set before querying.
        request.account = appState.gpAccountInfo.loginInfo.account;
        request.password = appState.gpAccountInfo.loginInfo.password;
        request.queryMode = 0;
        request.startIndex = pageStart;
        // Asks for at most 50 rows starting at pageStart; queryMode 0 is the only mode used here.
        request.count = 50;
        appState.mTradegpNet.queryHoldings(request);
    }

    /*
     * 显示股票持仓
     */
    AbstractHolderAdapter<PositionInfo> positionAdapter;

    /**
     * Rebuilds this.stockList from scratch and sets a new adapter on every call. The row shows
     * profit in typeLabel and market value in subTypeLabel.
     */
    public void showStocks(List<AccountInfo> stockList) {
        // Clearing and refilling keeps this.stockList the same object; the parameter of the same
        // name is the AccountInfo source.
        this.stockList.clear();
        for (int i = 0; i < stockList.size(); i++) {
            PositionInfo positionInfo = new PositionInfo();
            positionInfo.holdQty = stockList.get(i).holdAmount;
            positionInfo.name = stockList.get(i).stockName;
            positionInfo.availableQty = stockList.get(i).availableAmount;
            positionInfo.costPrice = stockList.get(i).costPrice;
            positionInfo.code = stockList.get(i).stockCode;
            positionInfo.typeLabel = String.valueOf(stockList.get(i).profit);
            positionInfo.subTypeLabel = stockList.get(i).marketValue;
            positionInfo.price = stockList.get(i).currentPrice;
            positionInfo.stockholderAccount = stockList.get(i).stockholderAccount;
            positionInfo.marketCode = stockList.get(i).marketCode;
            this.stockList.add(positionInfo);
        }
        // A new adapter is built on each call rather than updating the previous one.
        positionAdapter = new StockOpenAdapter(this, this, R.layout.ql_item_listview_stock_position_content, this.stockList);
        listView.setAdapter(positionAdapter);
    }

    /**
     * Sets the text colour of the eight row views.
     */
    void bindRow(ViewHolder holder, int color) {
        holder.setTextColor(R.id.tv_name, color);
        holder.setTextColor(R.id.tv_name1, color);
        holder.setTextColor(R.id.tv_use, color);
        holder.setTextColor(R.id.tv_use1, color);
        holder.setTextColor(R.id.tv_fdyk, color);
        holder.setTextColor(R.id.tv_fdyk1, color);
        holder.setTextColor(R.id.tv_type, color);
        holder.setTextColor(R.id.tv_type1, color);
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Only type 3 events whose data is exactly the string "DisconnectGPSucceed" trigger a
        // refresh.
        if (event.getType() == 3) {
            if (event.getData() instanceof String && TextUtils.equals("DisconnectGPSucceed", (String) event.getData())) {
                // The isForeground check keeps an instance in the background from sending a
                // request.
                if (appState.isGpLogin && isForeground) {
                    lastQueryIndex = -1;
                    queryStocks();
                }
            }
        }
    }
}
