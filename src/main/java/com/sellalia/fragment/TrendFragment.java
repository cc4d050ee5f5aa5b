/*
 * Shows the intraday trend tab of SubMainActivity for the contract saved as JSON under "hyinfo" in
 * app.spUtils. While the tab is checked (checkId 2), in portrait and not hidden, two requests go
 * out through app.mHqNet via QuoteSubscriber: stock data and trend data from offset 0. Replies
 * reach handleMessage through tradeCallback. A StockQuote (arg1 10) updates the price panel and
 * the TrendLayout. TrendData (arg1 33) is drawn with the contract's market. Without a saved
 * contract no request is sent and trend data is dropped.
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
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TrendData;
import com.sellalia.bean.TrendRequest;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;
import com.sellalia.view.TrendLayout;

public class TrendFragment extends BaseFragment {

	private static final String logTag = TrendFragment.class.getSimpleName();

	private TrendLayout trendLayout;
	private TextView nowPriceView, changeView, amplitudeView;
	private TextView name1View, value1View, name2View, value2View, name3View, value3View, name4View, value4View,
			name5View, value5View, name6View, value6View;
	private TextView statusView,status3View, landscapeButton;

	/**
	 * Read from the skin manager once in initViews; used for figures that carry no up or down
	 * colour.
	 */
	private int mainTextColor;
	
	public static TrendFragment newInstance() {
		return new TrendFragment();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ql_fragment_trend, container, false);
		return rootView;
	}

	@Override
	public void initViews() {
		trendLayout = (TrendLayout) rootView.findViewById(R.id.trendLayout);
		nowPriceView = (TextView) rootView.findViewById(R.id.tv_nowPrice);
		changeView = (TextView) rootView.findViewById(R.id.tv_zd);
		amplitudeView = (TextView) rootView.findViewById(R.id.tv_zf);
		name1View = (TextView) rootView.findViewById(R.id.tv_name1);
		value1View = (TextView) rootView.findViewById(R.id.tv_value1);
		name2View = (TextView) rootView.findViewById(R.id.tv_name2);
		value2View = (TextView) rootView.findViewById(R.id.tv_value2);
		name3View = (TextView) rootView.findViewById(R.id.tv_name3);
		value3View = (TextView) rootView.findViewById(R.id.tv_value3);
		name4View = (TextView) rootView.findViewById(R.id.tv_name4);
		value4View = (TextView) rootView.findViewById(R.id.tv_value4);
		name5View = (TextView) rootView.findViewById(R.id.tv_name5);
		value5View = (TextView) rootView.findViewById(R.id.tv_value5);
		name6View = (TextView) rootView.findViewById(R.id.tv_name6);
		value6View = (TextView) rootView.findViewById(R.id.tv_value6);

		statusView = (TextView) rootView.findViewById(R.id.tv_status);
		status3View = (TextView) rootView.findViewById(R.id.tv_status3);
		landscapeButton = (TextView) rootView.findViewById(R.id.tv_Landscape);

		mainTextColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
	}

	@Override
	public void initData() {
		landscapeButton.setOnClickListener(new TrendLandscapeClickListener(this));
	}


	@Override
	public void onResume() {
		super.onResume();
		SubMainActivity activity = (SubMainActivity) getActivity();
		Logger.info(logTag, "checkId:" + activity.checkId);
		// The host must be a SubMainActivity, as the cast shows. Data is requested only when the
		// trend tab is checked, the screen is not landscape and this fragment is not hidden.
		if (activity.checkId == 2 && !activity.isLandscape && !isHidden()) {//走势在前面
			requestMinuteData();
			requestQuoteData();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		StockQuote stock;
		TrendData timeData;
		Logger.debug(logTag, "what:" + msg.what + " arg1:" + msg.arg1);
		switch (msg.what) {
			case 100:
				if (msg.arg1 == 10) {
					if (msg.obj instanceof StockQuote) {
						stock = (StockQuote) msg.obj;
						updateQuote(stock);
						trendLayout.setRealStock(stock);
					}
				} else if (msg.arg1 == 33) {
					if (msg.obj instanceof TrendData) {
						timeData = (TrendData) msg.obj;
						updateTrend(timeData);
					}
				}
				break;

			case 101:
				if (msg.arg1 == 10) {
					if (msg.obj instanceof StockQuote) {
						stock = (StockQuote) msg.obj;
						updateQuote(stock);
						trendLayout.setRealStock(stock);
					}
				}
				break;

		}
	}

	/**
	 * Sends nothing without a saved contract. The callback is set before the request so the reply
	 * reaches this fragment's handler.
	 */
	private void requestMinuteData() {
		HyInfo hy = getHyInfo();
		if (hy != null) {
			app.mHqNet.setCallback(tradeCallback);
			QuoteSubscriber.requestStockData(app.mHqNet,hy.market,hy.code);
		}
	}

	private void requestQuoteData() {
		HyInfo hy = getHyInfo();
		if (hy != null) {
			TrendRequest trendData = new TrendRequest();
			trendData.code = hy.code;
			trendData.market = hy.market;
			// Offset 0 requests the trend from its start for this contract.
			trendData.offset = 0;
			app.mHqNet.setCallback(tradeCallback);
			QuoteSubscriber.requestTrendData(app.mHqNet,trendData);
		}
	}
	

	private void updateQuote(StockQuote stock) {
		if (getActivity() == null || stock == null) return;
		ColoredText ct;
		HyInfo hy = getHyInfo();
		// Defaults to 1 when no contract is saved, so the quote is shown with the stock layout and
		// the previous close as base.
		int type = 1;
		if (hy != null) {
			type = hy.market;
		}
		// 市场类型 1、2 以昨收为基准，其余以昨结为基准
		int price = type == 1 || type == 2 ? stock.preClose : stock.preSettle;
		ct = StringUtils.getPriceText(context, stock.lastPrice, price, stock.decimals, stock.decimals);
		nowPriceView.setText(ct.text);
		nowPriceView.setTextColor(ct.color);
		// A direction of -2 sets the down arrow and 0 the up arrow. Any other direction leaves the
		// current drawable in place.
		switch (ct.direction) {
			case -2:
				nowPriceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.down, 0, 0, 0);
				break;
			case 0:
				nowPriceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.up, 0, 0, 0);
				break;
		}

		ct = StringUtils.getChangeText(context, stock.change, stock.decimals, stock.decimals, true);
		changeView.setText(ct.text);
		changeView.setTextColor(ct.color);

		// Change rate is always formatted with two decimals, independent of stock.decimals, and
		// then suffixed with "%".
		ct = StringUtils.getChangeText(context, stock.changeRate, 2, 2, true);
		amplitudeView.setText(ct.text + "%");
		amplitudeView.setTextColor(ct.color);

		// In this branch the six name labels are not set here, so they keep the layout's text. The
		// slots hold implied volatility, open interest, settle price, premium, total volume and
		// moneyness.
		if (type != 1 && type != 2) {
			value1View.setText(PriceUtils.format(stock.impliedVolatility, 2, 2));
			value1View.setTextColor(mainTextColor);
			// Open interest and volume are shown divided by stock.volumeUnit, so unit must be nonzero.
			value2View.setText(String.valueOf(stock.openInterest / stock.volumeUnit));
			value2View.setTextColor(getResources().getColor(R.color.ql_yellow));
			value3View.setText(PriceUtils.format(stock.settlePrice, stock.decimals, stock.decimals));
			value3View.setTextColor(mainTextColor);

			value4View.setText(PriceUtils.format(stock.premium, 2, 2));
			// Positive values use the up colour, negative the down colour, and zero the main text
			// colour. Moneyness below follows the same rule.
			if (stock.premium > 0) {
				value4View.setTextColor(getResources().getColor(R.color.ql_price_up));
			} else if (stock.premium < 0) {
				value4View.setTextColor(getResources().getColor(R.color.ql_price_down));
			} else {
				value4View.setTextColor(mainTextColor);
			}
			value5View.setText(String.valueOf(stock.totalVolume / stock.volumeUnit));
			value5View.setTextColor(getResources().getColor(R.color.ql_yellow));
			value6View.setText(PriceUtils.format(stock.moneyness, 2, 2) + "%");
			if (stock.moneyness > 0) {
				value6View.setTextColor(getResources().getColor(R.color.ql_price_up));
			} else if (stock.moneyness < 0) {
				value6View.setTextColor(getResources().getColor(R.color.ql_price_down));
			} else {
				value6View.setTextColor(mainTextColor);
			}
			statusView.setText(StringUtils.getStatusText(stock.tradeStatus));
			status3View.setText(StringUtils.getStatusDesc(stock.tradeStatus));
		} else {
			//总量
			name1View.setText("总量");
			String volume = VolumeFormatter.format(stock.totalVolume, stock.volumeUnit);
			value1View.setText(volume);
			value1View.setTextColor(getResources().getColor(R.color.ql_yellow));
			//量比
			name2View.setText("量比");
			value2View.setText(PriceUtils.format(stock.volumeRatio, 4, 4));
			//最高
			name3View.setText("最高");
			value3View.setText(PriceUtils.format(stock.high, stock.decimals, stock.decimals));
			// High and low are coloured against the same base price as the last price, so they
			// read up or down relative to the previous close.
			ct = StringUtils.getPriceText(context, stock.high, price, stock.decimals, stock.decimals);
			value3View.setText(ct.text);
			value3View.setTextColor(ct.color);
			//金额
			name4View.setText("金额");
			// Amount is formatted with a fixed unit of 100, independent of stock.volumeUnit.
			String amount = VolumeFormatter.format(stock.amount, 100);
			value4View.setText(amount);

			//换手
			name5View.setText("换手");
			// A turnover rate of 0 is treated as not supplied. Turnover is then computed from
			// total volume and float shares.
			if (stock.turnoverRate == 0) {
				value5View.setText(StringUtils.getTurnoverText(stock.totalVolume, stock.floatShares));
			} else {
				value5View.setText(PriceUtils.format(stock.turnoverRate, stock.decimals, stock.decimals) + "%");
			}
			//最低
			name6View.setText("最低");
			ct = StringUtils.getPriceText(context, stock.low, price, stock.decimals, stock.decimals);
			value6View.setText(ct.text);
			value6View.setTextColor(ct.color);
		}

	}

	private void updateTrend(TrendData data) {
		// Trend data is dropped when no contract is saved, since the layout needs the market to
		// draw it.
		HyInfo hy = getHyInfo();
		if (hy != null) {
			trendLayout.setTrendData(data, hy.market);
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			requestMinuteData();
			requestQuoteData();
		}
	}

	public HyInfo getHyInfo() {
		// Parsed again on each call without caching. An empty or absent value gives null, which
		// makes both request methods send nothing.
		String json = app.spUtils.getString("hyinfo");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return new Gson().fromJson(json, HyInfo.class);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// This can be called before the fragment is attached, when there is no activity to
			// cast or read checkId from.
			if (getActivity() == null) {
				return;
			}
			SubMainActivity activity = (SubMainActivity) getActivity();
			Logger.info(logTag, "checkId:" + activity.checkId);
			if (activity.checkId == 2 && !activity.isLandscape && !isHidden()) {//走势在前面
				requestMinuteData();
				requestQuoteData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Returns the trend layout's visible area in screen coordinates. The rect stays empty when the
	 * layout is not visible.
	 */
	public Rect getVisibleRect() {
		Rect rect = new Rect();
		trendLayout.getGlobalVisibleRect(rect);
		return rect;
	}

	public void resetTrend() {
		// Hides the popup and resets the line before redrawing, so the next frame shows neither.
		trendLayout.setIsShowPoup(false);
		trendLayout.setShowLine();
		trendLayout.redraw();
	}
}
