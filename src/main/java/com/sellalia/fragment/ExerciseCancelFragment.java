/*
 * Lists exercise orders that can still be cancelled, with columns from the "xqcd" section of the
 * trade ini file, and cancels one when its row's right-hand button is tapped. initData builds
 * columnIds, columnNames and a gray header, then queries the list. The reply with arg1 237 goes
 * through parseCancelList, which also stores each record's market, order number and cancel code on
 * its OrderItem. bindRow gives the button a click listener carrying that item. cancelOrder sends
 * those three values, and its reply with arg1 214 shows a dialog and reloads the list.
 */
package com.sellalia.fragment;

import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.AccountRequest;
import com.sellalia.bean.CancelOrderRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.view.LinkageHScrollView;

public class ExerciseCancelFragment extends BaseOrderQueryFragment {

    private SparseArray<String> columnNames;
    private int selectedIndex = -1;

    @Override
    public void initData() {
        super.initData();
        tradeCfg = app.getTradMIniFile();
        columnNames = new SparseArray<>();
        int num = tradeCfg.getInt("xqcd", "num", 0);
        for (int i = 0; i < num; i++) {
            String key = "filed" + (i + 1);
            String value = tradeCfg.getString("xqcd", key, "");
            String name = StringUtils.getField(value, 1, ',');
            // The title is the first comma-separated field of the config value, and the field id
            // is the whole second field.
            int filedKey = StringUtils.getIntField(value, 2, ',');
            columnIds.add(filedKey);
            columnNames.put(filedKey, name);
        }

        for (int filedKey : columnIds) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(columnNames.get(filedKey));
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
            groupLayout.addView(textView);
        }

        requestCancelList();
    }

    @Override
    public void bindRow(ViewHolder viewHolder, OrderItem item) {
        LinearLayout llGroup = (LinearLayout) viewHolder.getView(R.id.ll_group);
        llGroup.removeAllViews();
        LinkageHScrollView scrollView = (LinkageHScrollView) viewHolder.getView(R.id.lhsv);
        addScrollView(scrollView);

        int size = columnIds.size();
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            int color = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
            int filedKey = columnIds.get(i);
            textView.setTextColor(color);
            textView.setText(item.values.get(filedKey));
            llGroup.addView(textView);
        }

        View ivRight = viewHolder.getView(R.id.iv_right);
        // A fresh listener is set on every bind so that a reused row's button refers to the item
        // now shown in it, not to one bound earlier.
        ivRight.setOnClickListener(new ExerciseCancelClickListener(this, item));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.d("OrderCancelFragment", "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if(msg.arg1 == 237 && msg.obj instanceof TradeResponse){
                    // Only the list reply switches from the loading view to the list; the 214
                    // reply leaves visibility as it is.
                    bufferLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    parseCancelList((TradeResponse) msg.obj);
                }else if(msg.arg1 == 214 && msg.obj instanceof TradeResponse){
                    // Shows field 20 of the cancel reply as the order number, then reloads the list.
                    showTipDialog("委托编号:" + ((TradeResponse) msg.obj).getString(20));
                    requestCancelList();
                }
                break;
        }
    }

    private void requestCancelList() {
        app.mTradeqqNet.setHandler(tradeCallback);
        AccountRequest request = new AccountRequest();
        request.o = app.qqAccountInfo.account.fundAccount;
        request.p = app.qqAccountInfo.account.password;
        app.mTradeqqNet.queryExerciseCancelable(request);
    }

    private void parseCancelList(TradeResponse response) {
        if(getActivity() != null) {
            rows.clear();
            int count = response.getRecordCount();
            for (int i = 0; i < count; i++) {
                response.moveTo(i);
                OrderItem tOrderRow = new OrderItem();
                // Besides the display columns, each record keeps field 26 as its name and fields
                // 7, 20 and 62 for a later cancel. They must be captured here because cancelOrder
                // reads only the OrderItem.
                tOrderRow.name = response.getString(26).trim();
                tOrderRow.exerciseMarket = response.getInt(7);
                tOrderRow.cancelOrderNo = response.getString(20);
                tOrderRow.cancelCode = response.getString(62);
                tOrderRow.values.clear();
                for (int index = 0; index < columnNames.size(); index++) {
                    int filedKey = columnNames.keyAt(index);
                    tOrderRow.values.put(filedKey, response.getString(filedKey));
                }
                rows.add(tOrderRow);
            }
            adapter.setData(rows);
        }
    }

    /**
     * Builds the cancel request from the values parseCancelList stored on the item. It sends the
     * request with code 214, the same number handleMessage checks in arg1 to recognise the reply.
     */
    void cancelOrder(OrderItem item) {
        app.mTradeqqNet.setHandler(tradeCallback);
        CancelOrderRequest request= new CancelOrderRequest();
        request.o = app.qqAccountInfo.account.fundAccount;
        request.p = app.qqAccountInfo.account.password;
        request.a = item.exerciseMarket;
        request.b = item.cancelOrderNo;
        request.c = item.cancelCode;
        app.mTradeqqNet.query(request, 214);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the list whenever the fragment becomes visible again, so it reflects changes
        // made while it was hidden.
        if(!hidden){
            requestCancelList();
        }
    }
}
