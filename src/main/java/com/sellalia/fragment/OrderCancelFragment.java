/*
 * Lists the option orders open for cancellation and sends cancel requests. buildHeader reads
 * section "f_222" of the trade configuration: "cn" gives the column count, and each "c<i>" entry
 * gives a title and a field key. The first column titles the name column, and the rest become
 * header cells and columnIds. queryOrders sends request 222, and its reply rebuilds rows.
 * cancelOrder sends request 214, and that reply shows a tip and re-queries unless cancelling is
 * set. Queries run on resume, on unhide, and after a "DisconnectQQSucceed" event.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.CancelOrderRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.LinkageHScrollView;

public class OrderCancelFragment extends BaseOrderQueryFragment {
    /**
     * Field key of the first configured column, used to fill each row's name.
     */
    private int firstFieldKey;

    /**
     * Index into rows of the chosen order, or -1 for none. fillOrders resets it, because indices
     * into an earlier list no longer match.
     */
    int selectedIndex = -1;
    /**
     * While true, 214 replies neither show the "sent" tip nor re-query. The next 222 reply clears
     * it.
     */
    boolean cancelling = false;

    @Override
    public void initData() {
        super.initData();
        buildHeader();
    }

    private void buildHeader() {
        tradeCfg = app.getTradeCfg();
        // A missing count defaults to 0, which leaves the header with no columns.
        int keyCount = tradeCfg.getInt("f_222", "cn", 0);
        for (int i = 0; i < keyCount; i++) {
            String key = "c" + (i + 1);
            String valueFull = tradeCfg.getString("f_222", key, "");
            // The title is comma part 1 of the entry. The field key is colon part 1 of comma part
            // 3.
            String title = StringUtils.getPart(valueFull, 1, ',');
            String valueStr = StringUtils.getPart(valueFull, 3, ',');
            int fieldKey = StringUtils.getIntPart(valueStr, 1, ':');
            Logger.info("OrderCancelFragment", "filedKey:" + fieldKey);
            if (i == 0) {
                firstFieldKey = fieldKey;
                nameView.setText(title);
            } else {
                TextView contentView = new TextView(context);
                // Header cells and row cells are both screenWidth / 5 wide, so the columns line
                // up.
                contentView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT));
                contentView.setGravity(Gravity.CENTER);
                contentView.setText(title);
                contentView.setTextColor(getResources().getColor(R.color.text_gray));
                contentView.setTextSize(14);
                groupLayout.addView(contentView);
                columnIds.add(fieldKey);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.isTradeLogin && !isHidden()) {
            queryOrders();
        }
    }

    @Override
    public void bindRow(ViewHolder holder, OrderItem orderItem) {
        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_group);
        // Cells are removed before refilling, so a row that is bound again does not accumulate old
        // cells.
        layout.removeAllViews();

        addScrollView((LinkageHScrollView) holder.getView(R.id.lhsv));//添加滚动视图
        for (int id : columnIds) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            int textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
            textView.setTextColor(textColor);
            // Cells follow columnIds, in the same order as the header.
            textView.setText(orderItem.values.get(id));
            layout.addView(textView);
        }
        // The name and the cell group share a row listener that gets the position, while the right
        // icon's listener gets the order itself.
        holder.getView(R.id.tv_name).setOnClickListener(new OrderCancelRowClickListener(this, holder.getPosition()));
        layout.setOnClickListener(new OrderCancelRowClickListener(this, holder.getPosition()));
        holder.getView(R.id.iv_right).setOnClickListener(new OrderCancelItemClickListener(this, orderItem));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.info("OrderCancelFragment", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 222 && msg.obj instanceof TradeResponse) {//期权撤单
                    bufferLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A 222 reply clears cancelling, so later 214 replies again show the tip and
                    // re-query.
                    cancelling = false;
                    fillOrders((TradeResponse) msg.obj);//填充数据
                } else if (msg.arg1 == 214 && msg.obj instanceof TradeResponse) {//期权委托
                    TradeResponse response = (TradeResponse) msg.obj;
                    response.getString(20);
                    if (cancelling == false) {
                        showTipDialog("委托已发送");
                        queryOrders();
                    }
                }
                break;
            // Errors restore the list view. Only the "结果集没有记录" text empties rows; any other error
            // keeps the rows already shown.
            case 102:
                listView.setVisibility(View.VISIBLE);
                bufferLayout.setVisibility(View.GONE);
                String errMsg = "";
                if (msg.obj instanceof String) {
                    errMsg = (String) msg.obj;
                    if (errMsg.contains("结果集没有记录") && adapter != null) {
                        rows.clear();
                        adapter.setItems(rows);
                    }
                }
                break;
        }
    }

    public void queryOrders() {
        // The buffer view stays up until a 222 reply or a 102 error swaps it back.
        bufferLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        //请求期权撤单
        app.mTradeqqNet.setCallback(tradeCallback);
        PositionQueryRequest request = new PositionQueryRequest();
        // Reads the account from app.qqAccountInfo. The callers in this class query only while
        // app.isTradeLogin is true.
        request.tradeId = app.qqAccountInfo.account.tradeId;
        request.strategyId = app.qqAccountInfo.account.strategyId;
        app.mTradeqqNet.query(request, 222);
    }

    private void fillOrders(TradeResponse response) {
        rows.clear();
        selectedIndex = -1;
        int num = response.getRowCount();
        Logger.info("OrderCancelFragment", "期权撤单 num:" + num);
        for (int i = 0; i < num; i++) {
            response.selectRow(i);

            OrderItem item = new OrderItem();
            for (int id : columnIds) {
                // Column values are trimmed. The fields read below are stored as returned.
                String value = response.getString(id).trim();
                item.values.put(id, value);
            }
            item.name = response.getString(firstFieldKey);
            item.status = response.getString(30);
            item.buySellFlag = response.getString(39);
            item.openCloseFlag = response.getString(38);

            // These fields are copied into the cancel request by cancelOrder.
            item.subAccount = response.getInt(7);
            item.orderNo = response.getString(20);
            item.cancelQuantity = response.getString(21);
            item.dealQuantity = response.getString(23);
            item.dealAvgPrice = response.getString(46);
            item.tradeCode = response.getString(62);
            item.tradeName = response.getString(63);
            item.shareholderCode = response.getString(5);
            rows.add(item);
        }
        adapter.setItems(rows);
    }

    /**
     * 期权委托撤单
     */
    void cancelOrder(OrderItem item) {
        app.mTradeqqNet.setCallback(tradeCallback);
        CancelOrderRequest request = new CancelOrderRequest();
        request.tradeId = app.qqAccountInfo.account.tradeId;
        request.strategyId = app.qqAccountInfo.account.strategyId;
        request.subAccount = item.subAccount;
        request.orderNo = item.orderNo;
        request.cancelQuantity = item.cancelQuantity;
        request.tradeCode = item.tradeCode;
        request.tradeName = item.tradeName;
        request.shareholderCode = item.shareholderCode;
        Logger.debug("bean.gdzh" + request.shareholderCode);
        app.mTradeqqNet.query(request, 214);
    }

    /**
     * 撤销选中的委托
     */
    public void confirm() {
        // Cancels only when the index is in range and that row is marked selected. Otherwise the
        // user is asked to choose first.
        if (selectedIndex < 0 || selectedIndex >= rows.size() || !rows.get(selectedIndex).selected) {
            showTipDialog("请先选择要撤销的委托");
            return;
        }
        cancelOrder(rows.get(selectedIndex));
    }

    /**
     * 全部撤单
     */
    public void submit() {
        cancelAll();
    }

    //一键撤单
    public void cancelAll() {
        // An empty list shows a tip. Otherwise a confirmation dialog opens, and its listener
        // receives this fragment.
        if (rows == null || rows.size() == 0) {
            showTipDialog("无单可撤!");
        } else {
            showDialog("提示", "您确定撤销所有?", false);
            dialogUtils.setonClick(new OrderCancelConfirmListener(this));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (app.isTradeLogin && !isHidden()) {
            queryOrders();
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        if (message.getType() == 3) {
            if (message.getData() instanceof String) {
                String value = (String) message.getData();
                if (TextUtils.equals("DisconnectQQSucceed", value)) {
                    // After the QQ connection event, orders are re-queried only when logged in,
                    // shown and resumed.
                    if (app.isTradeLogin && !isHidden() && isResumed) {
                        queryOrders();
                    }
                }
            }
        }
    }
}
