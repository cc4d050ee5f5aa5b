/*
 * Shows an options account's holdings: a strip of six fund label/value slots above a list of open
 * positions. The layout of both comes from trade config sections read once in initData. On resume,
 * and after a reconnect event, the screen sends a fund query and a position query over
 * mTradeqqNet. Replies reach handleMessage as what 100, with arg1 217 filling the strip and arg1
 * 218 rebuilding the positions and subscribing to quotes for each contract. Closing a position is
 * a two-step flow: showClearOptionOrder picks the holding and price and opens a confirm dialog,
 * and confirming calls submitOrder, which reads the state the first step left behind.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.app.EventMessage;
import com.sellalia.bean.ContractInfo;
import com.sellalia.bean.FundQueryRequest;
import com.sellalia.bean.OrderRequest;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.PositionQueryRequest;
import com.sellalia.bean.StockInfo;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.LogUtil;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.StringUtil;
import com.sellalia.view.OrderConfirmDialog;
import com.sellalia.view.OrderConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsOpenActivity extends BaseActivity
{
    
    static final String LOG_TAG = OptionsOpenActivity.class.getSimpleName();
    
    private LinearLayout titleGroup;
    private ListView listView;
    
    /**
     * Holds the field key, not a column position, of the last list column whose label contains
     * "均价". It stays 0 when no such label exists.
     */
    int avgPriceIndex;
    
    /**
     * Holds the field key of the last list column whose label contains "现价", or 0 when there is
     * none.
     */
    int lastPriceIndex;
    
    /**
     * 配置项 ccfx 对应的字段，用于读取持仓方向
     */
    private int sortColumnIndex;
    
    /**
     * 分割线颜色
     */
    private int dividerColor;
    
    /**
     * 列头字段的key
     */
    protected List<Integer> columnKeys = new ArrayList<Integer>();
    
    /**
     * 详情字段的key
     */
    protected ArrayList<Integer> detailKeys = new ArrayList<Integer>();
    
    /**
     * 详情字段的label
     */
    protected ArrayList<String> detailLabels = new ArrayList<String>();
    
    protected ArrayList<String> labelList = new ArrayList<String>();
    
    /**
     * 列表适配器
     */
    AbstractHolderAdapter<PositionInfo> adapter;
    
    /**
     * Starts at -1, which is never a valid row index.
     */
    int selectedPosition = -1;
    
    /**
     * Header label slots, filled in initView in the same order as moneyValues, so index i of each
     * list is the same on-screen slot.
     */
    private List<TextView> moneyLabels = new ArrayList<TextView>();
    
    private List<TextView> moneyValues = new ArrayList<TextView>();
    
    /**
     * Field keys of the fund config entries, index-aligned with fundLabels and with the fundValues
     * built for each response.
     */
    private List<Integer> fundKeys = new ArrayList<Integer>();
    
    private List<String> fundLabels = new ArrayList<String>();
    
    /**
     * Rebuilt on every fund response, one value per fundKeys entry and in the same order.
     */
    private List<String> fundValues = new ArrayList<String>();
    
    /**
     * Cleared and refilled on each position response. The adapter is handed this same list, and
     * showClearOptionOrder looks rows up in it by list position.
     */
    List<PositionInfo> positions = new ArrayList<PositionInfo>();
    
    /**
     * Set by showClearOptionOrder and sent unchanged by submitOrder, so the price is fixed when
     * the dialog opens, not when the user confirms.
     */
    private String orderPrice = null;
    
    /**
     * Must be set by showClearOptionOrder before submitOrder runs, since submitOrder reads every
     * order field from it.
     */
    private PositionInfo selectedHolding = null;
    
    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.ql_activity_options_open);
    }
    
    @Override
    protected void initView()
    {
        // The back button is wired to OpenFinishClickListener.
        findViewById(R.id.tv_back).setOnClickListener(new OpenFinishClickListener(this));
        TextView titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText("持仓");
        
        // Value slots are added in the same order as the label slots below. The i-th config entry
        // in loadFundConfig lands in slot i.
        moneyValues.add((TextView)findViewById(R.id.tv_zzc));
        moneyValues.add((TextView)findViewById(R.id.tv_fdyk));
        moneyValues.add((TextView)findViewById(R.id.tv_zsz));
        moneyValues.add((TextView)findViewById(R.id.tv_yzybzj));
        moneyValues.add((TextView)findViewById(R.id.tv_kyzj));
        moneyValues.add((TextView)findViewById(R.id.tv_fxd));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label1));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label2));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label3));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label4));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label5));
        moneyLabels.add((TextView)findViewById(R.id.tv_money_label6));
        titleGroup = (LinearLayout)findViewById(R.id.ll_title_group);
        listView = (ListView)findViewById(R.id.listview);
        // This colour has to be read before loadHoldingColumns runs, because every header cell
        // built there uses it as its background.
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
    }
    
    @Override
    protected void initData()
    {
        //获取资金配置
        loadFundConfig();
        //获取列配置生成列头文字
        loadHoldingColumns();
        //获取查看详情的配置
        loadDetailConfig();
        // The adapter is created only after the column and detail keys are loaded.
        adapter = new OptionsOpenAdapter(this,this,R.layout.ql_item_listview_optionsopen);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    private void loadFundConfig()
    {
        tradeCfg = netCallback.getTradeCfg();
        // The "cn" value gives the number of entries, named c1..cN. A missing value yields 0 and
        // leaves the fund lists empty.
        int elementCount = tradeCfg.getInt("opt_期权持仓资金", "cn", 0);
        for (int i = 0; i < elementCount; i++)
        {
            String eleid = "c" + (i + 1);
            String temp = tradeCfg.getString("opt_期权持仓资金", eleid, "");
            // The label is comma field 1 of the entry. The key comes from comma field 3, split
            // again on ':' and taking part 1.
            String label = StringUtil.getValue(temp, 1, ',');
            fundLabels.add(label);
            // Config may list more entries than the six slots. Entries past the sixth get no label
            // here but are still collected, so showFundInfo can choose between risk entries.
            if (i < moneyLabels.size())
            {
                moneyLabels.get(i).setText(label);
            }
            int filedKey = StringUtil.getIntValue(StringUtil.getValue(temp, 3, ','), 1, ':');
            LogUtil.d(LOG_TAG, "filedKey:" + filedKey);
            fundKeys.add(filedKey);
        }
    }
    
    /**
     * 根据配置生成列表顶部标题文字
     */
    private void loadHoldingColumns()
    {
        tradeCfg = netCallback.getTradeCfg();
        int elementCount = tradeCfg.getInt("opt_期权持仓列表","cn", 0);
        // The "ccfx" value is a response field number, and loadPositions reads each record's
        // holding direction from that field.
        sortColumnIndex = tradeCfg.getInt("opt_期权持仓列表","ccfx", 0);
        StringBuilder titleBuilder = new StringBuilder();
        for (int i = 0; i < elementCount; i++)
        {
            String eleid = "c" + (i + 1);
            
            String temp = tradeCfg.getString("opt_期权持仓列表", eleid, "");
            
            String label = StringUtil.getValue(temp, 1, ',');
            int filedKey = StringUtil.getIntValue(StringUtil.getValue(temp, 3, ','), 1, ':');
            LogUtil.d(LOG_TAG, "filedKey:" + filedKey + " label:" + label);
            
            // The labels are matched by substring, so if several labels match, the last one wins.
            if(label.contains("均价"))
            {
                avgPriceIndex = filedKey;
            }
            
            if(label.contains("现价"))
            {
                lastPriceIndex = filedKey;
            }
            
            //第2、4列与下一列合并成一个TextView，中间用/隔开
            if (i != 1 && i != 3)
            {
                // Six labels A..F produce four header cells: "A", "B/C", "D/E" and "F". Widths are
                // 1/3 for the first cell and 2/9 for each of the others, which adds up to the full
                // screen width.
                titleBuilder.append(label);
                //创建TextView作为标题栏
                TextView centerView = new TextView(context);
                if (i == 0)
                {
                    centerView.setLayoutParams(new LayoutParams(screenWidth / 3, LayoutParams.MATCH_PARENT));
                }
                else
                {
                    centerView.setLayoutParams(new LayoutParams(screenWidth * 2 / 9,LayoutParams.MATCH_PARENT));
                }
                centerView.setGravity(Gravity.CENTER);
                centerView.setText(titleBuilder.toString());
                centerView.setTextColor(getResources().getColor(R.color.text_gray));
                centerView.setTextSize(14);
                centerView.setBackgroundColor(dividerColor);
                titleGroup.addView(centerView);
                
                // The buffer is cleared after each cell so the next merged pair starts empty. If
                // cn ends at i 1 or 3, that final "label/" text never becomes a cell.
                titleBuilder.delete(0, titleBuilder.length());
            }
            else
            {
                titleBuilder.append(label);
                titleBuilder.append("/");
            }
            
            // Every key is recorded, including merged ones. columnKeys therefore has cn entries
            // while the header has fewer cells.
            columnKeys.add(filedKey);
            
        }
    }
    
    private void loadDetailConfig()
    {
        tradeCfg = netCallback.getTradeCfg();
        int count = tradeCfg.getInt("opt_期权详情", "cn", 0);
        
        for (int i = 0; i < count; i++)
        {
            String eleid = "c" + (i + 1);
            String temp = tradeCfg.getString("opt_期权详情", eleid, "");
            
            String label = StringUtil.getValue(temp, 1, ',');
            int filedKey = StringUtil.getIntValue(StringUtil.getValue(temp, 3, ','), 1, ':');
            
            LogUtil.d(LOG_TAG, "filedKey:" + filedKey);
            
            // Keys and labels are appended together, so they stay index-aligned.
            detailKeys.add(filedKey);
            detailLabels.add(label);
        }
        
    }
    
    @Override
    protected void initListener()
    {
        
    }
    
    @Override
    protected void initOther()
    {
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        LogUtil.d(LOG_TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch(msg.what)
        {
        // Only what 100 is handled here, and arg1 selects which request the reply belongs to.
        case 100:
            switch(msg.arg1)
            {
                // 获取持仓
                case 218:
                    if (msg.obj instanceof TradeResponse)
                    {
                        loadPositions((TradeResponse)msg.obj);
                    }
                    break;
                // 获取账户信息
                case 217:
                    if (msg.obj instanceof TradeResponse)
                    {
                        showFundInfo((TradeResponse)msg.obj);
                    }
                    break;
                // 平仓
                case 213:
                    // An order reply counts as success only when its payload is a String. Any
                    // other payload is ignored without a message.
                    if(msg.obj instanceof String)
                    {
                        showToast("委托成功");
                    }
                    break;
                default:
                    break;
            }
            break;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Both queries are sent only while the trade login flag is set. They rerun on every
        // resume, so the data refreshes after coming back from another screen.
        if (netCallback.isTradeLogin)
        {
            requestAccountInfo();
            requestHoldings();
        }
    }
    
    /**
     * 账户资金请求
     */
    public void requestAccountInfo()
    {
        // The trade connection's handler is reset to tradeCallback before each request, so that
        // request's reply is delivered there.
        netCallback.mTradeqqNet.setHandler(tradeCallback);
        FundQueryRequest expos = new FundQueryRequest();
        expos.fundAccount = netCallback.qqAccountInfo.basicInfo.fundAccount;
        expos.marketCode = netCallback.qqAccountInfo.basicInfo.marketCode;
        
        netCallback.mTradeqqNet.requestFund(expos);
    }
    
    /**
     * 请求持仓
     */
    public void requestHoldings()
    {
        LogUtil.d(LOG_TAG, "[146,218] 个股持仓查询");
        netCallback.mTradeqqNet.setHandler(tradeCallback);
        PositionQueryRequest expos = new PositionQueryRequest();
        expos.fundAccount = netCallback.qqAccountInfo.basicInfo.fundAccount;
        expos.marketCode = netCallback.qqAccountInfo.basicInfo.marketCode;
        netCallback.mTradeqqNet.requestPosition(expos);
    }
    
    /**
     * 显示资金
     */
    private void showFundInfo(TradeResponse response)
    {
        fundValues.clear();
        // Both indexes default to 0, so with no "风险度" label both point at the first fund entry.
        int riskIndex = 0;
        int realtimeRiskIndex = 0;
        int index = 0;
        
        for (Integer fieldKey:fundKeys)
        {
            
            String value = response.getString(fieldKey);
            LogUtil.d(LOG_TAG, "key:" + fieldKey + "  " + value);
            String label = fundLabels.get(index);
            if(label.contains("风险度"))
            {
                // A label containing "实时风险度" marks the real-time entry, and any other "风险度" label
                // marks the plain one. A later match overwrites an earlier one.
                if(label.contains("实时风险度"))
                {
                    realtimeRiskIndex = index;
                }
                else
                {
                    riskIndex = index;
                }
            }
            // A risk value without '%' is treated as a fraction and scaled by 100, so "0.35"
            // becomes about "35%". If parsing fails, the raw value is kept and the error is
            // logged.
            if(label.contains("风险度") && value.contains("%") == false)
            {
                try
                {
                    float v = Float.parseFloat(value);
                    value = (v*100)+"%";
                }catch(Exception e)
                {
                    LogUtil.e(LOG_TAG,e.toString());
                }
                
            }
            
            // This check comes after the risk conversion. An empty risk value fails to parse, is
            // logged, and then becomes "0.0" here.
            if(TextUtils.isEmpty(value))
            {
                value = "0.0";
            }
            fundValues.add(value);
            index++;
        }
        
        // 加载到控件上
        int mIndex = 0;
        // The loop walks all six label slots and reads fundLabels and fundValues at the same
        // index. It therefore expects at least six fund config entries.
        for (TextView valueTV:moneyLabels)
        {
            if(TextUtils.equals("浮动盈亏",fundLabels.get(mIndex)))
            {
                int color = getResources().getColor(R.color.text_blue);
                // The floating profit/loss value is shown in blue when it contains '-' and in red
                // otherwise, so "-12.5" is blue while "12.5" and "0.0" are red.
                if(!TextUtils.isEmpty(fundValues.get(mIndex)) && !fundValues.get(mIndex).contains("-"))
                {
                    color = getResources().getColor(R.color.text_red);
                }
                moneyValues.get(mIndex).setTextColor(color);
            }
            // With surplus entries, the last view shows the larger of the two risk values, and
            // ties go to the real-time one. For example, 35% against 40% shows the 40% entry. If
            // either risk value is non-numeric, the real-time one is shown.
            if(fundValues.size() > moneyLabels.size())
            {
                
                // With more values than slots, only the last slot is affected, and the risk choice
                // replaces whatever entry would have gone there.
                if(mIndex >= moneyLabels.size() -1)
                {
                    if(riskNotGreater(fundValues.get(riskIndex), fundValues.get(realtimeRiskIndex)))
                    {
                        moneyLabels.get(mIndex).setText(fundLabels.get(realtimeRiskIndex));
                        moneyValues.get(mIndex).setText(fundValues.get(realtimeRiskIndex));
                    }
                    else
                    {
                        moneyLabels.get(mIndex).setText(fundLabels.get(riskIndex));
                        moneyValues.get(mIndex).setText(fundValues.get(riskIndex));
                    }
                }
                else
                {
                    moneyLabels.get(mIndex).setText(fundLabels.get(mIndex));
                    moneyValues.get(mIndex).setText(fundValues.get(mIndex));
                }
            }
            else
            {
                // When there are six or fewer values, each slot simply shows the entry at its own
                // index.
                moneyLabels.get(mIndex).setText(fundLabels.get(mIndex));
                moneyValues.get(mIndex).setText(fundValues.get(mIndex));
            }
           
            mIndex++;
        }
    }
    
    private boolean riskNotGreater(String risk, String realtimeRisk)
    {
        try
        {
            // Everything from the first '%' on is dropped before parsing, so "35.0%" compares as
            // 35.0.
            return Float.parseFloat(risk.split("%")[0]) <= Float.parseFloat(realtimeRisk.split("%")[0]);
        }
        catch(NumberFormatException e)
        {
            LogUtil.e(LOG_TAG,e.toString());
            return true;
        }
    }
    
    public void loadPositions(TradeResponse response)
    {
        positions.clear();
        List<StockInfo> kLineDataList = new ArrayList<StockInfo>();
        // Each record is selected with moveToRecord, and the getters that follow read from that
        // record using fixed field numbers.
        int elementCount = response.getRecordCount();
        for (int i = 0; i < elementCount; i++)
        {
            response.moveToRecord(i);
            PositionInfo info = new PositionInfo();
            info.market = response.getInt(7);
            info.holderAccount = response.getString(5);
            info.name = response.getString(22);
            info.code = response.getString(20);
            info.costPrice = response.getString(27);
            info.holdQuantity = response.getString(31);
            info.availableQuantity = response.getString(32);
            info.hasPosition = true;
            info.settlePrice = response.getString(34);
            info.underlyingCode = response.getString(23);
            info.contractUnit = response.getInt(28);
            info.marketValue = response.getString(29);
            info.floatProfit = response.getString(54);
            info.prevSettlePrice = response.getString(34);
            info.margin = response.getString(35);
            info.exercisePrice = response.getString(40);
            info.openAvgPrice = response.getString(33);
            info.expireDate = response.getString(52);
            info.frozenQuantity = response.getString(37);
            info.todayOpenQuantity = response.getString(38);
            info.todayCloseQuantity = response.getString(39);
            info.coverType = response.getInt(28);
            
            // The direction comes from the configured "ccfx" field. Later code treats 0 as a
            // holding that is closed by selling and any other value as one closed by buying.
            info.holdDirection = response.getInt(sortColumnIndex);
            
            // Values are stored by field number and trimmed. A key present in both detail and
            // column lists is written twice with the same value.
            for (int key:detailKeys)
            {
                info.fieldValues.put(key, response.getString(key).trim());
            }
            
            for (int key:columnKeys)
            {
                info.fieldValues.put(key, response.getString(key).trim());
            }
            positions.add(info);
            
            StockInfo kLineData = new StockInfo();
            kLineData.code = info.code;
            // Market 1 maps to 18 and every other value maps to 19, the same mapping
            // showTradeOrder uses.
            kLineData.market = (byte)(info.market == 1 ? 18 : 19);
            kLineDataList.add(kLineData);
        }
        
        // The adapter is given the same positions list that quote replies update.
        adapter.setData(positions);
        List<Integer> keys = new ArrayList<Integer>();
        // These are the quote field keys requested for each subscribed contract.
        keys.add(19);
        keys.add(5);
        keys.add(72);
        keys.add(73);
        keys.add(163);
        keys.add(189);
        // Quote replies for the subscribed contracts go to the handler declared below.
        netCallback.mHqNet.setHandler(handler);
        // One subscription is sent per response, covering all its contracts. With no positions the
        // list is empty.
        QuoteSubscriber.subscribe(netCallback.mHqNet, kLineDataList, keys);
    }
    
    /**
     * 打开个股详情
     */
    void showTradeOrder(Intent intent, PositionInfo info, int position)
    {
        ContractInfo hyInfo = new ContractInfo();
        hyInfo.name = info.name;
        // This uses the same market mapping as the quote subscription in loadPositions.
        hyInfo.market = (byte)(info.market == 1 ? 18 : 19);
        hyInfo.code = info.code;
        hyInfo.underlyingCode = info.underlyingCode;
        hyInfo.holdDirection = info.holdDirection;
        hyInfo.contractUnit = info.contractUnit;
        // The contract travels as JSON in SPUtils under "hyinfo". The intent itself carries only
        // the page index as "sub_index".
        SPUtils.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
        intent.setClass(this,SubMainActivity.class);
        intent.putExtra("sub_index", position);
        startActivity(intent);
    }
    
    /**
     * 异步消息
     */
    @Override
    public void onEvent(EventMessage messageEvent)
    {
        super.onEvent(messageEvent);
        // Only a type-3 event whose data is the string "DisconnectQQSucceed" triggers a refresh. A
        // screen in the background skips it and refreshes in onResume instead.
        if (messageEvent.getType() == 3 && messageEvent.getData() instanceof String && TextUtils.equals("DisconnectQQSucceed", (String)messageEvent.getData()))
        {
            if (netCallback.isTradeLogin && isForeground)
            {
                requestAccountInfo();
                requestHoldings();
            }
        }
    }
    
    // 点击列表展开该行的下单/行情/详情/平仓操作
    private OnItemClickListener itemClickListener = new OptionsOpenItemClickListener(this);
    
    // 持仓合约的行情应答并入持仓列表
    private Handler handler = new OptionsOpenHandler(this);
    
    /**
     * 显示委托确认页面
     */
    void showClearOptionOrder(int position)
    {
        Bundle bundle = new Bundle();
        bundle.putString("order_name", "委托确认");
        ArrayList<String> contentList = new ArrayList<String>();
        bundle.putStringArrayList("order_content", contentList);
        // position must be a valid index into positions. The chosen holding is kept for
        // submitOrder.
        selectedHolding = positions.get(position);
        contentList.add("合约名称:" + selectedHolding.name);
        contentList.add("合约代码:" + selectedHolding.code);
        
        /*
         * 平仓价格取法
         * 1、按持仓方向取 bidPrice 或 askPrice
         * 2、为空则取 lastPrice
         * 3、仍为空则取 settlePrice
         */
        orderPrice = selectedHolding.holdDirection == 0 ? selectedHolding.bidPrice : selectedHolding.askPrice;
        if (TextUtils.isEmpty(orderPrice))
        {
            orderPrice = selectedHolding.lastPrice;
        }
        // For example, a direction-0 holding with no bid but a last price of "0.1200" is offered
        // at "0.1200".
        if (TextUtils.isEmpty(orderPrice))
        {
            orderPrice = selectedHolding.settlePrice;
        }
        
        contentList.add("委托价格:" + orderPrice);
        
        // The dialog offers the full hold quantity, not the available quantity.
        contentList.add("委托数量:" + selectedHolding.holdQuantity);
        contentList.add("交易类型:" + (selectedHolding.holdDirection == 0 ? "卖出平仓" : "买入平仓"));
        OrderConfirmDialog confirmDialog = OrderConfirmDialog.newInstance(bundle);
        // Confirming the dialog calls submitOrder through dialogListener.
        confirmDialog.setOrderConfirmListener(dialogListener);
        confirmDialog.show(getSupportFragmentManager(), "orderConfirmDialog");
    }
    
    /**
     * 下单
     */
    final void submitOrder()
    {
        // The loading indicator is shown before the request is sent.
        showLoading("委托中，请稍后...");
        netCallback.mTradeqqNet.setHandler(tradeCallback);
        OrderRequest expos = new OrderRequest();
        expos.fundAccount = netCallback.qqAccountInfo.basicInfo.fundAccount;
        expos.marketCode = netCallback.qqAccountInfo.basicInfo.marketCode;
        expos.holderAccount = selectedHolding.holderAccount;
        expos.code = selectedHolding.code;
        expos.market = selectedHolding.market;
        // The open/close and operation flags are fixed values sent for every order from this
        // screen.
        expos.openCloseFlag = 2;
        // This splits on direction the same way as the dialog's "卖出平仓" / "买入平仓" text.
        expos.buySellFlag = selectedHolding.holdDirection == 0 ? 0x2 : 0x1;
        expos.price = orderPrice;
        expos.operationFlag = 1;
        // A decimal quantity is truncated, so "10.0" and "10.9" both become 10. A non-numeric
        // quantity throws NumberFormatException.
        if (selectedHolding.holdQuantity.contains("."))
        {
            expos.quantity = (int)Float.parseFloat(selectedHolding.holdQuantity);
        }
        else
        {
            expos.quantity = Integer.parseInt(selectedHolding.holdQuantity);
        }
        netCallback.mTradeqqNet.requestOrder(expos);
    }
    
    /**
     * 平仓下单回调
     */
    private OrderConfirmListener dialogListener = new OrderConfirmListener()
    {
        @Override
        public void onConfirm()
        {
            submitOrder();
        }
    };
}
