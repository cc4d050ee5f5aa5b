/*
 * Shows the K-line chart and the quote header for one contract, which getHyInfo reads as JSON from
 * app.spUtils under "hyinfo". When the fragment resumes, becomes visible or is unhidden, it reads
 * that contract and sends two subscriptions through app.mHqNet. Replies arrive in handleMessage:
 * arg1 10 carries a StockQuote that updateQuote renders into the header, and arg1 32 carries
 * K-line data. A what-100 series replaces latestKLineData. A what-101 single bar is merged into
 * latestKLineData before the chart redraws.
 */
package com.sellalia.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.KLineData;
import com.sellalia.bean.KLineRequest;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;
import com.sellalia.view.KLineFrameLayout;

public class KLineFragment extends BaseFragment {
    private static final String TAG = KLineFragment.class.getSimpleName();

    private TextView nowPriceText;
    private TextView changeText;
    private TextView amplitudeText;
    /**
     * The six name/value pairs form the detail grid. For markets 1 and 2, updateQuote sets both
     * labels and values. For other markets it sets only the values, so the labels stay as the
     * layout defines them.
     */
    private TextView name1Text;
    private TextView value1Text;
    private TextView name2Text;
    private TextView value2Text;
    private TextView name3Text;
    private TextView value3Text;
    private TextView name4Text;
    private TextView value4Text;
    private TextView name5Text;
    private TextView value5Text;
    private TextView name6Text;
    private TextView value6Text;

    private KLineFrameLayout chartView;
    private TextView landscapeButton;

    /**
     * Holds the last full series from a what-100, arg1-32 reply. Pushed bars are merged into this
     * list in place, and the list is then handed to chartView again.
     */
    private KLineData latestKLineData;
    /**
     * Cast to a byte and sent as the period of every KLineRequest built in subscribeQuote.
     */
    int periodType = 1;//周期类型

    int defaultPeriod = 4;
    int selectedPeriod = 0;

    /**
     * Read once from the skin manager in initViews. The option branch of updateQuote uses it as
     * the neutral colour for values that are neither up nor down.
     */
    private int textMainColor;

    public static KLineFragment newInstance() {
        KLineFragment fragment = new KLineFragment();
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // The inflated view is kept in rootView, because initViews looks up every child through
        // that field.
        rootView = inflater.inflate(R.layout.ql_fragment_kline, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        nowPriceText = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        changeText = (TextView) rootView.findViewById(R.id.tv_zd);
        amplitudeText = (TextView) rootView.findViewById(R.id.tv_zf);

        name1Text = (TextView) rootView.findViewById(R.id.tv_name1);
        value1Text = (TextView) rootView.findViewById(R.id.tv_value1);
        name2Text = (TextView) rootView.findViewById(R.id.tv_name2);
        value2Text = (TextView) rootView.findViewById(R.id.tv_value2);
        name3Text = (TextView) rootView.findViewById(R.id.tv_name3);
        value3Text = (TextView) rootView.findViewById(R.id.tv_value3);
        name4Text = (TextView) rootView.findViewById(R.id.tv_name4);
        value4Text = (TextView) rootView.findViewById(R.id.tv_value4);
        name5Text = (TextView) rootView.findViewById(R.id.tv_name5);
        value5Text = (TextView) rootView.findViewById(R.id.tv_value5);
        name6Text = (TextView) rootView.findViewById(R.id.tv_name6);
        value6Text = (TextView) rootView.findViewById(R.id.tv_value6);

        chartView = (KLineFrameLayout) rootView.findViewById(R.id.klineView);
        landscapeButton = (TextView) rootView.findViewById(R.id.tv_Landscape);

        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
    }

    @Override
    public void initData() {
        //横屏点击事件
        landscapeButton.setOnClickListener(new KLineLandscapeClickListener(this));
        //周期点击事件
        chartView.setOnPeriodClickListerner(new KLineCallback(KLineFragment.this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a SubMainActivity; with any other host this cast throws
        // ClassCastException.
        SubMainActivity activity = (SubMainActivity) getActivity();
        Logger.debug(TAG, "checkId:" + activity.checkId);
        // Data is requested only when the host's checkId is 3, the host is not locked, and this
        // fragment is not hidden.
        if (activity.checkId == 3) {
            if (!activity.isLocked && !isHidden()) {
                // getHyInfo returns null when nothing is saved, and then nothing is requested.
                HyInfo info = getHyInfo();
                if (info == null) return;
                Logger.info(TAG, "期权合约代码：" + info.code + "市场：" + info.market);
                // requestKLine passes only code and market to QuoteSubscriber.subscribe.
                // subscribeQuote builds a KLineRequest with periodType and passes it to
                // subscribeKLine. Both set the same callback first.
                requestKLine(info.code, info.market);
                subscribeQuote(info);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        // what 100 handles replies to the subscriptions above, and what 101 handles pushed
        // updates. Inside each, arg1 selects the payload type.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10) {//行情(用于头部更新)
                    if (msg.obj instanceof StockQuote) {
                        StockQuote quote = (StockQuote) msg.obj;
                        updateQuote(quote);
                        // The price precision is passed to the chart only from a what-100 quote.
                        // Pushed quotes at what 101 update the time value alone.
                        chartView.setPirceTimes(quote.decimals);
                        // The chart time is totalVolume divided by volumeUnit read as a short. The
                        // same division appears in the 101 branch and in the option grid.
                        chartView.setTime(quote.totalVolume / quote.volumeUnit.shortValue());
                    }
                } else if (msg.arg1 == 32) {//K线数据
                    if (msg.obj instanceof KLineData) {
                        // A reply replaces the whole series, discarding any bars merged from
                        // earlier pushes.
                        latestKLineData = (KLineData) msg.obj;
                        chartView.setData(latestKLineData);
                    }
                }
                break;
            case 101://推送K线与行情
                if (msg.arg1 == 10) {//行情(用于头部更新)
                    if (msg.obj instanceof StockQuote) {
                        StockQuote quote = (StockQuote) msg.obj;
                        updateQuote(quote);
                        chartView.setTime(quote.totalVolume / quote.volumeUnit.shortValue());
                    }
                } else if (msg.arg1 == 32) {//K线数据
                    if (msg.obj instanceof KLineData) {
                        KLineData data = (KLineData) msg.obj;
                        Logger.info(TAG, "推送获取K线的最后一条数据并更新K线数据,size:" + data.items.size());
                        // Only a push with exactly one bar is merged. A push with any other number
                        // of bars is logged and dropped.
                        if (data != null && data.items.size() == 1) {//K线数据更新
                            // With no earlier series, or an empty one, there is nothing to merge
                            // into, so the pushed bar is dropped.
                            if (latestKLineData != null && latestKLineData.items.size() > 0) {
                                // A bar of the last bar's period replaces it; a bar of a new period is
                                // added after it.
                                if (latestKLineData.items.get(latestKLineData.items.size() - 1).time == data.items.get(0).time)
                                    latestKLineData.items.remove(latestKLineData.items.size() - 1);
                                // Example: the last bar has time T. A push at T leaves the size
                                // unchanged, with the new bar in place of the old. A push at a
                                // later time grows the list by one.
                                latestKLineData.items.add(data.items.get(0));

                                chartView.setData(latestKLineData);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void requestKLine(String code, byte market) {
        // Points the connection's callback at tradeCallback before sending, so the reply is routed
        // to this fragment.
        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.subscribe(app.mHqNet, market, code);
    }

    void subscribeQuote(HyInfo info) {
        KLineRequest request = new KLineRequest();
        request.code = info.code;
        request.market = info.market;
        request.period = (byte) periodType;

        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.subscribeKLine(app.mHqNet, request);
    }

    //更新头部
    private void updateQuote(StockQuote quote) {
        // Without a host, getResources() below would throw, so the header is left untouched.
        if (getActivity() == null) return;
        if (quote == null) return;

        byte market = 0;
        HyInfo info = getHyInfo();
        // A missing saved contract falls back to market 1, which selects the stock-style grid.
        if (info != null) market = info.market;
        else market = 1;

        // Markets 1 and 2 compare against the previous close; every other market against the previous settlement.
        int price = 0;
        if (market == 1 || market == 2)
            price = quote.preClose;
        else price = quote.preSettle;

        //更新最新价
        ColoredText ct = StringUtils.formatQuote(context, quote.lastPrice, price, quote.decimals, quote.decimals);
        nowPriceText.setText(ct.text);
        nowPriceText.setTextColor(ct.color);
        //最新价涨跌
        switch (ct.trend) {
            case 0:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
                break;
            case 1:
            default:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case -2:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
                break;
        }

        //更新涨跌
        ct = StringUtils.formatQuote(context, quote.change, quote.decimals, quote.decimals, true);
        changeText.setText(ct.text);
        changeText.setTextColor(ct.color);

        //更新振幅
        ct = StringUtils.formatQuote(context, quote.amplitude, 2, 2, true);
        amplitudeText.setText(ct.text + "%");
        amplitudeText.setTextColor(ct.color);

        //更新详情
        if (market == 1 ||
                market == 2) {
            name1Text.setText("总量");//总量
            // Total volume is scaled by the quote's volumeUnit, and amount (below) by a fixed 100.
            String total = VolumeFormatter.format(quote.totalVolume, quote.volumeUnit.shortValue());
            value1Text.setText(total);
            value1Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            name2Text.setText("量比");//量比
            // The volume ratio is always shown with four decimals.
            value2Text.setText(PriceUtils.formatPrice(quote.volumeRatio, 4, 4));

            name3Text.setText("最高");//最高
            value3Text.setText(PriceUtils.formatPrice(quote.high, quote.decimals, quote.decimals));
            // The highest price is coloured against the same reference price as the latest price.
            // Its text replaces the plain format set on the line before.
            ColoredText high = StringUtils.formatQuote(context, quote.high, price, quote.decimals, quote.decimals);
            value3Text.setText(high.text);
            value3Text.setTextColor(high.color);

            name4Text.setText("金额");
            String amount = VolumeFormatter.format(quote.amount, 100);
            value4Text.setText(amount);

            name5Text.setText("换手");
            // A zero turnover rate is derived from total volume and float shares.
            if (quote.turnoverRate == 0) {
                value5Text.setText(StringUtils.formatTurnover(quote.totalVolume, quote.floatShares));
            } else {
                value5Text.setText(PriceUtils.formatPrice(quote.turnoverRate, quote.decimals, quote.decimals) + "%");
            }

            name6Text.setText("最低");//最低
            ColoredText low = StringUtils.formatQuote(context, quote.low, price, quote.decimals, quote.decimals);
            value6Text.setText(low.text);
            value6Text.setTextColor(low.color);
        } else {
            // In this branch, implied volatility, premium and moneyness use two decimals. Open
            // interest and total volume are divided by volumeUnit. Premium and moneyness take the
            // up colour when positive, the down colour when negative, and textMainColor at zero.
            value1Text.setText(PriceUtils.formatPrice(quote.impliedVolatility, 2, 2));
            value1Text.setTextColor(textMainColor);

            value2Text.setText(String.valueOf(quote.openInterest / quote.volumeUnit.shortValue()));
            value2Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            value3Text.setText(PriceUtils.formatPrice(quote.averagePrice, quote.decimals, quote.decimals));
            value3Text.setTextColor(textMainColor);

            value4Text.setText(PriceUtils.formatPrice(quote.premium, 2, 2));
            if (quote.premium > 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.premium < 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value4Text.setTextColor(textMainColor);
            }

            value5Text.setText(String.valueOf(quote.totalVolume / quote.volumeUnit.shortValue()));
            value5Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            value6Text.setText(PriceUtils.formatPrice(quote.moneyness, 2, 2) + "%");
            if (quote.moneyness > 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.moneyness < 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value6Text.setTextColor(textMainColor);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            HyInfo info = getHyInfo();
            if (info == null) return;
            requestKLine(info.code, info.market);
            subscribeQuote(info);
        }
    }

    public HyInfo getHyInfo() {
        // Returns null for a missing or empty string. Otherwise Gson parses the string, and
        // malformed JSON makes Gson throw JsonSyntaxException instead of returning null.
        String hyinfo = app.spUtils.getString("hyinfo");
        if (TextUtils.isEmpty(hyinfo)) return null;
        Gson gson = new Gson();
        HyInfo info = gson.fromJson(hyinfo, HyInfo.class);
        return info;
    }

    /**
     * Package-visible entry point to the private period mapping below.
     */
    int mapPeriod(int period) {
        return getPeriodType(period);
    }

    /**
     * Maps a chart period index to a period type: 0→4, 1→6, 2→7, 3→5, 5→2. Every other index,
     * including 4 and negatives, maps to 1. For example, period 3 gives 5.
     */
    private int getPeriodType(int period) {
        int value;
        switch (period) {
            case 0:
                value = 4;
                break;
            case 1:
                value = 6;
                break;
            case 2:
                value = 7;
                break;
            case 3:
                value = 5;
                break;
            case 5:
                value = 2;
                break;
            default:
                value = 1;
                break;
        }
        return value;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Applies the same host gate as onResume. super.setUserVisibleHint is called on every
        // path, including the early return.
        if (isVisibleToUser) {//可见
            // Before attachment there is no host to check, so nothing is requested.
            if (getActivity() == null) { super.setUserVisibleHint(isVisibleToUser); return; }
            SubMainActivity activity = (SubMainActivity) getActivity();
            Logger.debug(TAG, "checkId:" + activity.checkId);
            if (activity.checkId == 3) {
                if (!activity.isLocked && !isHidden()) {
                    HyInfo info = getHyInfo();
                    if (info != null) {
                        Logger.info(TAG, "期权合约代码：" + info.code + "市场：" + info.market);
                        requestKLine(info.code, info.market);
                        subscribeQuote(info);
                    }
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public Rect getVisibleRect() {
        Rect rect = new Rect();
        // Fills rect with the chart's visible area in root-view coordinates. The boolean result is
        // not used.
        chartView.getGlobalVisibleRect(rect);
        return rect;
    }

    //重置K线视图
    public void resetKLine() {
        // Hides the crosshair, then redraws, which also hides the info panel.
        chartView.getKLineView().showCrosshair = false;
        chartView.getKLineView().refresh();
    }
}
