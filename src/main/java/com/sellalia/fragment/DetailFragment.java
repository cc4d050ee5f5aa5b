/*
 * Shows a scrolling list of recent trade records for the instrument whose JSON is stored under
 * "hyinfo". Becoming visible, resuming or being unhidden sends a request for 50 detail records. A
 * message with what 100 and arg1 14 stores the batch and then requests a quote. A message with
 * what 100 and arg1 10 turns the batch into running totals and binds it. Pushed quotes (what 101)
 * append rows only after the list is bound. detailList, boundList and the two baselines carry
 * state between these handlers, so the batch must arrive before its quote.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.DetailRequest;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockBatch;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;

import java.util.List;

/**
 * 成交明细
 */
public class DetailFragment extends BaseFragment {
    private static final String TAG7 = DetailFragment.class.getSimpleName();

    private ListView listView;
    private TextView changeLabel, positionLabel, hiddenLabel;
    /**
     * Records from the latest batch; their fields are rewritten in place when bound, and pushed
     * rows are appended to it.
     */
    private List<DetailRecord> detailList;
    private AbstractHolderAdapter<DetailRecord> detailAdapter;
    /**
     * Last list handed to the adapter, compared by reference to block rebinding.
     */
    private List<DetailRecord> boundList;
    /**
     * Baselines from the last bound or pushed quote; pushes compare against them to decide whether
     * a trade happened and how open interest moved.
     */
    public long lastTotalVolume = 0;
    public long lastCumulative;
    boolean showChangeLabels = false;
    int textColor;

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_detail, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        listView = rootView.findViewById(R.id.lv_detail);
        changeLabel = rootView.findViewById(R.id.tv_xl);
        positionLabel = rootView.findViewById(R.id.tv_cangcha);
        hiddenLabel = rootView.findViewById(R.id.tv_xz);
        textColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public void initData() {
        //判断市场类型
        HyInfo hq = getHqInfo();
        // For market codes 1 and 2 two column headers are relabelled and the third header is
        // removed.
        showChangeLabels = (hq.market == 1 || hq.market == 2);
        if (showChangeLabels) {
            changeLabel.setText("涨跌");
            positionLabel.setText("手数");
            hiddenLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SubMainActivity subMainActivity = (SubMainActivity) getActivity();
        Logger.info(TAG7, "checkId:" + subMainActivity.checkId);
        // A request is sent only when the activity's checkId is 0, it is not busy and this
        // fragment is not hidden.
        if (subMainActivity.checkId == 0 && subMainActivity.isBusy == false) {
            if (!isHidden()) {
                sendQuoteRequest(getHqInfo());
            }
        }
    }

    /**
     * 显示fragment
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (getActivity() == null) {
                return;
            }
            SubMainActivity subMainActivity = (SubMainActivity) getActivity();
            Logger.info(TAG7, "setUserVisibleHint=checkId:" + subMainActivity.checkId);
            if (subMainActivity.checkId == 0 && subMainActivity.isBusy == false) {
                if (!isHidden()) {
                    sendQuoteRequest(getHqInfo());
                }
            }
        }
        // The parent is told of the change in both cases, after any request has been sent.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(TAG7, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 14) {
                    if (msg.obj instanceof StockBatch) {
                        StockBatch tempStockBatch = (StockBatch) msg.obj;
                        detailList = tempStockBatch.records;
                        // The batch alone is not bound; the quote requested next supplies preClose
                        // and volumeUnit, which binding needs.
                        sendHistoryRequest(getHqInfo());
                    }
                } else if (msg.arg1 == 10) {
                    // Arrives after the batch; bindDetailList returns early if no batch has been
                    // stored yet.
                    bindDetailList((StockQuote) msg.obj);
                }
                break;
            case 101:
                if (msg.arg1 == 10 && msg.obj instanceof StockQuote) {
                    onPushData((StockQuote) msg.obj);
                }
                break;
        }

    }

    private void sendHistoryRequest(HyInfo info) {
        byte Market = info.market;
        // The shared connection's callback is set before every request, as in sendQuoteRequest.
        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.requestQuote(app.mHqNet, Market, info.code);
    }

    private void sendQuoteRequest(HyInfo info) {
        app.mHqNet.setCallback(tradeCallback);
        DetailRequest p = new DetailRequest();
        p.code = info.code;
        p.market = info.market;
        // Matches the 50-row cap that onPushData keeps.
        p.count = 50;
        QuoteSubscriber.requestDetail(app.mHqNet, p);
    }

    private void bindDetailList(StockQuote quote) {
        if (detailList == null || detailList.size() == 0) return;
        // Reference check: a new batch brings a new list object and passes, but another quote for
        // the same batch returns here.
        if (detailList == boundList) return;
        boundList = detailList;
        // Sets the push baselines; e.g. lastTotalVolume 1000 and a push with 1012 adds a row,
        // while a second push with 1012 adds none.
        lastTotalVolume = quote.totalVolume;
        lastCumulative = quote.openInterest;
        int accumulativeBuy = 0;
        int accumulativeSell = 0;

        // Turns each record's time and price into running totals of all earlier records, e.g.
        // times 5, 3, 2 become 5, 8, 10. The list is changed in place, so a list that is already
        // bound is not bound a second time.
        for (DetailRecord record : detailList) {
            accumulativeBuy += record.time;
            accumulativeSell += record.price;

            //累计
            record.time = accumulativeBuy;
            record.price = accumulativeSell;
            // Change against the previous close, e.g. price 105 with preClose 100 gives 5.
            record.change = record.price - quote.preClose;
            // Volume in hands, e.g. volume 300 with a unit of 100 gives 3.
            record.hands = record.volume / quote.volumeUnit.shortValue();
        }

        detailAdapter = new DetailAdapter(this, context, R.layout.ql_item_listview_qq_detail, detailList, quote);
        listView.setAdapter(detailAdapter);

        try {
            // Scrolls to the last row, where the newest record sits because pushes append.
            listView.setSelection(detailList.size() - 1);
        } catch (Exception e) {

        }
    }

    /**
     * 接收实时推送
     * 如果detailList为空 或者detailList的长度为0，则return
     */
    private void onPushData(StockQuote quote) {
        // Pushes before binding are ignored, and then the baselines are not updated either.
        if (detailList == null || detailList.size() == 0) return;
        //非空判断
        if (detailAdapter == null) return;
        Logger.debug(TAG7, "价格：" + quote.price + "现量：" + quote.currentVolume + "性质：" + (int) quote.nature + "内外盘标志：" + (int) quote.tradeSide + "时间：" + quote.date + quote.time + "总量：" + quote.totalVolume);
        if (quote.totalVolume - lastTotalVolume != 0) {
            Logger.debug(TAG7, "移除第一条,当前推送数据加入到最后");
            // Once the list holds 50 or more rows, the oldest row is dropped before each append,
            // so the list stops growing.
            if (detailList.size() >= 50) {
                detailList.remove(0);
            }
            DetailRecord record = new DetailRecord();
            record.price = quote.lastPrice;
            record.volume = quote.currentVolume;
            record.time = quote.time;
            // Open-interest change since the previous bound or pushed quote, narrowed to int.
            record.holdingChange = (int) (quote.openInterest - lastCumulative);
            record.typeCode = quote.nature;
            record.direction = quote.tradeSide;
            record.change = quote.change;
            record.hands = quote.currentVolume / quote.volumeUnit.shortValue();
            // Marks a pushed row; rows bound from the batch don't set this here.
            record.isNew = true;
            detailList.add(record);
            detailAdapter.updateData(detailList);
        }
        // Baselines move on every push, even when no row was added.
        lastTotalVolume = quote.totalVolume;
        lastCumulative = quote.openInterest;
    }

    /**
     * Maps a record's type code to its label; codes 5 and 9 share a label, and any code outside 0
     * to 11 gets the same label as 0.
     */
    String getTypeName(byte type) {
        String tempTypeName = "";
        switch (type) {
            case 0://未知
                tempTypeName = "未知";
                break;
            case 1://多换
                tempTypeName = "多换";
                break;
            case 2://多开
                tempTypeName = "多开";
                break;
            case 3://多平
                tempTypeName = "多平";
                break;
            case 4://换手
                tempTypeName = "换手";
                break;
            case 5://开仓
                tempTypeName = "开仓";
                break;
            case 6://空换
                tempTypeName = "空换";
                break;
            case 7://空开
                tempTypeName = "空开";
                break;
            case 8://空平
                tempTypeName = "空平";
                break;
            case 9://开仓
                tempTypeName = "开仓";
                break;
            case 10://双开
                tempTypeName = "双开";
                break;
            case 11://双平
                tempTypeName = "双平";
                break;
            default:
                tempTypeName = "未知";
                break;
        }
        return tempTypeName;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Every unhide sends a new detail request, without the activity checks used in
            // onResume.
            sendQuoteRequest(getHqInfo());
        }
    }

    /**
     * 获取hq info
     */
    public HyInfo getHqInfo() {
        // Parsed again on every call; a missing or empty value yields null instead of an object.
        String hyInfoJsonData = app.spUtils.getString("hyinfo");
        if (TextUtils.isEmpty(hyInfoJsonData)) {
            return null;
        } else {
            return new Gson().fromJson(hyInfoJsonData, HyInfo.class);
        }
    }

}
