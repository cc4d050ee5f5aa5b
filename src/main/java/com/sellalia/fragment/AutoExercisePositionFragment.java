/*
 * Shows option positions for the protocol exercise screen and keeps one row selected for the
 * parent fragment. initData builds the header from opt_协议行权持仓 and sends the position query only
 * under an AutoExerciseFragment parent. parsePositionResult turns the reply with arg1 218 into a
 * fresh positionList, finds the previous selection again by contract code and market, and has
 * notifyPositionList report the selected row to the parent. Contracts lacking exercise profit are
 * then subscribed on the quote connection, whose replies go to hqCallback. Replies with arg1 21
 * are forwarded to the parent.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.BaseActivity;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.SafeHandler;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议行权持仓列表
 */
public class AutoExercisePositionFragment extends BaseQueryFragment {

    static final String TAG4 = AutoExercisePositionFragment.class.getSimpleName();

    public List<OrderItem> positionList;
    int selectedIndex = -1; // 已选中订单位置索引

    /**
     * Copy of the row selected before a refresh, used to carry the selection into the rebuilt
     * list.
     */
    private OrderItem selectedItem = null;
    /**
     * Static, so every instance of this class shares the parent passed to the most recent
     * newInstance call.
     */
    static BaseFragment parentFragment = null;

    private AdapterView.OnItemClickListener itemClickListener = new AutoExercisePositionItemClickListener(this);

    public static AutoExercisePositionFragment newInstance(BaseFragment fragment) {
        parentFragment = fragment;
        return new AutoExercisePositionFragment();
    }

    @Override
    public void initData() {
        super.initData();
        loadPositionConfig();
        listView.setOnItemClickListener(itemClickListener);
        // Queries only under an AutoExerciseFragment parent, the same condition onHiddenChanged
        // checks.
        if(parentFragment instanceof AutoExerciseFragment) {
            queryPositions(); //持仓查询
        }
    }

    /**
     * 加载协议持仓查询字段配置
     */
    private void loadPositionConfig() {
        tradeCfg = app.getTradeCfg();
        int count = tradeCfg.readInt("opt_协议行权持仓", "cn", 0);
        for (int i = 0; i < count; i++) {
            String fildKey = "c" + (i + 1);
            String fildTitle = tradeCfg.readString("opt_协议行权持仓", fildKey, "");
            String str_name = StringUtils.getField(fildTitle, 1, ',');
            String filedtype = StringUtils.getField(fildTitle, 3, ',');
            int intkey = StringUtils.getIntField(filedtype, 1, ':');
            Logger.debug(TAG4, "filedKey:" + intkey);
            if(i != 0) {
                TextView tv_filed = new TextView(context);
                tv_filed.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
                tv_filed.setGravity(Gravity.CENTER);
                tv_filed.setText(str_name);
                tv_filed.setTextColor(getResources().getColor(R.color.text_gray));
                tv_filed.setTextSize(14);
                groupLayout.addView(tv_filed);

                // Three columns are also matched by exact title: 可用数量, 浮动盈亏 and 行权盈亏 set the ids
                // later read into availableQty, floatProfit and exerciseProfit; a title spelled
                // differently sets nothing here.
                if(TextUtils.equals(str_name, "可用数量")) {
                    availableQtyColumnId = intkey;
                }
                if(TextUtils.equals(str_name, "浮动盈亏")) {
                    floatProfitColumnId = intkey;
                }
                if(TextUtils.equals(str_name, "行权盈亏")) {
                    optionProfitColumnId = intkey;
                }
                columnIds.add(intkey);
            } else {
                nameColumnId = intkey;
                nameView.setText(str_name);
            }
        }
    }

    @Override
    public void bindRow(ViewHolder holder, OrderItem obj) {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(TAG4, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 218 && msg.obj instanceof TradeResponse) {
                    TradeResponse rsp = (TradeResponse) msg.obj;
                    parsePositionResult(rsp);
                } else if(msg.arg1 == 21 && parentFragment instanceof AutoExerciseFragment) {
                    if(msg.obj instanceof TradeResponse) {
                        TradeResponse rsp = (TradeResponse) msg.obj;
                        ((AutoExerciseFragment) parentFragment).handleTradeResponse(rsp);
                    }
                }
                break;
        }
    }

    /**
     * 解析持仓信息
     */
    private void parsePositionResult(TradeResponse rsp) {
        if (getActivity() == null) return;
        // The old selection is captured before positionList is replaced; the bounds check covers
        // the first reply, when the list is still null.
        if (positionList != null && selectedIndex >= 0 && selectedIndex < positionList.size()) {
            selectedItem = positionList.get(selectedIndex);
        }
        selectedIndex = -1;
        positionList = new ArrayList<>();
        List<StockQuote> quotes = new ArrayList<>();
        int rspCount = rsp.getRowCount();
        for(int i = 0; i < rspCount; i++) {
            rsp.moveToRow(i);

            OrderItem item = new OrderItem();
            item.contractName = rsp.getString(nameColumnId).trim();
            item.fieldValues.clear();
            for (Integer key : columnIds) {
                item.fieldValues.put(key, rsp.getString(key).trim());
            }

            item.availableQty = rsp.getString(availableQtyColumnId);
            item.floatProfit = rsp.getString(floatProfitColumnId);
            item.exerciseProfit = rsp.getString(optionProfitColumnId);

            // 解析原始数据
            item.contractCode = rsp.getString(20);
            item.lastPrice = rsp.getString(50);
            item.shareholderAccount = rsp.getString(5);
            item.market = rsp.getInt(7);
            item.contractType = rsp.getString(23);
            item.optionId = rsp.getString(24);
            item.positionAmount = rsp.getInt(26);

            // If the last price is not a number, the exception is swallowed and lastPriceValue
            // keeps the value the new OrderItem started with.
            String nprice = item.lastPrice = rsp.getString(50); // 最新价
            try {
                // 将最新价转为Float数据
                item.lastPriceValue = Float.parseFloat(nprice);
            } catch (Exception ignored) { }

            // Contract unit is read from column 48, falling back to column 40 when that is empty;
            // an unparsable value leaves contractUnit unchanged.
            String rdw = rsp.getString(48);
            try {
                if (TextUtils.isEmpty(rdw)) {
                    rdw = rsp.getString(40);
                }
                item.contractUnit = Float.parseFloat(rdw);
            } catch (Exception ignored) { }
            // Market value is first read as an int; if that throws, the same column is parsed as a
            // float, and 0 is used when both fail.
            try {
                item.marketValue = rsp.getInt(31);
            } catch (Exception ignored) {
                String amount = rsp.getString(31);
                try {
                    item.marketValue = Float.parseFloat(amount);
                } catch (Exception exc) {
                    item.marketValue = 0.0f;
                }
            }

            // Selection follows the contract, not the row: if the previously selected contract
            // code and market reappear at row 3 of the new reply, selectedIndex becomes 3.
            if (selectedItem != null && TextUtils.equals(selectedItem.contractCode, item.contractCode) && selectedItem.market == item.market) {
                // 原来选中item在列表里
                item.selected = true;
                selectedIndex = i;
            }
            positionList.add(item);

            // 没有盈亏信息，增加合约订阅
            if(TextUtils.isEmpty(item.exerciseProfit)) {
                StockQuote stockQuote = new StockQuote();
                stockQuote.code = item.contractCode;
                stockQuote.market = (byte) (item.market == 1 ? 18 : 19);
                quotes.add(stockQuote);
            }
        }

        // The list is published and the parent notified before any quote subscription is sent.
        notifyPositionList();

        // 订阅合约行情
        if(quotes.size() > 0) {
            subscribeQuotes(quotes);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG4, "hidden:" + hidden);
        if(hidden) return;
        // 显示时刷新
        if(parentFragment instanceof AutoExerciseFragment) {
            queryPositions();
        }
    }

    /**
     * 持仓查询
     */
    public void queryPositions() {
        // Requests positions with queryType 2 for the logged-in fund account; the handler is set
        // first because app.mTradeqqNet is also used by other fragments.
        Logger.debug(TAG4, "[146,218] 个股持仓查询");
        app.mTradeqqNet.setHandler(tradeCallback);
        PositionQueryRequest positionQueryRequest = new PositionQueryRequest();
        positionQueryRequest.fundAccount = app.qqAccountInfo.account.fundAccount;
        positionQueryRequest.tradePassword = app.qqAccountInfo.account.tradePassword;
        positionQueryRequest.queryType = 2;

        app.mTradeqqNet.sendPositionQuery(positionQueryRequest);
    }

    // =======================================行情订阅======================================

    private SafeHandler hqCallback = new AutoExercisePositionHandler(this, (BaseActivity) getActivity());

    /**
     * 订阅合约行情
     */
    private void subscribeQuotes(List<StockQuote> quotes) {
        app.mHqNet.setHandler(hqCallback);
        List<Integer> types = new ArrayList<>();
        // The same five quote field types are requested for every contract in the batch.
        types.add(9);
        types.add(10);
        types.add(19);
        types.add(170);
        types.add(188);
        for(StockQuote quote : quotes) {
            Logger.debug(TAG4, quote.code + " 市场：" + quote.market);
        }
        // One call subscribes the whole batch collected during parsing.
        QuoteSubscriber.subscribe(app.mHqNet, quotes, types);
    }

    /**
     * 通知列表
     */
    private void notifyPositionList() {
        // The previously selected row, or row 0, becomes the selection and is sent to the parent
        // only under an AutoExerciseFragment parent. The adapter is always updated.
        if(getActivity() == null) return;
        if (positionList.size() > 0) {
            if (parentFragment instanceof AutoExerciseFragment) {
                // With no match from the previous selection, selectedIndex is -1 and row 0 is
                // chosen; a match at row 3 keeps row 3.
                int index = selectedIndex >= 0 ? selectedIndex : 0;
                ((AutoExerciseFragment) parentFragment).onPositionSelected(positionList.get(index));
                positionList.get(index).selected = true;
                selectedIndex = index;
            }
        }

        adapter.setData(positionList);
    }

}
