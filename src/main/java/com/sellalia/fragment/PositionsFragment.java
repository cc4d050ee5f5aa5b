/*
 * Lists the account's option positions, preselects one, and submits close orders or
 * close-then-open sequences for the selected one. Columns come from the config section
 * "opt_期权下单持仓列表". queryPositions runs when the fragment is resumed, shown or reconnected, and
 * handleMessage passes the reply to fillPositions. fillPositions rebuilds the list, selects the
 * row matching the saved HyInfo, requests quotes for each contract and reports the selection to
 * the PositionsCallback. Orders use selectedItem and the entrustPrice set by the confirm dialogs;
 * entrustStatus and orderStep track a single order or a two-step sequence.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.HeaderListener;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;
import com.sellalia.view.OrderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 持仓
 */
public class PositionsFragment extends BaseFragment {
    static final String TAG16 = PositionsFragment.class.getSimpleName();

    private ListView listView;
    private List<TextView> headerViews = new ArrayList<>();
    /**
     * Row index of the preselected position, or -1 when there is none; fillPositions resets it on
     * every reply.
     */
    int selectedIndex = -1;
    /**
     * Receives quote replies and selection changes; while it is null, both are dropped.
     */
    PositionsCallback listener = null;
    protected List<Integer> columnKeys = new ArrayList<>();
    AbstractHolderAdapter<PositionInfo> adapter = null;
    /**
     * fillPositions clears and refills this same list object instead of replacing it.
     */
    List<PositionInfo> positions = new ArrayList<>();
    /**
     * Position that the orders act on; showCloseConfirm and showOpenConfirm do nothing while it is
     * null.
     */
    PositionInfo selectedItem = null;
    /**
     * -1 when idle, 0 while a single order from submitEntrust is pending, 1 while a two-step
     * sequence runs. The value decides how a 213 reply or failure is reported.
     */
    int entrustStatus = -1;
    /**
     * Step of a two-step sequence: 0 while the close leg is pending, 1 while the open leg is
     * pending. finishOrderSteps advances it and resets it to 0 after the summary.
     */
    int orderStep = 0;
    /**
     * Result lines for each leg, collected during a sequence and shown together by
     * finishOrderSteps.
     */
    private List<String> resultMessages = new ArrayList<>();
    OrderDialog pendingDialog = null;
    /**
     * Quote replies from app.mHqNet arrive through this handler once fillPositions registers it.
     */
    private Handler handler = new PositionsMessageHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new PositionsItemClickListener(this);
    protected RelativeLayout bufferLayout;
    protected ProgressBar progressBar;
    protected TextView resultView;

    HeaderListener headerListener = new PositionsTabSelectListener(this);
    private OrderConfirmListener closeConfirmListener = new PositionsActionListener(this);
    private OrderConfirmListener openConfirmListener = new PositionsEntrustListener(this);

    private HyInfo hyInfo;
    /**
     * These keys are found by label text in initColumns; a label that no column matches leaves its
     * key at 0.
     */
    private int contractNameKey;
    private int directionKey;
    int avgPriceKey;
    int lastPriceKey;
    int profitKey;
    /**
     * Price chosen by the last confirm dialog and sent by submitEntrust and sendOrder, so a dialog
     * must run before either of them.
     */
    private String entrustPrice;
    int textColor;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ql_fragment_position, container, false);
    }
    @Override
    public void initViews() {
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

        // Four fixed header views, which initColumns fills in order from the merged column names.
        headerViews.add((TextView) rootView.findViewById(R.id.tv_filed1));
        headerViews.add((TextView) rootView.findViewById(R.id.tv_filed2));
        headerViews.add((TextView) rootView.findViewById(R.id.tv_filed3));
        headerViews.add((TextView) rootView.findViewById(R.id.tv_filed4));
        listView = (ListView) rootView.findViewById(R.id.listview);
        bufferLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buffer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        resultView = (TextView) rootView.findViewById(R.id.tv_result);
    }


    @Override
    public void initData() {
        initColumns();
    }

    private void initColumns() {
        tradeCfg = app.getTradeCfg();
        int columnCount = tradeCfg.getInt("opt_期权下单持仓列表", "cn", 0);
        // The direction key is read directly from "ccfx" in the same section, not found by label.
        directionKey = tradeCfg.getInt("opt_期权下单持仓列表", "ccfx", 0);
        List<String> columnNames = new ArrayList<>();
        StringBuilder columnName = new StringBuilder();
        // Each "cN" description is split on ',': position 1 is the label, and position 3, split on
        // ':', is the response key. When several labels contain the same word, the later column
        // overrides the earlier key.
        for (int i = 0; i < columnCount; i++) {
            String nameKey = "c" + (i + 1);
            String columnInfo = tradeCfg.getString("opt_期权下单持仓列表", nameKey, "");
            String columnName_str = StringUtils.getField(columnInfo, 1, ',');
            String strFieldKey = StringUtils.getField(columnInfo, 3, ',');
            int fieldKey = StringUtils.getIntField(strFieldKey, 1, ':');
            Logger.d(TAG16, "filedKey:" + fieldKey + " label:" + columnName_str);

            if(columnName_str.contains("合约名称"))
                contractNameKey = fieldKey;
            if(columnName_str.contains("均价"))
                avgPriceKey = fieldKey;
            if(columnName_str.contains("现价"))
                lastPriceKey = fieldKey;
            if(columnName_str.contains("盈亏"))
                profitKey = fieldKey;

            // 第2、4列与后一列合并显示，以"/"分隔
            if (i != 1 && i != 3) {
                columnName.append(columnName_str);
                columnNames.add(columnName.toString());
                columnName.delete(0, columnName.length());
            } else {
                columnName.append(columnName_str);
                columnName.append("/");
            }
            // columnKeys keeps every key, even for merged headers. With six columns the headers
            // read c1, c2/c3, c4/c5, c6, while columnKeys has six entries.
            columnKeys.add(fieldKey);
        }
        // This loop needs at least four merged names, one for each header view.
        int index = 0;
        for (TextView view : headerViews) {
            view.setText(columnNames.get(index));
            index++;
        }

        setupAdapter();
    }

    private void setupAdapter() {
        // PositionListAdapter receives this fragment and the row layout; row clicks go to
        // PositionsItemClickListener.
        adapter = new PositionListAdapter(this, context, R.layout.ql_item_listview_orderopen);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG16, "是否隐藏:" + isHidden());
        // Queries only when logged in and visible; a hidden fragment queries later in
        // onHiddenChanged.
        if (app.isTradeLogin && !isHidden()) {
            queryPositions();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.d(TAG16, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                // arg1 218 carries the position list, 217 a quote reply that is forwarded to the
                // listener, and 213 an order reply whose String is used as the order number.
                if (msg.arg1 == 218) {
                    if (msg.obj instanceof TradeResponse) {
                        fillPositions((TradeResponse) msg.obj);
                    }
                } else if(msg.arg1 == 217){
                    if (msg.obj instanceof TradeResponse) {
                        if(listener != null)
                            listener.onQuoteUpdated((TradeResponse) msg.obj);
                    }
                }else if(msg.arg1 == 213){
                    if(msg.obj instanceof String) {
                        // A single order from submitEntrust only shows a toast and returns to
                        // idle.
                        if (entrustStatus == 0) {
                            showToast("委托成功");
                            entrustStatus = -1;
                        } else if(entrustStatus == 1){
                            // During a sequence the reply is logged with its leg and direction
                            // label; finishOrderSteps then either sends the open leg or shows the
                            // summary.
                            String orderCode = (String) msg.obj;
                            String actionName = orderStep == 0 ? "平仓" : "开仓";
                            String directionName = selectedItem.direction == 0 ? "卖出" : "买入";
                            resultMessages.add(directionName + actionName + "  委托编号:" + orderCode);
                            finishOrderSteps();
                        }
                    }
                }
                break;
            case 102:
                // A failed order during a two-step sequence still advances the steps; a failed
                // close leg ends the sequence without sending the open leg.
                if(msg.arg1 == 213 && entrustStatus == 1){
                    String actionName = orderStep == 0 ? "平仓" : "开仓";
                    String directionName = selectedItem.direction == 0 ? "卖出" : "买入";
                    resultMessages.add(directionName + actionName + "委托失败:" + (String)msg.obj);
                    if(orderStep == 0)
                        orderStep = 1;
                    finishOrderSteps();
                }else{
                    // Any other failure hides the progress bar and hands the listener an empty
                    // PositionInfo as the selection.
                    progressBar.setVisibility(View.GONE);
                    if(listener != null)
                        listener.onPositionSelected(new PositionInfo());
                }
                break;
        }
    }

    public void queryPositions() {
        bufferLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        Logger.d(TAG16, "[146,218] 个股持仓查询");
        // The saved HyInfo is loaded before sending so that fillPositions can preselect the
        // matching row; a missing entry becomes a new HyInfo.
        hyInfo = readHyInfo();
        if (hyInfo == null) hyInfo = new HyInfo();
        app.mTradeqqNet.setCallback(tradeCallback);
        PositionQueryRequest request = new PositionQueryRequest();
        request.accountId = app.qqAccountInfo.basicInfo.accountId;
        request.password = app.qqAccountInfo.basicInfo.password;
        app.mTradeqqNet.queryPosition(request);
    }

    //持仓查询
    private void fillPositions(TradeResponse response) {
        Logger.i(TAG16, "开始加载持仓列表");
        // A reply that arrives after detach is dropped before any view is touched.
        if(getActivity() == null){
            Logger.e(TAG16, "getActivity() == null");
            return;
        }
        bufferLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        Logger.i(TAG16, "选中的market:" + (int) hyInfo.market + "hydm:" + hyInfo.code);
        // Clearing the list and resetting selectedIndex makes each reply fully replace the old
        // rows and selection.
        positions.clear();
        selectedIndex = -1;

        List<StockQuote> ztlBzlInfos = new ArrayList<>();
        // Starts as an empty PositionInfo, so the listener receives a non-null item even when no
        // row matches.
        PositionInfo findItem = new PositionInfo();
        int recNum = response.getRecordCount();
        Logger.d(TAG16, "recNum:" + recNum);
        for (int i = 0; i < recNum; i++) {
            response.moveToRecord(i);
            PositionInfo positionInfo = new PositionInfo();
            positionInfo.fields.clear();
            for (int key : columnKeys) {
                positionInfo.fields.put(key, response.getString(key).trim());
            }

            // Besides the configured columns, each row reads fixed response keys for the fields
            // the order flow uses. costPrice and openPrice come from the same key, and rematchFlag
            // copies positionType.
            positionInfo.contractName = response.getString(contractNameKey).trim();
            positionInfo.direction = response.getInt(directionKey);
            positionInfo.marketType = response.getInt(7);
            positionInfo.shareholderAccount = response.getString(5);
            positionInfo.availableQty = response.getString(31);
            positionInfo.contractCode = response.getString(20);
            positionInfo.holdQty = response.getString(27);
            positionInfo.frozenQty = response.getString(32);
            positionInfo.hasPosition = true;
            positionInfo.costPrice = response.getString(34);
            positionInfo.optionType = response.getString(23);
            positionInfo.marginUsed = response.getString(35);
            positionInfo.positionType = response.getInt(28);
            positionInfo.rematchFlag = positionInfo.positionType;
            positionInfo.positionTypeName = response.getString(29);
            positionInfo.marketValue = response.getString(54);
            positionInfo.floatProfit = response.getString(40);
            positionInfo.avgPrice = response.getString(36);
            positionInfo.profitRate = response.getString(33);
            positionInfo.openPrice = response.getString(34);

            positions.add(positionInfo);

            // Only the first row that matches the saved contract code and market is preselected. A
            // saved market of 18 must meet marketType 1, and any other saved market must meet
            // marketType 2.
            if (TextUtils.equals(hyInfo.code, positionInfo.contractCode) &&
                    (hyInfo.market == 18 ? 1 : 2) == positionInfo.marketType
                    && selectedIndex == -1) {
                    // If the saved position type and direction are both -1, the code match alone
                    // selects the row; if both are set, type and direction must also match. If
                    // only one of them is -1, no row is selected.
                    if(hyInfo.positionType == -1 && hyInfo.direction == -1) {
                        positionInfo.selected = true;
                        selectedIndex = i;
                        findItem = positionInfo;
                    }else if(hyInfo.positionType != -1
                            && hyInfo.direction != -1
                            && positionInfo.positionType == hyInfo.positionType
                            && positionInfo.direction == hyInfo.direction) {
                        positionInfo.selected = true;
                        selectedIndex = i;
                        findItem = positionInfo;
                    }
                }

            // Each row adds one quote request entry; marketType 1 maps to market 18 and any other
            // value to 19.
            StockQuote ztlBzlInfo = new StockQuote();
            ztlBzlInfo.code = positionInfo.contractCode;
            ztlBzlInfo.market = (byte) (positionInfo.marketType == 1 ? 18 : 19);
            ztlBzlInfos.add(ztlBzlInfo);
        }

        // Fixed quote field ids requested for every contract.
        List<Integer> callOutFields = new ArrayList<>();
        callOutFields.add(19);
        callOutFields.add(5);
        callOutFields.add(72);
        callOutFields.add(73);
        callOutFields.add(163);

        // Setting the handler before the request routes the quote replies to
        // PositionsMessageHandler.
        app.mHqNet.setHandler(handler);
        QuoteSubscriber.requestQuotes(app.mHqNet, ztlBzlInfos, callOutFields);
        // The listener gets findItem, which is the preselected row or an empty PositionInfo when
        // nothing matched.
        if(listener != null)
            listener.onPositionSelected(findItem);
    }

    /**
     * The saved selection is stored as JSON under "hyinfo"; empty or missing data gives null.
     */
    public HyInfo readHyInfo(){
        String data = app.spUtils.getString("hyinfo");
        return TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, HyInfo.class);
    }

    //持仓选择切换
    public void setListener(PositionsCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Uses the hidden argument, so a logged-in fragment re-queries each time it comes into
        // view.
        if (app.isTradeLogin && !hidden) {
            queryPositions();
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        switch (event.getType()) {
            case 3:
                if (event.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String) event.getData())) {
                    // This query runs on a reconnect event only when logged in, visible and
                    // resumed.
                    if (app.isTradeLogin && !isHidden() && isResumed) {
                        Logger.e(TAG16, "--->持仓");
                        queryPositions();
                    }
                }
                break;
        }
    }

    // 显示平仓确认框
    final void showCloseConfirm(){
        if(selectedItem != null) {
            Bundle bundle= new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> items = new ArrayList<>();
            bundle.putStringArrayList("order_content", items);

            items.add("合约名称:" + selectedItem.contractName);
            items.add("合约代码:" + selectedItem.contractCode);
            // Uses sellPrice when the held direction is 0 and buyPrice otherwise, falling back to
            // lastPrice and then defaultPrice when the value is empty. The result stays in
            // entrustPrice for the order this dialog confirms.
            entrustPrice = selectedItem.direction == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.lastPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.defaultPrice;
            items.add("委托价格:" + entrustPrice);
            // The quantity shown here, and later sent, is the whole availableQty.
            items.add("委托数量:" + selectedItem.availableQty);
            items.add("交易类型:" + (selectedItem.direction == 0 ? "卖出平仓" : "买入平仓"));
            final OrderConfirmDialog dlg = OrderConfirmDialog.newInstance(bundle);
            dlg.setOnConfirmListener(closeConfirmListener);
            dlg.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    // 显示开仓确认框
    final void showOpenConfirm(){
        // isViewReady stays false during the sequence and is set back to true only when
        // finishOrderSteps shows the summary.
        isViewReady = false;
        if(selectedItem != null) {
            Bundle bundle= new Bundle();
            bundle.putString("order_name", "委托确认");
            ArrayList<String> items = new ArrayList<>();
            bundle.putStringArrayList("order_content", items);

            // The dialog lists the close leg, a blank separator line, then the open leg. Both legs
            // use the same price and quantity and differ only in the trade type label.
            items.add("合约名称:" + selectedItem.contractName);
            items.add("合约代码:" + selectedItem.contractCode);
            entrustPrice = selectedItem.direction == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.lastPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.defaultPrice;
            items.add("委托价格:" + entrustPrice);
            items.add("委托数量:" + selectedItem.availableQty);
            items.add("交易类型:" + (selectedItem.direction == 0 ? "卖出平仓" : "买入平仓"));
            items.add(" ");
            items.add("合约名称:" + selectedItem.contractName);
            items.add("合约代码:" + selectedItem.contractCode);
            entrustPrice = selectedItem.direction == 0 ? selectedItem.sellPrice : selectedItem.buyPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.lastPrice;
            if(TextUtils.isEmpty(entrustPrice))
                entrustPrice = selectedItem.defaultPrice;
            items.add("委托价格:" + entrustPrice);
            items.add("委托数量:" + selectedItem.availableQty);
            items.add("交易类型:" + (selectedItem.direction == 0 ? "卖出开仓" : "买入开仓"));
            final OrderConfirmDialog dlg = OrderConfirmDialog.newInstance(bundle);
            dlg.setOnConfirmListener(openConfirmListener);
            dlg.show(getFragmentManager(), "orderConfirmDialog");
        }
    }

    /**
     * Sends one order for the whole available quantity at entrustPrice with openCloseType 2.
     * Setting entrustStatus to 0 makes the 213 reply show only a toast.
     */
    final void submitEntrust(){
        showLoading("委托中，请稍后...");
        entrustStatus = 0;
        app.mTradeqqNet.setCallback(tradeCallback);
        OrderRequest entrustRequest = new OrderRequest();
        entrustRequest.accountId = app.qqAccountInfo.basicInfo.accountId;
        entrustRequest.password = app.qqAccountInfo.basicInfo.password;
        entrustRequest.shareholderAccount = selectedItem.shareholderAccount;
        entrustRequest.contractCode = selectedItem.contractCode;
        entrustRequest.marketType = selectedItem.marketType;
        entrustRequest.openCloseType = 2;
        // A held direction of 0 sends 2; any other value sends 1.
        entrustRequest.direction = (selectedItem.direction != 0) ? 1 : 2;
        entrustRequest.price = entrustPrice;
        entrustRequest.orderMethod = 1;
        // A decimal quantity string is truncated, so "3.0" gives 3 and "2.9" gives 2. An integer
        // string is parsed directly, and an empty or non-numeric string throws
        // NumberFormatException.
        if(selectedItem.availableQty.contains("."))
            entrustRequest.quantity = (int) Float.parseFloat(selectedItem.availableQty);
        else
            entrustRequest.quantity = Integer.parseInt(selectedItem.availableQty);
        app.mTradeqqNet.sendOrder(entrustRequest);
    }

    /**
     * Sends one leg of a two-step sequence with the given openCloseType; finishOrderSteps calls it
     * with 1 for the open leg. Unlike submitEntrust it sets neither entrustStatus nor the loading
     * view, so the fragment must already be in sequence state.
     */
    void sendOrder(int optType){
        app.mTradeqqNet.setCallback(tradeCallback);
        OrderRequest entrustRequest = new OrderRequest();
        entrustRequest.accountId = app.qqAccountInfo.basicInfo.accountId;
        entrustRequest.password = app.qqAccountInfo.basicInfo.password;
        entrustRequest.shareholderAccount = selectedItem.shareholderAccount;
        entrustRequest.contractCode = selectedItem.contractCode;
        entrustRequest.marketType = selectedItem.marketType;
        entrustRequest.openCloseType = optType;
        entrustRequest.direction = selectedItem.direction == 0 ? 2 : 1;
        entrustRequest.price = entrustPrice;
        entrustRequest.orderMethod = 1;
        if(selectedItem.availableQty.contains("."))
            entrustRequest.quantity = (int) Float.parseFloat(selectedItem.availableQty);
        else
            entrustRequest.quantity = Integer.parseInt(selectedItem.availableQty);
        app.mTradeqqNet.sendOrder(entrustRequest);
    }

    //各种委托结果信息。
    private void finishOrderSteps(){
        // Runs after each leg's reply. Step 0 becomes 1 and sends the open leg; step 1 becomes 2
        // and shows all collected results in one dialog, then resets orderStep, entrustStatus and
        // isViewReady. For example, a successful close gives orderStep 1 and sendOrder(1), and
        // that order's reply gives 2 and the summary.
        try{
            orderStep++;
            if(orderStep == 2){
                orderStep = 0;
                DialogUtils dialogUtils = new DialogUtils(context, "提示", "", resultMessages, true);
                dialogUtils.show();
                resultMessages.clear();
                entrustStatus = -1;
                isViewReady = true;
            }else if(orderStep == 1){
                sendOrder(1);
            }
        }catch (Exception ex){
            // If sending the open leg throws, for example on a bad quantity, the collected
            // messages are discarded and the error is logged, leaving orderStep at 1.
            resultMessages.clear();
            Logger.e(TAG16, ex.toString());
        }
    }
}
