/*
 * Lists the account's protocol exercise settings and lets a row be picked or removed. initData
 * builds the header from the opt_协议行权 config, loads setting ways from the szfs section, and sends
 * the exercise query. The reply with arg1 232 arrives in handleMessage, and handleQueryResult
 * turns each reply row into an OrderItem in orderList. The first row is then marked selected and
 * handed to the parent held in the static parentFragment. Row buttons and the confirm dialog pass
 * a row position back, and sendSettingRequest reads orderList at that position, so positions must
 * index the current list.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.ViewHolder;
import com.sellalia.bean.ExerciseQueryRequest;
import com.sellalia.bean.ExerciseSettingRequest;
import com.sellalia.bean.OrderItem;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;
import com.sellalia.view.OrderConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议行权设置列表
 */
public class AutoExerciseModifyFragment extends BaseQueryFragment {

    private static final String TAG3 = AutoExerciseModifyFragment.class.getSimpleName();

    /**
     * Rebuilt on every query reply; a position captured by a row button or dialog indexes this
     * list, so a reply arriving before it is used changes which row it points at.
     */
    public List<OrderItem> orderList = new ArrayList<OrderItem>();
    public int selectedIndex = -1; // 已选中订单位置索引
    /**
     * Static, so every instance of this class shares the parent passed to the most recent
     * newInstance call.
     */
    static BaseFragment parentFragment = null;

    /**
     * Setting ways from the szfs config keyed by their numeric code; SparseArray keeps keys in
     * ascending order, so index 0 is always the way with the smallest code.
     */
    private SparseArray<String> wayNames = new SparseArray<String>();
    private AdapterView.OnItemClickListener itemClickListener = new AutoExerciseModifyItemClickListener(this);

    public static AutoExerciseModifyFragment newInstance(BaseFragment fragment) {
        parentFragment = fragment;
        return new AutoExerciseModifyFragment();
    }

    @Override
    public void initData() {
        super.initData();
        // Order matters: nameColumnId and columnIds must be filled before queryExerciseList,
        // because handleQueryResult reads every reply row by those ids.
        loadExerciseConfig(); //加载配置
        listView.setOnItemClickListener(itemClickListener);
        loadWayConfig();
        queryExerciseList();
    }

    /**
     * 加载协议行权查询字段配置
     */
    private void loadExerciseConfig() {
        tradeCfg = app.getTradeCfg();
        // cn gives the number of configured columns; with 0 no header cells or column ids are
        // added.
        int count = tradeCfg.readInt("opt_协议行权", "cn", 0);
        for (int i = 0; i < count; i++) {
            String fildKey = "c" + (i + 1);
            String fildTitle = tradeCfg.readString("opt_协议行权", fildKey, "");
            // The title comes from field 1 of the comma-separated entry, and the reply column id
            // from the first colon-separated piece of field 3.
            String str_name = StringUtils.getField(fildTitle, 1, ',');
            String filedtype = StringUtils.getField(fildTitle, 3, ',');
            int intkey = StringUtils.getIntField(filedtype, 1, ':');
            Logger.debug(TAG3, "filedKey:" + intkey);
            // The first entry (c1) names the fixed left column and sets nameColumnId; each later
            // entry adds a quarter-screen-wide header cell and appends its id to columnIds in the
            // same order, so cn = 3 gives the name column plus two extra columns.
            if(i != 0) {
                TextView tv_filed = new TextView(context);
                tv_filed.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 4, LinearLayout.LayoutParams.MATCH_PARENT));
                tv_filed.setGravity(Gravity.CENTER);
                tv_filed.setText(str_name);
                tv_filed.setTextColor(getResources().getColor(R.color.text_gray));
                tv_filed.setTextSize(14);
                groupLayout.addView(tv_filed);
                columnIds.add(intkey);
            } else {
                nameColumnId = intkey;
                nameView.setText(str_name);
            }
        }
    }

    /**
     * 加载设置方式配置
     */
    private void loadWayConfig() {
        try {
            TradeConfig cfg = app.getTradMIniFile();
            int szfsCount = cfg.readInt("szfs", "num", 0);
            for (int i = 0; i < szfsCount; i++) {
                String fildKey = "way" + (i + 1);
                String fildTitle = cfg.readString("szfs", fildKey, "");
                // Loading stops at the first empty wayN entry and later entries are not read; a
                // non-numeric key makes parseInt throw, which the catch below logs, keeping the
                // ways already put.
                if(TextUtils.isEmpty(fildTitle) || fildTitle.length() <= 0) return;
                String str_name = StringUtils.getField(fildTitle, 1, ',');
                String str_key = StringUtils.getField(fildTitle, 2, ',');
                // An entry whose key field is 3 stores its name under key 3.
                wayNames.put(Integer.parseInt(str_key), str_name);
            }
        } catch (Exception ex) {
            Logger.error(TAG3, ex.toString());
        }
    }

    @Override
    public void bindRow(ViewHolder holder, OrderItem obj) {
        // Every row shows its right-hand button; the listener receives this fragment and the
        // holder's position, which indexes orderList.
        View btnCancel = holder.getView(R.id.iv_right);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new AutoExerciseModifyClickListener(this, holder.getPosition()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-queries each time the fragment becomes visible again, so the list is reloaded after
        // being hidden.
        if(hidden) return;
        // 显示时刷新
        queryExerciseList();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.debug(TAG3, "what:"+msg.what + " arg1:"+msg.arg1);
        switch (msg.what) {
            case 100:
                // arg1 232 is the reply to queryExerciseList; arg1 231 shows field 19 of its first
                // row as a toast and then reloads the list.
                if(msg.arg1 == 232 && msg.obj instanceof TradeResponse) {
                    TradeResponse rsp = (TradeResponse) msg.obj;
                    handleQueryResult(rsp);
                } else if(msg.arg1 == 231 && msg.obj instanceof TradeResponse) {
                    TradeResponse rsp = (TradeResponse) msg.obj;
                    rsp.moveToFirst();
                    showToast(rsp.getString(19));

                    queryExerciseList();
                }
                break;
            case 102:
                // what 102 with arg1 232 empties orderList and the adapter instead of parsing
                // rows.
                if(msg.arg1 == 232) {
                    orderList.clear();
                    if (adapter != null) {
                        adapter.setData(orderList);
                    }
                }
                break;
        }
    }

    /**
     * 查询行权设置列表 (应答232)
     */
    public void queryExerciseList() {
        // Only fund account and password are filled; shareholder account and contract code go out
        // empty with queryFlag 0.
        ExerciseQueryRequest qqTradePrivateInfo = new ExerciseQueryRequest();
        qqTradePrivateInfo.fundAccount = app.qqAccountInfo.account.fundAccount;
        qqTradePrivateInfo.tradePassword = app.qqAccountInfo.account.tradePassword;
        qqTradePrivateInfo.shareholderAccount = "";
        qqTradePrivateInfo.contractCode = "";
        qqTradePrivateInfo.queryFlag = 0;

        // The handler is set on app.mTradeqqNet before every send because other fragments, such as
        // the position list, set their own handler on the same object.
        app.mTradeqqNet.setHandler(tradeCallback);
        app.mTradeqqNet.sendExerciseQuery(qqTradePrivateInfo);
    }

    /**
     * 解析查询结果
     */
    private void handleQueryResult(TradeResponse rsp) {
        // A reply arriving after the fragment has left its activity is dropped.
        if(getActivity() == null) return;
        // The selection is reset because the rebuilt list has none until row 0 is chosen below.
        selectedIndex = -1;
        orderList.clear();
        if (adapter != null) {
            adapter.clear();
        }
        int count = rsp.getRowCount();
        for(int i = 0; i < count; i++) {
            rsp.moveToRow(i);
            OrderItem item = new OrderItem();
            // Configured columns go into fieldValues by id, trimmed; the fixed indexes below fill
            // the fields that sendSettingRequest and the confirm dialog read.
            item.contractName = rsp.getString(nameColumnId).trim();
            item.fieldValues.clear();
            for (Integer key : columnIds) {
                item.fieldValues.put(key, rsp.getString(key).trim());
            }

            // 解析原始数据
            String accountCode = rsp.getString(25);
            String code = rsp.getString(20);
            String stk = rsp.getString(5);
            int otype = rsp.getInt(7);
            String strategyFlag = rsp.getString(21);
            int apply = rsp.getInt(29);
            int strategyCode = rsp.getInt(22);
            String strategyName = rsp.getString(33);
            String strategyValue = rsp.getString(23);
            int success = rsp.getInt(30);
            String optCode = rsp.getString(37);
            String contractType = rsp.getString(28);
            String optionId = rsp.getString(36);

            item.accountCode = accountCode;
            item.contractCode = code;
            item.shareholderAccount = stk;
            item.market = otype;
            item.strategyFlag = strategyFlag;
            item.applyFlag = apply;
            item.strategyCode = strategyCode;
            item.strategyName = strategyName;
            item.strategyValue = strategyValue;
            item.successFlag = success;
            item.optionCode = optCode;
            item.contractType = contractType;
            item.optionId = optionId;

            orderList.add(item);
        }

        // Only under an AutoExerciseFragment parent is row 0 reported, marked selected and pushed
        // to the adapter; an empty reply leaves the adapter cleared and selectedIndex at -1.
        if (orderList.size() > 0) {
            if (parentFragment instanceof AutoExerciseFragment) {
                ((AutoExerciseFragment) parentFragment).onSettingSelected(orderList.get(0));
                orderList.get(0).selected = true;
                selectedIndex = 0;
                adapter.setData(orderList);
            }
        }
    }

    /**
     * 向服务器发送设置数据请求
     */
    void sendSettingRequest(int position) {
        // Every request field comes from the row at position; an index outside orderList throws
        // IndexOutOfBoundsException here.
        ExerciseSettingRequest sendData = new ExerciseSettingRequest();
        sendData.fundAccount = app.qqAccountInfo.account.fundAccount;
        sendData.tradePassword = app.qqAccountInfo.account.tradePassword;
        sendData.shareholderAccount = orderList.get(position).shareholderAccount; // 股东帐户
        sendData.market = orderList.get(position).market;
        sendData.contractCode = orderList.get(position).contractCode;
        sendData.strategyCode = orderList.get(position).strategyCode;
        sendData.strategyValue = orderList.get(position).strategyValue;
        sendData.operationType = 0;
        sendData.contractType = orderList.get(position).contractType;
        // keyAt(0) sends the smallest configured way code, the same entry whose name
        // showDeleteConfirm displays through valueAt(0).
        sendData.settingWay = wayNames.keyAt(0);

        Logger.info(TAG3, "资金账号:" + sendData.fundAccount + " 股东账户:" + sendData.shareholderAccount + "  合约代码:" +
                sendData.contractCode + " 市场:" + sendData.market + " 设置方式:" + sendData.settingWay + " 合约类型:"+sendData.contractType);

        app.mTradeqqNet.setHandler(tradeCallback);
        app.mTradeqqNet.sendExerciseSetting(sendData);
    }

    /**
     * 删除设置确认
     */
    void showDeleteConfirm(final int position) {
        // Any exception, such as a position outside orderList, is logged and no dialog is shown.
        try {
            OrderItem item = orderList.get(position);

            List<String> contentList = new ArrayList<String>();
            Bundle data = new Bundle();
            contentList.add("资金账号：" + app.qqAccountInfo.account.fundAccount);
            contentList.add("股东账号：" + item.shareholderAccount);
            // Market 1 is labeled 上海期权 and any other value 深圳期权.
            contentList.add("市场类别：" + (item.market == 1 ? "上海期权" : "深圳期权"));
            contentList.add("设置方式：" + wayNames.valueAt(0));
            contentList.add("策略类别：" + item.strategyName);
            contentList.add("策略值：" + item.strategyValue);
            // A contract named 全部 shows just 全部; otherwise code and name are combined, so code C
            // with name N reads C(N).
            contentList.add("合约代码：" + (TextUtils.equals(item.contractName, "全部") ? "全部" : (item.contractCode + "(" + item.contractName + ")")));
            contentList.add("操作类别：删除设置");
            data.putStringArrayList("order_content", (ArrayList<String>) contentList);

            OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(data);
            // The confirm listener receives this fragment and the same position that built the
            // dialog text.
            dialog.setOnConfirmListener(new AutoExerciseModifyCallback(this, position));
            dialog.show(getFragmentManager(), "orderConfirmDialog");
        } catch (Exception ex) {
            Logger.debug(TAG3, ex.toString());
        }
    }

}
