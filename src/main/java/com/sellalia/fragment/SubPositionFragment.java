/*
 * Shows one trading query page, chosen by the "sub_child_type" argument: holdings (100),
 * cancellable or current orders (7, 5) or deals (3). onResume starts the matching request only
 * while the trade login flag is set and the fragment is visible. Each request first registers
 * tradeCallback with app.mTradegpNet, and the reply comes back to handleMessage with msg.arg1
 * naming the request. handleMessage reads the TradeResponse row by row into beans and swaps in a
 * fresh adapter on the single ListView. Cancelling runs from showCancelConfirm through the confirm
 * dialog to sendCancelOrder, and its reply (arg1 28) schedules a delayed refresher.
 */
package com.sellalia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.HoldingListRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.view.OrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询子页面
 * 持仓&成交&当日委托
 */
public class SubPositionFragment extends BaseFragment {

    private static final String TAG23 = SubPositionFragment.class.getSimpleName();

    private ListView stockListView;        // 持仓列表控件
    AbstractHolderAdapter<PositionInfo> stockAdapter;   // 持仓适配器
    private AbstractHolderAdapter<OrderItem> positionAdapter; // 数据适配器
    /**
     * Read once in initViews; the same value picks the visible header group, the query sent in
     * onResume and the row adapter in updateDealList.
     */
    private int childType;                 // 当前显示的子tab页面标志

    String industryName;
    private String industryCode;
    /**
     * Cleared and refilled by updateStockList; the adapter built there wraps this same list
     * object.
     */
    List<PositionInfo> stockList = new ArrayList<>();
    /**
     * Cleared at the start of every updateDealList call, before the detached-activity check, so a
     * reply that arrives while detached leaves it empty.
     */
    private List<OrderItem> positionList = new ArrayList<>();

    private LinearLayout allGroup;
    private LinearLayout gdGroup;
    private LinearLayout dlGroup;

    int selectedIndex = -1;

    /**
     * Static, so every instance shares it and the most recent newInstance call decides its value.
     */
    static SubjectFragment subjectFragment;
    /**
     * Static and shared like subjectFragment; newInstance sets it, onResume forces it to 0 on the
     * holdings page, and queryHoldings sends it as queryMode.
     */
    private static int queryType = 1;

    private String directionName = "买入"; // 交易方向

    /**
     * The bundle supplies "sub_child_type", read in initViews, and "hyname", "HYDM" and "MMLB",
     * read in initData.
     */
    public static SubPositionFragment newInstance(SubjectFragment fragment, Bundle bundle, int mQueryType) {
        SubPositionFragment pageFragment = new SubPositionFragment();
        pageFragment.setArguments(bundle);
        SubPositionFragment.subjectFragment = fragment;
        queryType = mQueryType;
        return pageFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_sub_position, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        stockListView = (ListView) rootView.findViewById(R.id.lv_sub_grid);
        // Bundle.getInt returns 0 for a missing key, and 0 matches none of the branches below, so
        // all three groups keep their layout visibility.
        childType = getArguments().getInt("sub_child_type");
        allGroup = (LinearLayout) rootView.findViewById(R.id.ll_group);
        gdGroup = (LinearLayout) rootView.findViewById(R.id.ll_sub_gd_group);
        dlGroup = (LinearLayout) rootView.findViewById(R.id.ll_sub_dl_group);
        if (childType == 100) {
            // 查询持仓信息
            allGroup.setVisibility(View.VISIBLE);
            gdGroup.setVisibility(View.GONE);
            dlGroup.setVisibility(View.GONE);
        } else if (childType == 7 || childType == 5) {
            // 可撤单显示
            gdGroup.setVisibility(View.VISIBLE);
            allGroup.setVisibility(View.GONE);
            dlGroup.setVisibility(View.GONE);
        } else if (childType == 3) {
            // 成交显示
            dlGroup.setVisibility(View.VISIBLE);
            gdGroup.setVisibility(View.GONE);
            allGroup.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void initData() {
        // The two-argument getString gives "" when a key is absent, so these fields are never null
        // from missing keys.
        industryName = getArguments().getString("hyname", "");
        industryCode = getArguments().getString("HYDM", "");
        directionName = getArguments().getString("MMLB", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold, so a hidden or logged-out page sends nothing; a hidden
        // fragment reaches onResume too, and only showing it again re-runs the query.
        if (app.isGpLogin) { // 股票交易登录已成功
            if (!isHidden()) { // fragment可见状态
                // Holdings use a separate request and reply path (arg1 10); every other child type
                // passes its own value as the query code.
                if (childType == 100) {
                    // 持仓
                    queryType = 0;
                    queryHoldings(); // 查询所有持仓信息
                } else {
                    queryPositions(childType);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TAG23, "what:" + msg.what + " arg1:" + msg.arg1);
        // -100 and 102 carry a message text to show; 100 carries a TradeResponse whose request is
        // told by msg.arg1.
        switch (msg.what) {
            case -100: // 出错回调
                showTipDialog((String) msg.obj);
                break;
            case 100: // 数据包回调
                if (msg.arg1 == 10) {
                    // 持仓信息回调
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse response = (TradeResponse) msg.obj;

                        // Returns before app.lstStock is touched, so a reply that lands after
                        // detaching leaves the shared list as it was.
                        if (this.getActivity() == null) {
                            return;
                        }

                        if (response != null) {
                            int records = response.getRecordCount();
                            List<AccountInfo> list = new ArrayList<>();
                            // moveTo(i) must come before the getter calls, because getString and
                            // getInt read columns of the current row; a record count of 0 gives an
                            // empty list.
                            for (int i = 0; i < records; i++) {
                                AccountInfo item = new AccountInfo();
                                response.moveTo(i);
                                item.shareholderAccount = response.getString(1);
                                item.securityName = response.getString(9);
                                item.assetStructure = response.getInt(37);
                                item.marketValue = response.getString(24);
                                item.currency = response.getString(23);
                                item.exchangeType = response.getInt(7);

                                item.securityCode = response.getString(8);
                                item.holdAmount = response.getString(25);
                                item.availableQuantity = response.getString(26);
                                item.price = response.getString(39);

                                item.costPrice = response.getString(34);
                                item.profit = response.getInt(22);
                                list.add(item);
                            }

                            // The list is stored on the application object, replacing any earlier
                            // holdings list.
                            app.lstStock = list;
                        }

                        // An empty result also sets a new adapter, so the list view shows no rows.
                        if (app.lstStock != null) {
                            updateStockList(app.lstStock);
                        }
                    }
                } else if (msg.arg1 == 3 ||
                        msg.arg1 == 7 || msg.arg1 == 5) {
                    // 成交与委托查询回调
                    if (msg.obj instanceof TradeResponse) {
                        updateDealList((TradeResponse) msg.obj);
                    }
                } else if (msg.arg1 == 28) {
                    // 撤单委托
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse packet = (TradeResponse) msg.obj;

                    }
                    // The toast and the 1000 ms delayed SubPositionDelayedRefresher run on every
                    // arg1 28 reply, whether or not msg.obj is a TradeResponse.
                    Toast.makeText(this.context, "撤单成功", Toast.LENGTH_LONG).show();

                    //延迟刷新
                    new Handler().postDelayed(new SubPositionDelayedRefresher(SubPositionFragment.this), 1000);
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showTipDialog((String) msg.obj);
                }
                break;
        }
    }

    /**
     * 查询股票持仓
     */
    private void queryHoldings() {
        Logger.info(TAG23, "[146,10] 查询股票持仓");
        // Registering the handler before each request routes that request's reply to this
        // fragment's tradeCallback.
        app.mTradegpNet.setHandler(tradeCallback);
        HoldingListRequest reqInfo = new HoldingListRequest();
        reqInfo.fundAccount = app.gpAccountInfo.account.fundAccount;
        reqInfo.marketType = app.gpAccountInfo.account.marketType;
        // Asks for one page of at most 50 rows from position 0; no later page is requested here.
        reqInfo.startPosition = 0;
        reqInfo.queryMode = queryType;
        reqInfo.pageSize = 50;
        app.mTradegpNet.queryHoldings(reqInfo);
    }

    /**
     * 按子页面类型查询
     *
     * @param childType
     */
    void queryPositions(int childType) {
        app.mTradegpNet.setHandler(tradeCallback);
        AccountInfo bean = new AccountInfo();
        bean.fundAccount = app.gpAccountInfo.account.fundAccount;
        bean.marketType = app.gpAccountInfo.account.marketType;

        // childType doubles as the query code, so the reply's arg1 is 3, 5 or 7 and lands in the
        // deal or order branch of handleMessage.
        app.mTradegpNet.query(bean, childType);
    }

    /**
     * 更新股票列表
     *
     * @param list
     */
    public void updateStockList(List<AccountInfo> list) {
        // Maps each AccountInfo to a PositionInfo, then sets a new adapter even when the list is
        // empty.
        stockList.clear();
        for (int i = 0; i < list.size(); i++) {
            PositionInfo item = new PositionInfo();
            item.stockName = list.get(i).securityName;
            item.availableQty = list.get(i).availableQuantity;
            item.totalQty = list.get(i).holdAmount;
            item.typeDetail = list.get(i).price;
            item.assetStructure = list.get(i).assetStructure;
            // profit is an int here, so the shown value has no decimals; for example, 120 becomes
            // "120".
            item.profitLoss = String.valueOf(list.get(i).profit);

            item.market = list.get(i).exchangeType;
            item.typeLabel = list.get(i).costPrice;
            // Compares the price column with the cost column; for example, cost "20" and price
            // "18" give (18-20)/20*100 = -10, shown as "-10.00%".
            item.profitLossRatio = ratio(list.get(i).costPrice, list.get(i).price);

            item.stockCode = list.get(i).securityCode;
            item.industryName = list.get(i).securityCode;

            stockList.add(item);
        }

            // A new adapter is built on every update rather than notifying the old one.
            stockAdapter = new SubPositionStockAdapter(SubPositionFragment.this, getActivity(), R.layout.ql_item_listview_sub_position, stockList);
            stockListView.setAdapter(stockAdapter);

    }

    /** Profit ratio of price against cost, e.g. "5.00%"; "--" without a cost. */
    static String ratio(String cost, String price) {
        // Any parse failure, including a null or non-numeric string, ends in the catch and yields
        // "--"; a zero or negative cost also yields "--", which avoids dividing by zero. Locale.US
        // fixes the decimal point regardless of device locale.
        try {
            double c = Double.parseDouble(cost), p = Double.parseDouble(price);
            return c <= 0 ? "--" : String.format(java.util.Locale.US, "%.2f%%", (p - c) / c * 100);
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * 更新成交列表
     *
     * @param response
     */
    public void updateDealList(TradeResponse response) {
        positionList.clear();

        // Returns with positionList already emptied and no adapter change, so the ListView keeps
        // its previous adapter.
        if (this.getActivity() == null) {
            return;
        }

        int records = response.getRecordCount(); // 记录条数
        for (int i = 0; i < records; ++i) {

            // As in the holdings branch, the row cursor must move before the getters are called,
            // or the same row would be read again.
            response.moveTo(i); // 指向第i行记录

            OrderItem item = new OrderItem();   // 成交、委托合一

            item.stockName = response.getString(9);
            item.dealPrice = response.getString(33); // 成交均价
            item.orderPrice = response.getString(39); // 委托价格
            item.orderQuantity = response.getString(38); // 委托数量
            item.profitLossCost = response.getString(36);
            item.margin = response.getString(46);
            item.frozenAmount = response.getString(43);
            item.currentMarketValue = response.getString(42);
            item.direction = response.getInt(69);
            item.dealQty = response.getString(25); // 成交数量
            item.name = response.getString(23);
            item.market = response.getInt(7);
            item.agreementNumber = response.getString(35);
            item.orderStatus = response.getString(41); // 委托状态

            item.orderTime = response.getString(22);
            item.orderCategory = response.getString(21); // 委托类别
            item.shareholderAccount = response.getString(5); // 股东账号
            item.exchangeType = response.getInt(7);
            item.orderNumber = response.getString(10); // 委托编号
            item.securityCode = response.getString(8); // 证券代码
            item.securityName = response.getString(9); // 证券名称
            item.agreementCode = response.getString(35);
            // Chained assignments copy one value into several fields, so the adapters and the
            // cancel request can each read the name they expect.
            item.stockCode = item.contractCode = item.securityCode;
            item.tradeType = item.orderType = item.orderCategory;
            item.orderQty = item.orderQuantity;

            positionList.add(item);
        }

        // The adapter type and row layout follow childType; any other value fills positionList but
        // sets no adapter.
        switch (childType) {
            case 3:
                // 成交
                positionAdapter = new SubPositionSummaryAdapter(SubPositionFragment.this, getActivity(), R.layout.ql_item_listview_sub_position_deal_cc, positionList);
                stockListView.setAdapter(positionAdapter);

                break;
            case 5:
                // 委托
                positionAdapter = new SubPositionDetailSimpleAdapter(SubPositionFragment.this, getActivity(), R.layout.ql_item_listview_sub_position_wutuo, positionList);
                stockListView.setAdapter(positionAdapter);

                break;
            case 7:
                // 撤单
                positionAdapter = new SubPositionDetailAdapter(SubPositionFragment.this, getActivity(), R.layout.ql_item_listview_sub_position_chedan, positionList);
                stockListView.setAdapter(positionAdapter);
                break;
        }

    }


    /**
     * 显示撤单前的确认对话框
     */
    void showCancelConfirm(OrderItem item) {
        // Each line pairs a label with a field of the tapped order, so the dialog shows exactly
        // the values sendCancelOrder will send.
        ArrayList<String> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("order_name", "委托撤单");
        list.add("资金账号：" + app.gpAccountInfo.account.fundAccount);
        list.add("股东账号：" + item.shareholderAccount);
        list.add("委托编号：" + item.orderNumber);
        list.add("委托状态：" + item.orderStatus);
        list.add("证券代码：" + item.securityCode);
        list.add("证券名称：" + item.securityName);
        list.add("委托类别：" + item.orderCategory);
        list.add("委托价格：" + item.orderPrice);
        list.add("委托数量：" + item.orderQuantity);

        bundle.putStringArrayList("order_content", list);

        OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(bundle);
        // The listener receives both this fragment and the chosen item, which ties the
        // confirmation to the order that was shown.
        dialog.setOnConfirmListener(new SubPositionCallback(SubPositionFragment.this, item));

        dialog.show(getFragmentManager(), "entrustConfirmDialog");
    }

    void sendCancelEntrust(OrderItem item) {
        sendCancelOrder(item);
    }

    /**
     * 发送撤单委托
     */
    private void sendCancelOrder(OrderItem item) {
        // The order is identified by the shareholder account, exchange type, order number and
        // agreement number taken from the row; the reply returns as arg1 28.
        Logger.info(TAG23, "[146,28] 撤单委托");
        app.mTradegpNet.setHandler(tradeCallback);
        OrderRequest reqInfo = new OrderRequest();
        reqInfo.fundAccount = app.gpAccountInfo.account.fundAccount;
        reqInfo.marketType = app.gpAccountInfo.account.marketType;
        reqInfo.shareholderAccount = item.shareholderAccount;
        reqInfo.exchangeType = item.exchangeType;
        reqInfo.orderNumber = item.orderNumber;
        reqInfo.agreementNumber = item.agreementNumber;

        // Logs the whole request serialized as JSON by Gson.
        Logger.info(TAG23, "下单bean：" + new Gson().toJson(reqInfo));
        // 撤单委托
        app.mTradegpNet.cancelOrder(reqInfo);

    }

}
