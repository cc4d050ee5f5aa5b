/*
 * Overlays a K-line chart with a semi-transparent popup that lists one bar's time, open, high,
 * low, close, volume, range and amount. All three constructors run init. It adds the chart at full
 * size, then the popup, then installs a CapacityKLineAdapter built on this view as the chart's
 * move listener. The fields stockInfo, anchorX, centerX, topMargin and popupVisible are not
 * private, and only refresh reads them, so they must hold current values before each refresh call.
 * The other methods pass spacing and settings straight through to the inner chart.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.KLine;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CapacityKLineView extends FrameLayout {
	public static String TAG = CapacityKLineView.class.getSimpleName();
	private Context context;
	private LinearLayout popupLayout;
	private AbstractHolderAdapter<TrendItem> popupAdapter;
	private FrameLayout.LayoutParams popupParams;
	private KLineView kLineView;
	public boolean popupVisible;
	float anchorX;
	float centerX;
	float topMargin;
	/**
	 * The bar shown in the popup; while it is null, refresh changes nothing at all, not even the
	 * popup's visibility.
	 */
	KLine stockInfo;
	/**
	 * The same list is reused on every refresh: it is cleared, refilled and handed to the adapter
	 * again.
	 */
	private List<TrendItem> items = new ArrayList<TrendItem>();
	
	public CapacityKLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CapacityKLineView(Context context) {
		super(context);
		init(context);
	}
	
	public CapacityKLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public KLineView getKLineView(){
		return kLineView;
	}
		
	/**
	 * The chart is added before the popup, and a FrameLayout draws later children on top, so the
	 * popup appears over the chart.
	 */
	public void init(Context context) {
		this.context = context; 
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		kLineView = new KLineView(context);
		kLineView.setTag("KLineView");
		this.addView(kLineView, lp);
		initPopup();
		kLineView.setOnMoveListener(new CapacityKLineAdapter(this));
	}

	private void initPopup() {
		popupLayout = new LinearLayout(context);
		popupLayout.removeAllViews();
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		int width = (int) context.getResources().getDimension(R.dimen.kline_popupinfo_width);
		popupParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
		popupLayout.setLayoutParams(popupParams);
		ListView listView = new ListView(context);
		listView.setDividerHeight(0);
		// A disabled list still shows its rows but gives them no selection or click handling.
		listView.setEnabled(false);
		popupAdapter = new PopupAdapter(this, context, R.layout.ql_view_trend_popup);
		listView.setAdapter(popupAdapter);
		popupLayout.addView(listView);
		popupLayout.setBackgroundColor(Color.BLACK);
		// Alpha 180 of 255 keeps the black background partly see-through, so the chart stays
		// visible beneath the popup.
		popupLayout.getBackground().setAlpha(180);
		// Hidden until refresh runs with popupVisible set to true.
		popupLayout.setVisibility(View.GONE);
		this.addView(popupLayout);
	}
	
	/**
	 * 刷新popuLayout浮层的显示位置
	 */
	public void refresh() {
		if (stockInfo != null) {
			popupLayout.setVisibility(popupVisible?View.VISIBLE:View.GONE);
			// topMargin is truncated to whole pixels before it is applied.
			popupParams.setMargins(0, (int)topMargin, 0, 0);
			// The popup goes on the side away from the anchor: anchorX 600 with centerX 400 puts
			// it at the left, and anchorX 200 puts it at the right.
			if (anchorX>centerX) {
				popupParams.gravity = Gravity.LEFT;
			} else {
				popupParams.gravity = Gravity.RIGHT;
			}
			popupLayout.setLayoutParams(popupParams);

			items.clear();

			// 时间
			ColoredText colorText1 = new ColoredText(DateUtils.formatBarTime(stockInfo.time), Color.WHITE);
			// 幅度
			ColoredText colorText2 = StringUtils.formatRange(context, stockInfo.open, stockInfo.close);
			// 开盘价
			ColoredText colorText3 = StringUtils.formatPrice(context, stockInfo.open, stockInfo.previousField05, kLineView.priceDigits, kLineView.priceDigits);
			// 收盘价
			ColoredText colorText4 = StringUtils.formatPrice(context, stockInfo.close, stockInfo.previousField05, kLineView.priceDigits, kLineView.priceDigits);
			// 最高价
			ColoredText colorText5 = StringUtils.formatPrice(context, stockInfo.high, stockInfo.previousField05, kLineView.priceDigits, kLineView.priceDigits);
			// 最低价
			ColoredText colorText6 = StringUtils.formatPrice(context, stockInfo.low, stockInfo.previousField05, kLineView.priceDigits, kLineView.priceDigits);
			// 总手
			ColoredText colorText7 = new ColoredText(VolumeFormatter.format(stockInfo.volume, 1), Color.YELLOW);
			// 成交金额
			ColoredText colorText8 = new ColoredText(VolumeFormatter.format(stockInfo.amount, 1), Color.WHITE);
			
			// Rows are added in display order (time, open, high, low, close, volume, range,
			// amount), which differs from the order the values are built above.
			items.add(new TrendItem(this, "时间", colorText1));
			items.add(new TrendItem(this, "开盘", colorText3));
			items.add(new TrendItem(this, "最高", colorText5));
			items.add(new TrendItem(this, "最低", colorText6));
			items.add(new TrendItem(this, "收盘", colorText4));
			items.add(new TrendItem(this, "成交量", colorText7));
			items.add(new TrendItem(this, "幅度", colorText2));
			items.add(new TrendItem(this, "成交额", colorText8));
			popupAdapter.setItems(items);
		}
	}

	public void setPirceTimes(int pirceTimes){
		kLineView.setPirceTimes(pirceTimes);
	}

	public int getMidheight(){
		return (int)kLineView.bottomSpacing;
	}
	public int getTopheight(){
		return (int)kLineView.topSpacing;
	}
	public void setButtonWidth(int buttonWidth){
		kLineView.buttonWidth=buttonWidth;
	}

	public int getRightSpacing(){
		return (int)kLineView.rightSpacing;
	}

	/**
	 * Returns the chart's plotLeft, the x where its plot area starts, truncated to int.
	 */
	public int getLeftSpacing(){
		return (int)kLineView.plotLeft;
	}

	public void setType(int type){
		kLineView.indicatorType = type;
	}
}
