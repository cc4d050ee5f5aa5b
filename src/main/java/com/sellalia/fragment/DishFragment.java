/*
 * Shows an order book and quote indicators for the contract saved as JSON under the "hyinfo" key,
 * with one layout for markets 1 and 2 and another for markets 18 and 19. initViews binds the
 * header grid, list and footer. initData then reads the contract and fills the list with
 * label-only rows through setupList. onResume, onHiddenChanged and setUserVisibleHint subscribe to
 * quotes whenever the fragment becomes visible. Quote messages reaching handleMessage refresh the
 * six-cell header through updateQuoteViews and rebuild the shared rows list through
 * updateDetailRows. Markets 1 and 2 compare prices against the previous close, and other markets
 * compare against the previous settlement.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.DishRow;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no quote state of its own. Every redraw rereads the contract through getContractInfo and
 * formats straight from the StockQuote in the message.
 */
public class DishFragment extends BaseFragment {
    private static final String TAG8 = DishFragment.class.getSimpleName();
    private ListView listView;
    private TextView footerView;
    private TextView nowPriceText, changeText, amplitudeText;
    private TextView name1Text, name2Text, name3Text, name4Text, name5Text, name6Text;
    private TextView value1Text, value2Text, value3Text, value4Text, value5Text, value6Text;
    private RelativeLayout nowPriceLayout;
    int dividerColor;
    private int mainTextColor;
    /**
     * True only when the ini flag HaveStock/isHave is 1 and the contract is on market 1 or 2.
     * While it is true, updateQuoteViews never attaches the click listener to the price layout.
     */
    boolean hasStock = false;
    private AbstractHolderAdapter<DishRow> adapter;
    /**
     * A single list that buildRows creates and updateDetailRows clears and refills in place. The
     * stock layout holds 13 rows: five bid/ask levels, a blank spacer and seven indicator rows.
     * The option layout holds 15 rows: five levels, the spacer and nine indicator rows.
     */
    private List<DishRow> rows;

    public static DishFragment newInstance() {
        return new DishFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the container is not given the view here. rootView is kept
        // because initViews looks up every child through it.
        rootView = inflater.inflate(R.layout.ql_fragment_dish, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        // Both colors come from the skin manager, so they follow the active skin. mainTextColor is
        // later used as the neutral color for zero premium and moneyness and for the footer text.
        mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
        dividerColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_divider);
        nowPriceText = (TextView) rootView.findViewById(R.id.tv_nowPrice);
        changeText = (TextView) rootView.findViewById(R.id.tv_zd);
        amplitudeText = (TextView) rootView.findViewById(R.id.tv_zf);
        nowPriceLayout = (RelativeLayout) rootView.findViewById(R.id.ll_nowPrice);

        // Six name/value pairs make up the header grid. updateQuoteViews sets both labels and
        // values for stocks, but only values for options.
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

        listView = (ListView) rootView.findViewById(R.id.listview);
        // The footer is created here but attached in setupList. Only option markets ever write
        // text into it.
        footerView = new TextView(context);
        footerView.setPadding(10, 10, 10, 10);
        footerView.setTextColor(mainTextColor);
    }

    @Override
    public void initData() {
        // setupList uses listView and footerView, so initViews must have run before this.
        HyInfo hyInfo = getContractInfo();
        Logger.info(TAG8, "期权标的/合约代码：" + hyInfo.code + "市场：" + (int) hyInfo.market);
        // Markets 1 and 2 take the stock path, following the previous-close comments elsewhere.
        // hasStock also needs the ini flag to equal 1.
        boolean isStock = hyInfo.market == 1 || hyInfo.market == 2;
        // The default is 0, so a missing HaveStock entry leaves hasStock false.
        int isHave = app.getMIniFile().getInt("HaveStock", "isHave", 0);
        if (isHave == 1 && isStock) {
            hasStock = true;
        }
        setupList(hyInfo.market);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.info(TAG8, "what:" + msg.what + " arg1:" + msg.arg1);
        // Both accepted what codes take the same two update calls, and 100 also logs the lot size.
        // A message whose arg1 is not 10, or whose obj is not a StockQuote, is dropped without any
        // update.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10 && (msg.obj instanceof StockQuote)) {
                    StockQuote quote = (StockQuote) msg.obj;
                    updateQuoteViews(quote);
                    updateDetailRows(quote);
                    Logger.debug(TAG8, "每手股数:" + quote.volumeUnit);
                }
                break;
            case 101:
                if (msg.arg1 == 10 && (msg.obj instanceof StockQuote)) {
                    StockQuote quote = (StockQuote) msg.obj;
                    updateQuoteViews(quote);
                    updateDetailRows(quote);

                }
                break;
        }
    }

    /**
     * Builds label-only rows whose price and volume cells are null, so the list shows its layout
     * before any quote arrives. updateDetailRows rebuilds the list with the same labels in the
     * same order for the same market, so both methods must change together.
     */
    private void buildRows(int market) {
        rows = new ArrayList<>();
        rows.add(new DishRow("买一", null, null, "卖一", null, null));
        rows.add(new DishRow("买二", null, null, "卖二", null, null));
        rows.add(new DishRow("买三", null, null, "卖三", null, null));
        rows.add(new DishRow("买四", null, null, "卖四", null, null));
        rows.add(new DishRow("买五", null, null, "卖五", null, null));
        // Blank spacer row that separates the five order-book levels from the indicator rows.
        rows.add(new DishRow("", null, null, "", null, null));
        // 市场18、19为期权，显示期权指标
        if (market != 18 && market != 19) {
            rows.add(new DishRow("涨停", null, null, "跌停", null, null));
            rows.add(new DishRow("外盘", null, null, "内盘", null, null));
            rows.add(new DishRow("模净", null, null, "溢价", null, null));
            rows.add(new DishRow("委比", null, null, "振幅", null, null));
            rows.add(new DishRow("市盈", null, null, "市净", null, null));
            rows.add(new DishRow("总市值", null, null, "流通市值", null, null));
            rows.add(new DishRow("总股本", null, null, "流通股本", null, null));

        } else {
            rows.add(new DishRow("内在价值", null, null, "时间价值", null, null));
            rows.add(new DishRow("杠杆", null, null, "真实杠杆", null, null));
            rows.add(new DishRow("DELTA", null, null, "GAMA", null, null));
            rows.add(new DishRow("VEGA", null, null, "THETA", null, null));
            rows.add(new DishRow("RHO", null, null, "开盘", null, null));
            rows.add(new DishRow("涨停", null, null, "跌停", null, null));
            rows.add(new DishRow("最高", null, null, "最低", null, null));
            rows.add(new DishRow("昨结", null, null, "今结", null, null));
            rows.add(new DishRow("剩余", null, null, "单位(股)", null, null));

        }
    }

    /**
     * Removing the footer before adding it keeps it from being attached twice if setupList runs
     * again on the same ListView. Adding it before setAdapter also meets the older Android rule
     * that footers be added first.
     */
    private void setupList(int market) {
        buildRows(market);
        adapter = new DishAdapter(this, getActivity(), R.layout.ql_item_listview_dish);
        listView.removeFooterView(footerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.setData(rows);
    }

    /**
     * Registers the callback on the quote connection before sending the subscription, so that
     * replies have a receiver. Each visibility event calls both again.
     */
    private void subscribeQuote(HyInfo hyInfo) {
        app.mHqNet.register(tradeCallback);
        QuoteSubscriber.subscribe(app.mHqNet, hyInfo.market, hyInfo.code);
    }

    /**
     * Returns early when the fragment is detached, because getResources and the formatting calls
     * need an attached host.
     */
    private void updateQuoteViews(StockQuote quote) {
        if (getActivity() == null || quote == null) {
            return;
        }
        HyInfo info = getContractInfo();
        // With no saved contract the market falls back to 1, so the stock layout and previous
        // close are used. Markets 1 and 2 compare against preClose, and all others against
        // preSettle.
        byte market = info != null ? info.market : 1;
        // 市场1、2取昨收，其余取昨结
        int setterPrice = (market == 1 || market == 2) ? quote.preClose : quote.preSettle;

        // The last price is formatted against the reference price, which decides its text, color
        // and arrow. quote.decimals is passed for both numeric arguments.
        ColoredText now = StringUtils.formatPrice(context, quote.lastPrice, setterPrice, quote.decimals, quote.decimals);
        nowPriceText.setText(now.text);
        nowPriceText.setTextColor(now.color);

        // A new listener is built on each quote, carrying the price text just formatted, so a tap
        // always sees the latest price.
        if (!hasStock) {
            nowPriceLayout.setOnClickListener(new DishTitleClickListener(this, now.text));
        }

        // Only arrow values -2 and 0 set an icon. Any other value leaves the drawable from the
        // previous quote in place.
        switch (now.arrow) {
            case -2:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
                break;
            case 0:
                nowPriceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
                break;
        }

        // The change uses the quote's decimals with the trailing true flag. The amplitude below is
        // fixed at 2 decimals with a "%" appended.
        ColoredText change = StringUtils.formatPrice(context, quote.change, quote.decimals, quote.decimals, true);
        changeText.setText(change.text);
        changeText.setTextColor(change.color);

        ColoredText amplitude = StringUtils.formatPrice(context, quote.amplitude, 2, 2, true);
        amplitudeText.setText(amplitude.text + "%");
        amplitudeText.setTextColor(amplitude.color);

        // The stock branch writes labels, values and colors. The option branch below writes only
        // values and colors, so it leaves the label views as they are.
        if (market == 1 || market == 2) {
            name1Text.setText("总量");
            // Total volume is scaled by the lot size volumeUnit, while amount below is always
            // scaled with a fixed 100.
            String volStr = VolumeFormatter.format(quote.totalVolume, quote.volumeUnit.shortValue());
            value1Text.setText(volStr);
            value1Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            name2Text.setText("量比");
            value2Text.setText(PriceUtils.format(quote.volumeRatio, 4, 4));

            name3Text.setText("最高");
            value3Text.setText(PriceUtils.format(quote.high, quote.decimals, quote.decimals));
            ColoredText high = StringUtils.formatPrice(context, quote.high, setterPrice, quote.decimals, quote.decimals);
            value3Text.setText(high.text);
            value3Text.setTextColor(high.color);

            name4Text.setText("金额");
            String amtStr = VolumeFormatter.format(quote.amount, 100);
            value4Text.setText(amtStr);

            name5Text.setText("换手");
            // When the feed reports a turnover rate of exactly 0, the text is computed from total
            // volume and float shares instead.
            if (quote.turnoverRate == 0) {
                value5Text.setText(StringUtils.formatTurnover(quote.totalVolume, quote.floatShares));
            } else {
                value5Text.setText(PriceUtils.format(quote.turnoverRate, quote.decimals, quote.decimals) + "%");
            }

            name6Text.setText("最低");
            ColoredText low = StringUtils.formatPrice(context, quote.low, setterPrice, quote.decimals, quote.decimals);
            value6Text.setText(low.text);
            value6Text.setTextColor(low.color);
        } else {
            // Implied volatility is always shown with 2 decimals, whatever the quote's own
            // precision is.
            value1Text.setText(PriceUtils.format(quote.impliedVolatility, 2, 2));

            // Open interest here and total volume below are divided by the lot size before
            // display.
            value2Text.setText(String.valueOf(quote.openInterest / quote.volumeUnit.shortValue()));
            value2Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            value3Text.setText(PriceUtils.format(quote.theoreticalPrice, quote.decimals, quote.decimals));

            value4Text.setText(PriceUtils.format(quote.premium, 2, 2));
            // The sign of premium picks the up color, the down color, or mainTextColor at exactly
            // zero. moneyness below follows the same rule.
            if (quote.premium > 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.premium < 0) {
                value4Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value4Text.setTextColor(mainTextColor);
            }

            value5Text.setText(String.valueOf(quote.totalVolume / quote.volumeUnit.shortValue()));
            value5Text.setTextColor(getResources().getColor(R.color.ql_yellow));

            value6Text.setText(PriceUtils.format(quote.moneyness, 2, 2) + "%");
            if (quote.moneyness > 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_up));
            } else if (quote.moneyness < 0) {
                value6Text.setTextColor(getResources().getColor(R.color.ql_price_down));
            } else {
                value6Text.setTextColor(mainTextColor);
            }
        }
    }

    /**
     * Rebuilds every row from the quote instead of patching single cells. It reads indices 0 to 4
     * of the four bid/ask arrays, so each array must hold at least five levels.
     */
    private void updateDetailRows(StockQuote quote) {
        if (getActivity() == null || quote == null) {
            return;
        }
        HyInfo info = getContractInfo();
        // 市场1、2取昨收，其余取昨结
        boolean isStock = info.market == 1 || info.market == 2;
        // The same reference-price rule as updateQuoteViews, but info must not be null here
        // because info.market is read directly.
        int setterPrice = isStock ? quote.preClose : quote.preSettle;
        // Lot size used to scale all ten order-book volumes, which are all drawn in yellow.
        short accuracy = quote.volumeUnit;
        int color = getResources().getColor(R.color.ql_yellow);
        ColoredText bidVolText1 = new ColoredText(VolumeFormatter.format(quote.bidVolumes[0], accuracy), color);
        ColoredText bidVolText2 = new ColoredText(VolumeFormatter.format(quote.bidVolumes[1], accuracy), color);
        ColoredText bidVolText3 = new ColoredText(VolumeFormatter.format(quote.bidVolumes[2], accuracy), color);
        ColoredText bidVolText4 = new ColoredText(VolumeFormatter.format(quote.bidVolumes[3], accuracy), color);
        ColoredText bidVolText5 = new ColoredText(VolumeFormatter.format(quote.bidVolumes[4], accuracy), color);

        ColoredText askVolText1 = new ColoredText(VolumeFormatter.format(quote.askVolumes[0], accuracy), color);
        ColoredText askVolText2 = new ColoredText(VolumeFormatter.format(quote.askVolumes[1], accuracy), color);
        ColoredText askVolText3 = new ColoredText(VolumeFormatter.format(quote.askVolumes[2], accuracy), color);
        ColoredText askVolText4 = new ColoredText(VolumeFormatter.format(quote.askVolumes[3], accuracy), color);
        ColoredText askVolText5 = new ColoredText(VolumeFormatter.format(quote.askVolumes[4], accuracy), color);
        // rows is emptied here and refilled below in the same order as buildRows, then handed to
        // refreshData.
        rows.clear();
        // formatPriceLevel colors each level against the reference price. For example, a bid above
        // the previous close is formatted as a rise.
        ColoredText bidPriceText1 = StringUtils.formatPriceLevel(context, quote.bidPrices[0], setterPrice, quote.decimals, quote.decimals);
        ColoredText bidPriceText2 = StringUtils.formatPriceLevel(context, quote.bidPrices[1], setterPrice, quote.decimals, quote.decimals);
        ColoredText bidPriceText3 = StringUtils.formatPriceLevel(context, quote.bidPrices[2], setterPrice, quote.decimals, quote.decimals);
        ColoredText bidPriceText4 = StringUtils.formatPriceLevel(context, quote.bidPrices[3], setterPrice, quote.decimals, quote.decimals);
        ColoredText bidPriceText5 = StringUtils.formatPriceLevel(context, quote.bidPrices[4], setterPrice, quote.decimals, quote.decimals);
        ColoredText askPriceText1 = StringUtils.formatPriceLevel(context, quote.askPrices[0], setterPrice, quote.decimals, quote.decimals);
        ColoredText askPriceText2 = StringUtils.formatPriceLevel(context, quote.askPrices[1], setterPrice, quote.decimals, quote.decimals);
        ColoredText askPriceText3 = StringUtils.formatPriceLevel(context, quote.askPrices[2], setterPrice, quote.decimals, quote.decimals);
        ColoredText askPriceText4 = StringUtils.formatPriceLevel(context, quote.askPrices[3], setterPrice, quote.decimals, quote.decimals);
        ColoredText askPriceText5 = StringUtils.formatPriceLevel(context, quote.askPrices[4], setterPrice, quote.decimals, quote.decimals);
        // The limit-up and limit-down texts are built before the branch because both layouts show
        // them in their 涨停/跌停 row.
        ColoredText upLimit = StringUtils.formatPriceLevel(context, quote.limitUp, setterPrice, quote.decimals, quote.decimals);
        ColoredText downLimit = StringUtils.formatPriceLevel(context, quote.limitDown, setterPrice, quote.decimals, quote.decimals);
        rows.add(new DishRow("买一", bidPriceText1, bidVolText1, "卖一", askPriceText1, askVolText1));
        rows.add(new DishRow("买二", bidPriceText2, bidVolText2, "卖二", askPriceText2, askVolText2));
        rows.add(new DishRow("买三", bidPriceText3, bidVolText3, "卖三", askPriceText3, askVolText3));
        rows.add(new DishRow("买四", bidPriceText4, bidVolText4, "卖四", askPriceText4, askVolText4));
        rows.add(new DishRow("买五", bidPriceText5, bidVolText5, "卖五", askPriceText5, askVolText5));
        rows.add(new DishRow("", null, null, "", null, null));
        // Stock path. The row order below must match the stock rows of buildRows.
        if (info.market != 18 && info.market != 19) {
            String outStr = VolumeFormatter.format(quote.outerVolume, quote.volumeUnit.shortValue());
            ColoredText outerVolume1 = new ColoredText(outStr, getResources().getColor(R.color.ql_yellow));
            String innerStr = VolumeFormatter.format(quote.innerVolume, quote.volumeUnit.shortValue());
            ColoredText innerVolume1 = new ColoredText(innerStr, getResources().getColor(R.color.ql_yellow));
            // Fixed "----" placeholder in the main text color, not taken from the quote.
            ColoredText mo = new ColoredText("----", mainTextColor);
            // The premium is written with String.valueOf, so it gets no decimal formatting or sign
            // coloring.
            ColoredText change = new ColoredText(String.valueOf(quote.premium), mainTextColor);
            ColoredText entrustRatio = StringUtils.formatPrice(context, quote.entrustRatio, 2, 2);
            ColoredText swingRate = StringUtils.formatPrice(context, quote.amplitude, 2, 2);
            // pe uses precisions 4 and 4 with the true flag, while pb uses 4 and 2 with false.
            ColoredText pe = StringUtils.formatPrice(context, quote.pe, 4, 4, true);
            ColoredText pb = StringUtils.formatPrice(context, quote.pb, 4, 2, false);

            rows.add(new DishRow("涨停", null, upLimit, "跌停", null, downLimit));
            rows.add(new DishRow("外盘", null, outerVolume1, "内盘", null, innerVolume1));
            rows.add(new DishRow("模净", null, mo, "溢价", null, change));
            rows.add(new DishRow("委比", null, entrustRatio, "振幅", null, swingRate));
            rows.add(new DishRow("市盈", null, pe, "市净", null, pb));
            // The market-value and share-capital rows stay label-only here as well as in
            // buildRows.
            rows.add(new DishRow("总市值", null, null, "流通市值", null, null));
            rows.add(new DishRow("总股本", null, null, "流通股本", null, null));
        } else {
            // Intrinsic and time value use the quote's decimals. Leverage and real leverage use 4
            // and 3 and differ only in the trailing flag.
            ColoredText intrinsicValue = StringUtils.formatPrice(context, quote.intrinsicValue, quote.decimals, quote.decimals, false);
            ColoredText timeValue = StringUtils.formatPrice(context, quote.timeValue, quote.decimals, quote.decimals, false);
            ColoredText leverage = StringUtils.formatPrice(context, quote.leverage, 4, 3, false);
            ColoredText realLeverage = StringUtils.formatPrice(context, quote.realLeverage, 4, 3, true);

            // All five Greeks use precisions 4 and 4 with the true flag.
            ColoredText delta = StringUtils.formatPrice(context, quote.delta, 4, 4, true);
            ColoredText gamma = StringUtils.formatPrice(context, quote.gamma, 4, 4, true);
            ColoredText vega = StringUtils.formatPrice(context, quote.vega, 4, 4, true);
            ColoredText theta = StringUtils.formatPrice(context, quote.theta, 4, 4, true);
            ColoredText rho = StringUtils.formatPrice(context, quote.rho, 4, 4, true);

            // The option rows use preSettle as the reference directly. That is the same value
            // chosen for setterPrice, because options are never market 1 or 2.
            ColoredText open = StringUtils.formatPriceLevel(context, quote.open, quote.preSettle, quote.decimals, quote.decimals);
            ColoredText high = StringUtils.formatPriceLevel(context, quote.high, quote.preSettle, quote.decimals, quote.decimals);
            ColoredText low = StringUtils.formatPriceLevel(context, quote.low, quote.preSettle, quote.decimals, quote.decimals);
            // The previous settlement is compared against itself, so it always formats as
            // unchanged.
            ColoredText last = StringUtils.formatPriceLevel(context, quote.preSettle, quote.preSettle, quote.decimals, quote.decimals);
            ColoredText now = StringUtils.formatPriceLevel(context, quote.settlePrice, quote.preSettle, quote.decimals, quote.decimals);

            // DateUtils turns the expiry date into the colored text for the remaining-time cell.
            ColoredText remainDate = DateUtils.formatDate(context, quote.expireDate);
            // The contract multiplier is shown with the 股 suffix in yellow.
            ColoredText singularUnit = new ColoredText(quote.multiplier + "股", getResources().getColor(R.color.ql_yellow));
            rows.add(new DishRow("内在价值", null, intrinsicValue, "时间价值", null, timeValue));
            rows.add(new DishRow("杠杆", null, leverage, "真实杠杆", null, realLeverage));
            rows.add(new DishRow("DELTA", null, delta, "GAMA", null, gamma));
            rows.add(new DishRow("VEGA", null, vega, "THETA", null, theta));
            rows.add(new DishRow("RHO", null, rho, "开盘", null, open));
            rows.add(new DishRow("涨停", null, upLimit, "跌停", null, downLimit));
            rows.add(new DishRow("最高", null, high, "最低", null, low));
            rows.add(new DishRow("昨结", null, last, "今结", null, now));
            rows.add(new DishRow("剩余", null, remainDate, "单位(股)", null, singularUnit));
        }
        // The refilled list is pushed to the adapter only after every row has been added.
        adapter.refreshData(rows);
        // 期权在底部显示交易状态
        if (info.market == 18 || info.market == 19) {
            String status = StringUtils.formatStatus(quote.tradeStatus);
            String statusDesc = StringUtils.formatStatusDetail(quote.tradeStatus);
            footerView.setText("状态:  " + status + "    " + statusDesc);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is a SubMainActivity. A subscription happens only when its checkId is
        // 1, it is not loading, and this fragment is not hidden.
        SubMainActivity activity = (SubMainActivity) getActivity();
        Logger.debug(TAG8, "checkId:" + activity.checkId);
        if (activity.checkId == 1 && !activity.isLoading && !this.isHidden()) {
            HyInfo info = getContractInfo();
            subscribeQuote(info);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike onResume and setUserVisibleHint, showing the fragment here subscribes without
        // checking checkId or isLoading.
        if (!hidden) {
            HyInfo info = getContractInfo();
            subscribeQuote(info);
        }
    }

    /**
     * Parses the stored JSON with Gson on every call, so callers always see the contract saved
     * most recently. It returns null when the stored string is null or empty.
     */
    public HyInfo getContractInfo() {
        String json = app.spUtils.getString("hyinfo");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, HyInfo.class);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Can run before the fragment is attached, hence the null activity check. A false hint
        // skips subscription and goes straight to super.
        if (isVisibleToUser) {
            if (getActivity() == null) return;
            SubMainActivity activity = (SubMainActivity) getActivity();
            Logger.debug(TAG8, "setUserVisibleHint=checkId:" + activity.checkId);
            if (activity.checkId == 1 && !activity.isLoading && !this.isHidden()) {
                HyInfo info = getContractInfo();
                subscribeQuote(info);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


}
