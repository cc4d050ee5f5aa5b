/*
 * Shows a landscape detail screen for one security: it reads market, code and an optional K-line
 * period from the intent bundle, subscribes to live quotes, and loads either the intraday trend
 * plus tick details or a K-line series, depending on whether a period was passed. Every network
 * reply comes back through handleMessage, which dispatches on msg.what and msg.arg1. From there it
 * fills the header, the eight stat rows, the order book, the tick list and the two charts. Toolbar
 * taps, detail-tab changes and period choices are handled by listener classes that are constructed
 * with this activity. The fields klineType, periodId, klineData and trendItems carry state between
 * replies and between those listeners.
 */
package com.sellalia.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.DetailRequest;
import com.sellalia.bean.DetailRow;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.KLineData;
import com.sellalia.bean.KLineRequest;
import com.sellalia.bean.StockBatch;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TrendData;
import com.sellalia.bean.TrendRequest;
import com.sellalia.bean.WatchlistRequest;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;
import com.sellalia.view.KLineFrameLayout;
import com.sellalia.view.PeriodDialog;
import com.sellalia.view.TrendLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横跨模式下显示的详情
 *
 */
public class LandscapeActivity extends BaseActivity{

	private static final String logTag = LandscapeActivity.class.getSimpleName();

	// UI components
	private TextView stockNameView, stockCodeView, nowPriceView,
			percentChangeView, changeView;

	private TextView name1View, value1View, name2View, value2View, name3View,
			value3View, name4View, value4View, name5View, value5View,
			name6View, value6View, name7View, value7View, name8View,
			value8View;

	private RadioGroup detailsGroup;
	/**
	 * Only trendTab, dayTab, weekTab and minuteTab go into tabViews, so verticalTab and
	 * watchlistButton never take part in tab selection.
	 */
	private TextView trendTab , verticalTab, dayTab, weekTab, watchlistButton;
	TextView minuteTab;
	private ProgressBar loadingBar;
	private TrendLayout trendView;
	KLineFrameLayout klineView;
	ListView bsListView, detailListView;
	private LinearLayout rightLayout;
	LinearLayout trendLayout; 
	FrameLayout contentLayout;

	// Data members
	private byte market;
	private String stockCode;
	private AbstractHolderAdapter<DetailRecord> trendAdapter;
	List<DetailRecord> trendItems;
	/**
	 * K-line type sent as the period byte of KLineRequest. It is derived from periodId with
	 * mapPeriodToType, so the default periodId of -1 gives type 1.
	 */
	int klineType = 1;
	/**
	 * A value of -1 means no K-line period was passed and the trend view is shown. A value of 0 or
	 * more opens the screen on the K-line chart with that period.
	 */
	int periodId = -1; // 由K线转过来的
	int targetId = 0;

	private int normalColor;

	private Rect visibleRect;

	/**
	 * Mirrors whether stockCode is present in appState.mZxStockInfos. It is set once in
	 * initViewState and flipped by toggleWatchlist, which also keeps the button label in step.
	 */
	private boolean inWatchlist = false;

	/**
	 * Total volume of the previous quote. appendTrendTick compares it with the new quote to decide
	 * whether a new tick record is added.
	 */
	private long lastVolume = 0;

	/**
	 * Decimal count taken from the last StockQuote that arrived with msg.what 100. Pushed quotes
	 * (what 101) do not change it.
	 */
	int priceScale = 2;

	// internal indications
	List<View> tabViews = new ArrayList<View>();

	// 周期单击事件
	private View.OnClickListener clickListener = new LandscapeToolbarClickListener(
			this);

	// 切换Tab事件
	private RadioGroup.OnCheckedChangeListener checkedListener = new LandscapeTabCheckListener(
			this);

	/**
	 * The K-line series currently on screen. Pushed single bars are merged into this same list, so
	 * it must be the object handed to klineView.setData.
	 */
	private KLineData klineData;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.ql_activity_landscape);
	}

	@Override
	protected void bindViews() {
		stockNameView = (TextView) findViewById(R.id.tv_zqmc);
		stockCodeView = (TextView) findViewById(R.id.tv_zqdm);
		nowPriceView = (TextView) findViewById(R.id.tv_nowPrice);
		changeView = (TextView) findViewById(R.id.tv_zd);
		percentChangeView = (TextView) findViewById(R.id.tv_zf);

		loadingBar = (ProgressBar) findViewById(R.id.progressBar);

		value1View = (TextView) findViewById(R.id.tv_value1);
		value2View = (TextView) findViewById(R.id.tv_value2);
		value3View = (TextView) findViewById(R.id.tv_value3);
		value4View = (TextView) findViewById(R.id.tv_value4);
		value5View = (TextView) findViewById(R.id.tv_value5);
		value6View = (TextView) findViewById(R.id.tv_value6);
		value7View = (TextView) findViewById(R.id.tv_value7);
		value8View = (TextView) findViewById(R.id.tv_value8);

		name1View = (TextView) findViewById(R.id.tv_name1);
		name2View = (TextView) findViewById(R.id.tv_name2);
		name3View = (TextView) findViewById(R.id.tv_name3);
		name4View = (TextView) findViewById(R.id.tv_name4);
		name5View = (TextView) findViewById(R.id.tv_name5);
		name6View = (TextView) findViewById(R.id.tv_name6);
		name7View = (TextView) findViewById(R.id.tv_name7);
		name8View = (TextView) findViewById(R.id.tv_name8);

		klineView = (KLineFrameLayout) findViewById(R.id.klineView);

		trendTab = (TextView) findViewById(R.id.tv_trend);
		dayTab = (TextView) findViewById(R.id.tv_kline_day);
		weekTab = (TextView) findViewById(R.id.tv_kline_week);
		minuteTab = (TextView) findViewById(R.id.tv_kline_minute);
		verticalTab = (TextView) findViewById(R.id.tv_vertical);
		watchlistButton = (TextView) findViewById(R.id.tv_zx);
		// These four views are added in a fixed order so that the tab indexes from
		// mapTypeToTabIndex line up with them.
		tabViews.add(trendTab);
		tabViews.add(dayTab);
		tabViews.add(weekTab);
		tabViews.add(minuteTab);

		trendView = (TrendLayout) findViewById(R.id.trendView);

		detailsGroup = (RadioGroup) findViewById(R.id.rg_details);
		bsListView = (ListView) findViewById(R.id.lv_bs);
		detailListView = (ListView) findViewById(R.id.lv_detail);

		rightLayout = (LinearLayout) findViewById(R.id.ll_rigth);
		trendLayout = (LinearLayout) findViewById(R.id.ll_trendView);
		contentLayout = (FrameLayout) findViewById(R.id.fl_content);

		((RadioButton) detailsGroup.getChildAt(0)).setChecked(true);
		// The first radio button is checked before the listener is attached, so the initial
		// selection does not trigger checkedListener.
		detailsGroup.setOnCheckedChangeListener(checkedListener);

		normalColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

		visibleRect = new Rect();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The quote subscription is renewed on every resume, whichever chart is showing.
		subscribeQuote();// 订阅实时行情

		if (periodId >= 0) {
			// The target and period are pushed into klineView before the request is sent, so the
			// reply is drawn with matching settings.
			klineView.setTargetId(targetId);
			klineView.setPeriodId(periodId);
			requestKLine();
		} else {
			requestTrendData(); // 订阅分时
			requestDetailList(); // 订阅分笔
		}
	}

	@Override
	protected void initViewState() {

		// Relies on periodId having been read already. For example, periodId -1 maps to index 0
		// and selects the trend tab, and periodId 5 maps to index 2 and selects the week tab.
		tabViews.get(mapTypeToTabIndex(periodId)).setSelected(true);

		if (periodId >= 0) { // 由K线转过来的
			klineView.setVisibility(View.VISIBLE);
			trendLayout.setVisibility(View.GONE);
		}

		// A linear scan by code only; market is not compared. The first match marks the stock as
		// already in the watchlist.
		for (HyInfo info : appState.mZxStockInfos) {
			if (TextUtils.equals(info.code, stockCode)) {
				inWatchlist = true;
				watchlistButton.setText("删除自选");
				break;
			}
		}
	}

	@Override
	protected void bindListeners() {

		//K线，分时页面Tab点击事件
		klineView.setOnPeriodClickListerner(new LandscapeTabListener(this));

		trendTab.setOnClickListener(clickListener);
		dayTab.setOnClickListener(clickListener);
		weekTab.setOnClickListener(clickListener);
		minuteTab.setOnClickListener(clickListener);
		verticalTab.setOnClickListener(clickListener);
		watchlistButton.setOnClickListener(clickListener);
	}

	@Override
	protected void readIntentArgs() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		market = bundle.getByte("market");
		stockCode = bundle.getString("zqdm");
		// If the bundle has no periodId, the default of -1 is used, which keeps the screen on the
		// trend view. The code reads the bundle without a null check, so a "bundle" extra must be
		// present.
		periodId = bundle.getInt("periodId", -1);
		targetId = bundle.getInt("targetId");

		klineType = mapPeriodToType(periodId);
	}

	@Override
	protected void handleMessage(Message msg) {
		Logger.debug(logTag, "what:" + msg.what + " arg1:" + msg.arg1);

		switch (msg.what) {
		case 100:

			// With msg.what 100, arg1 selects the payload: 10 is a StockQuote, 14 a StockBatch of
			// tick records, 32 a KLineData, 33 a TrendData, and 53 the reply to a watchlist
			// update. The instanceof checks drop any payload of the wrong type.
			if (msg.arg1 == 10) {
				if (msg.obj instanceof StockQuote) {
					StockQuote quote = (StockQuote) msg.obj;
					bindQuote(quote);
					trendView.setRealStock(quote);
					showOrderBook(quote);

					klineView.setPirceTimes(quote.decimals);
					// Passes the total volume divided by volumeUnit. Integer division drops the
					// remainder, so 12345 with a unit of 100 gives 123.
					klineView.setTime(quote.totalVolume / quote.volumeUnit.shortValue());
					priceScale = quote.decimals;

					// Runs last, after the header and order book are updated, so the tick list
					// gets the same quote that the header just showed.
					appendTrendTick(quote);
				}
			} else if (msg.arg1 == 14) {
				if (msg.obj instanceof StockBatch) {
					trendItems = ((StockBatch) msg.obj).records;

					// A fresh batch replaces trendItems completely, and refreshTrendList then
					// builds a new adapter over it.
					refreshTrendList();
				}
			} else if (msg.arg1 == 32) {
				if (msg.obj instanceof KLineData) {

					loadingBar.setVisibility(View.GONE);

					klineData = (KLineData) msg.obj;
					klineView.setData(klineData);
				}
			} else if (msg.arg1 == 33) {

				if (msg.obj instanceof TrendData) {

					loadingBar.setVisibility(View.GONE);

					TrendData trendData = (TrendData) msg.obj;
					trendView.setTrendData(trendData, market);
				}
			} else if (msg.arg1 == 53) {

				loadingBar.setVisibility(View.GONE);

				// update zx list cache
				appState.spUtils.putString("zx_data", new Gson().toJson(appState.mZxStockInfos));
			}

			break;

		case 101:
			// The 101 branch repeats the quote handling of the 100 branch, except that it does not
			// call setPirceTimes and does not update priceScale.
			if (msg.arg1 == 10) {
				if (msg.obj instanceof StockQuote) {
					StockQuote quote = (StockQuote) msg.obj;
					bindQuote(quote);
					trendView.setRealStock(quote);
					showOrderBook(quote);

					klineView.setTime(quote.totalVolume / quote.volumeUnit.shortValue());

					appendTrendTick(quote);
				}
			} else if (msg.arg1 == 32) {
				if (msg.obj instanceof KLineData) {

					// 推送获取K线的最后一条数据并更新K线数据
					KLineData updateKLineData = (KLineData) msg.obj;
					Logger.debug(logTag, "推送获取K线的最后一条数据并更新K线数据,size:" + updateKLineData.kLineList.size());

					// A push is applied only when it carries exactly one bar and a loaded series is
					// already showing; a bar of the last bar's period replaces it, a bar of a new
					// period is added after it. Any other push is ignored.
					if (updateKLineData != null
							&& updateKLineData.kLineList.size() == 1
							&& klineData != null && klineData.kLineList.size() > 0) {

						// The bars are compared by their time field. For example, if the last bar
						// has time 1030 and the push carries time 1030, the last bar is replaced.
						// A push with time 1031 is appended instead.
						if (klineData.kLineList.get(klineData.kLineList.size() - 1).time == updateKLineData.kLineList.get(0).time)
							klineData.kLineList.remove(klineData.kLineList.size() - 1); // 删除の最后一条数据
						klineData.kLineList.add(updateKLineData.kLineList.get(0));
						klineView.setData(klineData);
					}
				}
			}
			break;
		}
	}

	/**
	 * 增加一条分时数据
	 */
	private void appendTrendTick(StockQuote quote) {
		// Nothing happens until refreshTrendList has built trendItems and trendAdapter. In that
		// case lastVolume is also left unchanged.
		if (trendItems == null || trendItems.size() == 0 || trendAdapter == null)
			return;

		// A record is added only when the total volume changes. For example, if lastVolume is 4800
		// and the quote reports 5000, one record is added with the current volume; a second quote
		// still at 5000 adds nothing.
		if (lastVolume != quote.totalVolume) {
			DetailRecord item = new DetailRecord();
			item.price = quote.lastPrice;
			item.volume = quote.currentVolume;
			item.hands = quote.currentVolume / quote.volumeUnit.shortValue();
			item.time = quote.time;
			item.isNew = true;

			// The oldest record is removed before the new one is added, so the list keeps its
			// length.
			trendItems.remove(0);
			trendItems.add(item);

			trendAdapter.updateData(trendItems);
		}

		lastVolume = quote.totalVolume;
	}

	/**
	 * 累加明细的时间和价格后刷新明细列表
	 */
	private void refreshTrendList() {
		if (trendItems == null || trendItems.size() == 0)
			return;

		// Despite their names, these two running sums hold time and price.
		int nVolume, nAmount;
		nVolume = nAmount = 0;

		// Each record's time and price are replaced by the running totals of all records up to and
		// including it. For example, times 93000, 3 and 2 become 93000, 93003 and 93005. Calling
		// this twice on the same list would add the values up again.
		for (DetailRecord item : trendItems) {
			nVolume = nVolume + item.time;
			nAmount = nAmount + item.price;

			item.time = nVolume;
			item.price = nAmount;
		}
		// 重新刷新界面
		trendAdapter = new LandscapeQuoteAdapter(this, context,
				R.layout.ql_trend_list_item, trendItems);
		detailListView.setAdapter(trendAdapter);
	}

	private void subscribeQuote() {
		// The handler is set before the request so that the replies arrive at hqCallback. Every
		// request method in this class does the same.
		appState.mHqNet.setHandler(hqCallback);
		QuoteSubscriber.subscribeQuote(appState.mHqNet, market, stockCode);
	}

	/**
	 * request k line data
	 */
	final void requestKLine() {
		// The loading bar is hidden again in handleMessage when KLineData arrives (arg1 32).
		loadingBar.setVisibility(View.VISIBLE);

		KLineRequest reqK = new KLineRequest();
		reqK.code = stockCode;
		reqK.market = market;
		reqK.period = (byte) klineType;

		appState.mHqNet.setHandler(hqCallback);
		QuoteSubscriber.requestKLine(appState.mHqNet, reqK);
	}

	/**
	 * request trend data
	 */
	final void requestTrendData() {
		loadingBar.setVisibility(View.VISIBLE);

		TrendRequest reqTrend = new TrendRequest();
		reqTrend.code = stockCode;
		reqTrend.market = market;
		// startIndex 0 asks for the trend from its first point. The loading bar is hidden when
		// TrendData arrives (arg1 33).
		reqTrend.startIndex = 0;
		Logger.debug(logTag, "zqdm:" + stockCode + ",market:" + market);

		appState.mHqNet.setHandler(hqCallback);
		QuoteSubscriber.requestTrend(appState.mHqNet, reqTrend);
	}

	/**
	 * request detail list
	 */
	final void requestDetailList() {

		appState.mHqNet.setHandler(hqCallback);

		DetailRequest reqDetailReq = new DetailRequest();
		reqDetailReq.code = stockCode;
		reqDetailReq.market = market;
		// Asks for 10 detail records. Unlike the other requests, this one does not show the
		// loading bar.
		reqDetailReq.count = 10;
		QuoteSubscriber.requestDetail(appState.mHqNet, reqDetailReq);
	}

	/**
	 * show quote data
	 */
	private void bindQuote(StockQuote quote) {
		stockNameView.setText(quote.name);
		stockCodeView.setText(quote.code);

		// For markets 1 and 2, the current price is coloured against preClose. For any other
		// market it is coloured against preSettle.
		int vrate = market == 1
				|| market == 2 ? quote.preClose : quote.preSettle;
		ColoredText ct = StringUtils.formatPrice(context, quote.lastPrice, vrate, quote.decimals,
				quote.decimals);
		nowPriceView.setText(ct.text);
		nowPriceView.setTextColor(ct.color);
		// Only trends -2 and 0 set an arrow icon. Any other value clears the icon.
		switch (ct.trend) {
		case -2:
			nowPriceView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.down, 0, 0, 0);
			break;
		case 0:
			nowPriceView.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.up, 0, 0, 0);
			break;
		default:
			nowPriceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		}

		ColoredText zaf = StringUtils.formatColored(context, quote.change, quote.decimals, quote.decimals,
				true);
		changeView.setText(zaf.text);
		changeView.setTextColor(zaf.color);

		// The percentage always uses 2 decimals, whatever quote.decimals is.
		ct = StringUtils.formatColored(context, quote.changeRate, 2, 2, true);
		percentChangeView.setText(ct.text + "%");
		percentChangeView.setTextColor(ct.color);

		// For markets 1 and 2, the rows keep their layout labels and show high, low, average,
		// turnover, volume, amount and outer and inner volume. For any other market, each name
		// view is relabelled and the rows show a different set of fields.
		if (market == 1 || market == 2) {

			ct = StringUtils.formatPrice(context, quote.high, quote.preClose, quote.decimals, quote.decimals);
			value1View.setText(ct.text);
			value1View.setTextColor(ct.color);

			ct = StringUtils.formatPrice(context, quote.low, quote.preClose, quote.decimals, quote.decimals);
			value2View.setText(ct.text);
			value2View.setTextColor(ct.color);

			value3View.setText(PriceUtils.formatNumber(quote.averagePrice, quote.decimals,
					quote.decimals));

			// A turnoverRate of 0 makes the code compute turnover from totalVolume and floatShares
			// instead of showing the rate.
			if (quote.turnoverRate == 0) {
				value4View.setText(StringUtils.formatTurnover(quote.totalVolume,
						quote.floatShares));
			} else {
				value4View.setText(PriceUtils.formatNumber(quote.turnoverRate,
						quote.decimals, quote.decimals) + "%");
			}

			value5View
					.setText(PriceUtils.formatNumber(quote.totalVolume,
							quote.decimals, 0));
			value5View.setTextColor(getResources().getColor(R.color.ql_yellow));

			value6View
					.setText(VolumeFormatter.formatVolume(quote.amount, 1));
			value7View.setText(VolumeFormatter.formatVolumeText(PriceUtils.formatNumber(
					quote.outerVolume,
					quote.decimals, 0), 1));
			value8View.setText(VolumeFormatter.formatVolumeText(PriceUtils.formatNumber(
					quote.innerVolume, quote.decimals,
					0), 1));
		} else {

			name1View.setText("隐波");
			value1View.setText(PriceUtils.formatNumber(quote.impliedVolatility, 2, 2));
			value1View.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

			name2View.setText("持仓");
			value2View
					.setText(String.valueOf(quote.openInterest / quote.volumeUnit.shortValue()));
			value2View.setTextColor(getResources().getColor(R.color.ql_yellow));

			name3View.setText("理论");
			value3View.setText(PriceUtils.formatNumber(quote.theoreticalPrice, quote.decimals,
					quote.decimals));
			value3View.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));

			name4View.setText("溢价");
			value4View
					.setText(PriceUtils.formatNumber(quote.premium, 2, 2));
			// Positive values use the up colour and negative values the down colour. Zero falls
			// back to normalColor, which was read from the skin in bindViews.
			if (quote.premium > 0) {
				value4View
						.setTextColor(getResources().getColor(R.color.ql_price_up));
			} else if (quote.premium < 0) {
				value4View
						.setTextColor(getResources().getColor(R.color.ql_price_down));
			} else {
				value4View.setTextColor(normalColor);
			}

			name5View.setText("总量");
			value5View
					.setText(String.valueOf(quote.totalVolume / quote.volumeUnit.shortValue()));
			value5View.setTextColor(getResources().getColor(R.color.ql_yellow));

			name6View.setText("虚实");
			value6View
					.setText(PriceUtils.formatNumber(quote.moneyness, 2, 2) + "%");
			if (quote.moneyness > 0) {
				value6View
						.setTextColor(getResources().getColor(R.color.ql_price_up));
			} else if (quote.moneyness < 0) {
				value6View
						.setTextColor(getResources().getColor(R.color.ql_price_down));
			} else {
				value6View.setTextColor(normalColor);
			}

			name7View.setText("内在");
			ct = StringUtils.formatColored(context, quote.intrinsicValue, quote.decimals,
					quote.decimals, false);
			value7View.setText(ct.text);
			value7View.setTextColor(ct.color);

			name8View.setText("杠杆");
			ct = StringUtils.formatColored(context, quote.leverage, 4, 3, false);
			value8View.setText(ct.text);
			value8View.setTextColor(ct.color);
		}

	}

	/**
	 * Turns a period index into the K-line type byte sent to the server: 0→4, 1→6, 2→7, 3→5, 5→2,
	 * and 4 or any other value, including -1, →1.
	 */
	int mapPeriodToType(int nPeriod) {
		int ret;
		switch (nPeriod) {
		case 0:
			ret = 4;
			break;
		case 1:
			ret = 6;
			break;
		case 2:
			ret = 7;
			break;
		case 3:
			ret = 5;
			break;
		case 5:
			ret = 2;
			break;			
		case 4:
		default:
			ret = 1;
			break;
		}
		
		return ret;
	}
	
	/**
	 * Takes a period index, not a type, and returns a tabViews index. Periods 0–3 select the
	 * minute tab (3), 5 the week tab (2), 4 the day tab (1), and anything else, including -1, the
	 * trend tab (0).
	 */
	int mapTypeToTabIndex(int nPeriod) {
		int ret;
		switch (nPeriod) {
		case 0:
			ret = 3;
			break;
		case 1:
			ret = 3;
			break;
		case 2:
			ret = 3;
			break;
		case 3:
			ret = 3;
			break;
		case 5:
			ret = 2;
			break;
		case 4:
			ret = 1;
			break;
		default:
			ret = 0;
			break;
		}
		
		return ret;
	}
	
	/**
	 * 将K线类型映射回周期序号
	 */
	final int mapPeriodIndex(int type) {
		switch (type) {
		case 1:
			return 4;
		case 2:
			return 5;
		case 7:
			return 2;
		case 6:
			return 1;
		case 5:
			return 3;
		default:
			return 0;
		}
	}

	final int mapTypeToPeriod(int type) {
		return mapPeriodIndex(type);
	}

	/**
	 * Marks only the given view as selected among the four tabs and clears the others. A view not
	 * in tabViews clears all four.
	 */
	void selectTab(View tab) {
		for (View v : tabViews) {
			if (v == tab) {
				v.setSelected(true);
			} else
				v.setSelected(false);
		}
	}

	/**
	 * toggle watch list
	 */
	final void toggleWatchlist() {
		Logger.info(logTag, "是否已加入自选:" + inWatchlist);

		// The loading bar stays visible until the reply with arg1 53 arrives.
		loadingBar.setVisibility(View.VISIBLE);

		// The local list, the flag and the button label change before the server replies, so the
		// screen reflects the new state at once.
		if (inWatchlist) {
			inWatchlist = false;
			watchlistButton.setText("加入自选");

			HyInfo destRemoved = null;
			// Find the target object to match
			for (HyInfo info : appState.mZxStockInfos) {
				if (TextUtils.equals(info.code, stockCode)) {
					destRemoved = info;
					break;
				}
			}
			if (destRemoved != null)
				appState.mZxStockInfos.remove(destRemoved);
		} else {
			inWatchlist = true;
			watchlistButton.setText("删除自选");

			HyInfo destAdded = new HyInfo();
			destAdded.market = market;
			destAdded.code = stockCode;
			appState.mZxStockInfos.add(destAdded);
		}

		appState.mHqNet.setHandler(hqCallback);

		WatchlistRequest watchlistRequest = new WatchlistRequest();
		watchlistRequest.codeList = appState.getZxCodeList();
		// An empty or null code list is sent as an empty string, so removing the last stock still
		// sends an update.
		if (TextUtils.isEmpty(watchlistRequest.codeList))
			watchlistRequest.codeList = "";

		QuoteSubscriber.updateWatchlist(appState.mHqNet,
				watchlistRequest);
	}

	/**
	 * 设置K线周期
	 */
	void showPeriodDialog(String[] values) {

		PeriodDialog periodDialog = new PeriodDialog(this);
		periodDialog.setDialogTitle("设置K线周期");
		// The chosen item is passed to LandscapePeriodListener, which is built with this activity.
		periodDialog.setItems(values, new LandscapePeriodListener(this));
		periodDialog.show();
	}

	/**
	 * 展示五档买卖盘
	 */
	private void showOrderBook(StockQuote stockQuote) {
		// A stockType of 1 hides the right-hand panel, so no order book is built.
		if (stockQuote.stockType == 1) {
			rightLayout.setVisibility(View.GONE);
		} else {
			// Builds 11 rows: sell levels 5 down to 1, a blank separator, then buy levels 1 to 5.
			// The price and volume arrays therefore need at least 5 entries. Prices are coloured
			// against preClose, and volumes are divided by volumeUnit.
			List<DetailRow> detailRows = new ArrayList<DetailRow>();
			detailRows.add(new DetailRow("卖5", StringUtils.formatOrderPrice(context, stockQuote.sellPrices[4],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.sellVolumes[4], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("卖4", StringUtils.formatOrderPrice(context, stockQuote.sellPrices[3],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.sellVolumes[3], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("卖3", StringUtils.formatOrderPrice(context, stockQuote.sellPrices[2],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.sellVolumes[2], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("卖2", StringUtils.formatOrderPrice(context, stockQuote.sellPrices[1],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.sellVolumes[1], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("卖1", StringUtils.formatOrderPrice(context, stockQuote.sellPrices[0],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.sellVolumes[0], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("", null, ""));
			detailRows.add(new DetailRow("买1", StringUtils.formatOrderPrice(context, stockQuote.buyPrices[0],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.buyVolumes[0], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("买2", StringUtils.formatOrderPrice(context, stockQuote.buyPrices[1],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.buyVolumes[1], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("买3", StringUtils.formatOrderPrice(context, stockQuote.buyPrices[2],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.buyVolumes[2], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("买4", StringUtils.formatOrderPrice(context, stockQuote.buyPrices[3],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.buyVolumes[3], stockQuote.volumeUnit.shortValue())));
			detailRows.add(new DetailRow("买5", StringUtils.formatOrderPrice(context, stockQuote.buyPrices[4],
					stockQuote.preClose, stockQuote.decimals, stockQuote.decimals), VolumeFormatter.formatVolume(stockQuote.buyVolumes[4], stockQuote.volumeUnit.shortValue())));

			// A new adapter is built on every quote, with the row list passed twice.
			LandscapeOrderAdapter bsAdapter = new LandscapeOrderAdapter(this,
					context, R.layout.ql_trend_list_item, detailRows,
					detailRows);
			bsListView.setAdapter(bsAdapter);
		}
	}

	/**
	 * 在划过的时候如果图形显示移动显示标线，隐藏移动显示标线
	 * */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked. A touch outside whichever chart is visible hides that
		// chart's popup, line or crosshair. The trend layout is checked first.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (trendLayout.getVisibility() == View.VISIBLE) {
				// visibleRect is reused for every touch, and getGlobalVisibleRect fills it in
				// screen coordinates to match the raw event position.
				trendView.getGlobalVisibleRect(visibleRect);
				if (!visibleRect.contains((int) ev.getX(), (int) ev.getY())) {
					trendView.setIsShowPoup(false);
					trendView.setShowLine();
					trendView.updatePopup();
				}
			}else if(klineView.getVisibility() == View.VISIBLE){
				klineView.getGlobalVisibleRect(visibleRect);
				if (!visibleRect.contains((int) ev.getX(), (int) ev.getY())) {
					klineView.getKLineView().showCrosshair = false;
					klineView.getKLineView().redraw();
				}
			}
		}
		// The event is always passed on, so children still receive the touch after the indicators
		// are hidden.
		return super.dispatchTouchEvent(ev);
	}
}
