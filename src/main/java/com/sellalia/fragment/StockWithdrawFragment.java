/*
 * Lists the account's orders in a horizontally scrolling grid and lets the user cancel one.
 * initData builds a header row from columnIds and TITLES, then queryAssets sends query 7 through
 * app.mTradegpNet with this fragment's callback. handleMessage passes an arg1 7 response to
 * parseOrders, which rebuilds the HistoryQueryAdapter. showCancelDialog formats the order,
 * showConfirmDialog attaches a StockWithdrawConfirmCallback, and cancelOrder sends the cancel
 * request. An arg1 28 response shows a toast, closes the dialog and schedules a
 * StockWithdrawRefresher one second later. Every LinkageHScrollView bound through bindScrollView
 * scrolls in step with the others.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anxin.qqb.R;
import com.sellalia.adapter.HistoryQueryAdapter;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.AccountInfo;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.view.HScrollListener;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托撤单
 */

public class StockWithdrawFragment extends BaseFragment implements HScrollListener{

    private static final String TAG = StockWithdrawFragment.class.getSimpleName();

    /**
     * Column ids in display order. Both the header row and HistoryQueryAdapter are built from this
     * list, so its order is the on-screen column order.
     */
    private List<Integer> columnIds = new ArrayList<>();
    private LinearLayout groupLayout;
    private LinkageHScrollView headerScrollView;
    private ListView stockListView;
    private int dividerColor;
    private int textColor;
    /**
     * Every scroll view bound so far, header first; onScrollChanged copies the offset of whichever
     * one moves onto the rest.
     */
    protected List<LinkageHScrollView> scrollViews = new ArrayList<>();
    /**
     * Reused across responses; parseOrders empties it before refilling.
     */
    private List<OrderItem> orders = new ArrayList<>();
    /**
     * Maps each column id to its header title, keyed by the number before the colon.
     */
    private static final SparseArray<String> TITLES = new SparseArray<>();

    static {
        String[] titles = {"20:买卖", "39:委托价格", "38:委托数量", "22:委托时间", "42:成交金额", "40:委托状态",
                "35:合同编号", "36:可撤数量", "10:委托编号", "5:股东账号", "7:市场"};
        // Each entry splits at its first colon, so "39:委托价格" becomes key 39 with title 委托价格. An
        // entry without a colon would make substring throw while the class loads.
        for (String t : titles) {
            TITLES.put(Integer.parseInt(t.substring(0, t.indexOf(':'))), t.substring(t.indexOf(':') + 1));
        }
    }

    public static StockWithdrawFragment newInstance(Bundle args){
        StockWithdrawFragment stockWithdrawFragment = new StockWithdrawFragment();
        stockWithdrawFragment.setArguments(args);
        return stockWithdrawFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_stock_withdraw, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        // The colours come from the skin manager, so the header cells follow the active skin.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        rootView.findViewById(R.id.tv_name).setBackgroundColor(dividerColor);
        headerScrollView = (LinkageHScrollView) rootView.findViewById(R.id.lhsv);
        // The header is bound before any rows, so it is the first entry in scrollViews.
        bindScrollView(headerScrollView);
        groupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group);
        stockListView = (ListView) rootView.findViewById(R.id.lv_stock_grid);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void initData() {

        // Each id needs an entry in TITLES, otherwise its header cell gets a null title and shows
        // no text. Calling initData a second time would append all eleven ids again.
        columnIds.add(20);
        columnIds.add(39);
        columnIds.add(38);
        columnIds.add(22);
        columnIds.add(42);
        columnIds.add(40);
        columnIds.add(35);
        columnIds.add(36);
        columnIds.add(10);
        columnIds.add(5);
        columnIds.add(7);

        for(Integer key : columnIds){
            TextView title = new TextView(context);
            // Each cell is screenWidth / 5 wide, so the eleven header cells together are wider
            // than the screen and are reached by horizontal scrolling.
            title.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            title.setText(TITLES.get(key));
            title.setTextColor(textColor);
            title.setPadding(0, 15, 0, 15);
            title.setTextSize(16);
            title.setBackgroundColor(dividerColor);
            groupLayout.addView(title);
        }

        queryAssets();

    }

    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // A what of -100 or 102 shows the message text in a tip dialog, and a what of 100 branches
        // on arg1 to tell which request answered.
        switch (msg.what) {
            case -100:
                showTipDialog((String)msg.obj);
                break;
            case 100:
                switch (msg.arg1) {
                    case 7:
                        if (msg.obj instanceof TradeResponse) {
                            parseOrders((TradeResponse) msg.obj);
                        }
                        break;
                    case 28:// 委托撤单
                        if (msg.obj instanceof TradeResponse) {
                            TradeResponse response = (TradeResponse) msg.obj;
                        }
                        // The toast, the dialog close and the delayed refresher run whenever arg1
                        // is 28, whatever type msg.obj has.
                        Toast.makeText(context, "撤单成功", Toast.LENGTH_SHORT).show();
                        if (dialogUtils != null) dialogUtils.cancel();
                        // new Handler() binds to the looper of the current thread, and the
                        // refresher runs on that thread after 1000 ms.
                        new Handler().postDelayed(new StockWithdrawRefresher(this), 1000);
                        break;
                }
                break;
            case 102:
                if (msg.obj instanceof String) {
                    showTipDialog((String)msg.obj);
                }
                break;
        }
    }

    /**
     * Sets this fragment as the view's listener and adds the view to the list; binding the same
     * view twice adds it twice.
     */
    public void bindScrollView(LinkageHScrollView scrollView) {
        scrollView.setOnScrollViewListener(this);
        scrollViews.add(scrollView);
    }

    public void addScrollView(LinkageHScrollView scrollView) {
        bindScrollView(scrollView);
    }

    @Override
    public void onScrollChanged(LinkageHScrollView scrollView, int l, int t, int oldl, int oldt) {
        for (LinkageHScrollView linkageHScrollView : scrollViews) {
            // Skipping the source view keeps it from being scrolled onto itself; every other view
            // jumps to the same l and t offsets.
            if (scrollView != linkageHScrollView) {
                linkageHScrollView.scrollTo(l, t);
            }
        }
    }

    /**
     * 向交易服务器发起查询，结果在 handleMessage 中处理
     */
    final void queryAssets() {
        // The callback is set before each request so that the response reaches this fragment's
        // tradeCallback.
        app.mTradegpNet.setCallback(tradeCallback);
        AccountInfo accountInfo = new AccountInfo();
        // Only the fund account and the password are copied from app.gpAccountInfo into a fresh
        // AccountInfo for the query.
        accountInfo.fundAccount = app.gpAccountInfo.account.fundAccount;
        accountInfo.password = app.gpAccountInfo.account.password;
        app.mTradegpNet.query(accountInfo, 7);
    }

    /**
     * 向交易服务器提交撤单请求
     *
     * @param orderItem 委托详情
     */
    public void cancelOrder(OrderItem orderItem) {
        Logger.i(TAG, "[146,28] 撤单");
        // Uses the same callback as the query. The request combines the logged-in credentials with
        // the selected order's shareholder account, field7, orderNo and field35.
        app.mTradegpNet.setCallback(tradeCallback);

        OrderRequest orderRequest = new OrderRequest();
        orderRequest.fundAccount = app.gpAccountInfo.account.fundAccount;
        orderRequest.password = app.gpAccountInfo.account.password;
        orderRequest.shareholderAccount = orderItem.shareholderAccount;
        orderRequest.field7 = orderItem.field7;
        orderRequest.orderNo = orderItem.orderNo;
        orderRequest.field35 = orderItem.field35;

        app.mTradegpNet.cancelOrder(orderRequest);
    }

    public void parseOrders(TradeResponse response) {
        // Clearing first makes each response replace the list instead of adding to it.
        orders.clear();
        OrderItem orderitem;

        int len = response.getRowCount();
        for (int i = 0; i < len; i++) {
            // Each row is selected on the response cursor before its columns are read by numeric
            // id, for example 39 for orderPrice and 38 for orderQuantity.
            response.moveToRow(i);

            orderitem = new OrderItem();
            orderitem.field26 = response.getString(26);
            orderitem.field33 = response.getString(33);
            orderitem.orderPrice = response.getString(39);
            orderitem.orderQuantity = response.getString(38);
            orderitem.field36 = response.getString(36);
            orderitem.field46 = response.getString(46);
            orderitem.field43 = response.getString(43);
            orderitem.field42 = response.getString(42);
            orderitem.field69 = response.getString(69);
            orderitem.field25 = response.getString(25);
            orderitem.field23 = response.getString(23);
            orderitem.field24 = response.getString(24);
            orderitem.field35 = response.getString(35);
            orderitem.orderStatus = response.getString(41);
            orderitem.field22 = response.getString(22);
            orderitem.orderType = response.getString(21);
            orderitem.shareholderAccount = response.getString(5);
            orderitem.field7 = response.getInt(7);
            orderitem.orderNo = response.getString(10);
            orderitem.stockCode = response.getString(8);
            orderitem.stockName = response.getString(9);
            orderitem.field35Copy = response.getString(35);
            orderitem.field17 = response.getString(17);

            orders.add(orderitem);
        }

        // A new adapter is created for every response; it gets this fragment and the same
        // columnIds as the header row.
        HistoryQueryAdapter adapter = new HistoryQueryAdapter(getActivity(),
                screenWidth, columnIds, this);
        stockListView.setAdapter(adapter);
        adapter.setItems(orders);
    }

    /**
     * 显示委托撤单的弹出框
     *
     * @param orderItem 委托详情
     */
    public void showCancelDialog(OrderItem orderItem) {
        // The lines appear in the dialog in this order; the fund account comes from the app and
        // the rest from the order.
        ArrayList<String> list = new ArrayList<>();
        list.add("资金账号：" + app.gpAccountInfo.account.fundAccount);
        list.add("股东账号：" + orderItem.shareholderAccount);
        list.add("委托编号：" + orderItem.orderNo);
        list.add("委托状态：" + orderItem.orderStatus);
        list.add("证券代码：" + orderItem.stockCode);
        list.add("证券名称：" + orderItem.stockName);
        list.add("委托类别：" + orderItem.orderType);
        list.add("委托价格：" + orderItem.orderPrice);
        list.add("委托数量：" + orderItem.orderQuantity);

        showConfirmDialog("委托撤单", "您确定要撤单吗？", list, orderItem);
    }

    /**
     *  显示确认弹出框
     *
     * @param orderItem 委托详情
     */
    public void showConfirmDialog(String title, String tip, ArrayList<String> items, OrderItem orderItem) {
        // 关闭正在显示的弹出框
        if (dialogUtils != null) {
            // A dialog that is showing is cancelled and dismissed before a new one replaces it;
            // one that exists but is not showing is simply overwritten.
            if (dialogUtils.isShowing()) {
                dialogUtils.cancel();
                dialogUtils.dismiss();
                dialogUtils = null;
            }
        }
        dialogUtils = new DialogUtils(context, title,
                tip, items, false);
        dialogUtils.show();
        // The callback is built with this fragment and the order being shown, and it is attached
        // after show() has been called.
        dialogUtils.setonClick(new StockWithdrawConfirmCallback(this, orderItem));
    }
}
