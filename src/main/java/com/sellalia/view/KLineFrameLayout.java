/*
 * Builds a K-line screen from a CapacityKLineView that fills the frame plus four TextView buttons:
 * period and indicator choosers, and zoom in and zoom out. Each button click goes to an
 * IndexClickListener tagged 0 for period, 1 for indicator, 2 for zoom in and 3 for zoom out.
 * showChoiceDialog opens a PeriodDialog whose pick goes to an ItemSelectListener with the same
 * type. onLayout places the buttons from the inner KLineView's plotLeft, spacing, viewWidth and
 * chartBottom values, so those must be current when layout runs.
 */
package com.sellalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.KLineData;
import com.sellalia.utils.DensityUtils;

public class KLineFrameLayout extends FrameLayout {
	public static String TAG = KLineFrameLayout.class.getSimpleName();
	private Context context;
	private Resources resources;
	private CapacityKLineView capacityView;
	private TextView zoomInButton, zoomOutButton;
	TextView periodButton, indexButton;
	/**
	 * A period id is a position in this array, and setPeriodId indexes it directly, so ids run
	 * from 0 to 5.
	 */
	String[] periodNames = new String[]{"5分钟", "15分钟","30分钟","60分钟","日K", "周K"};
	/**
	 * An indicator id is a position in this array, 0 to 3, and setTargetId also writes it to
	 * kLineView.indicatorType.
	 */
	String[] indexNames = new String[]{"成交量", "MACD", "KDJ", "RSI"};
	/**
	 * Starts at index 4, so the period button first shows the fifth name.
	 */
	int periodId = 4;
	int targetId = 0;
	KLineView kLineView;
	private int textSize;
	private int buttonSize;
	private int buttonMargin;
	private int buttonTextSize;
	PeriodClickListener periodListener;
	public KLineFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * This constructor also runs init, so kLineView and the buttons are created before the
	 * setters and layout use them.
	 */
	public KLineFrameLayout(Context context) {
		super(context);
		init(context);
	}
	
	public KLineFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setTargetId(int targetId){
		this.targetId = targetId;
		// An id outside 0 to 3 throws ArrayIndexOutOfBoundsException here, after targetId has been
		// stored.
		indexButton.setText(indexNames[targetId]);
		kLineView.indicatorType = targetId;
	}

	public void setPeriodId(int periodId){
		this.periodId = periodId;
		// Only the button label changes here; the chart is not told about the new period.
		periodButton.setText(periodNames[periodId]);
	}

	public void setOnPeriodClickListerner(PeriodClickListener listerner){
		periodListener = listerner;
	}
	public KLineView getKLineView(){
		return kLineView;
	}
	
	public void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.resources = context.getResources();
		this.context = context;
		textSize = (int)context.getResources().getDimension(R.dimen.text_coordinate);
		buttonSize = (int)context.getResources().getDimension(R.dimen.SPACE_40);
		buttonMargin = (int)context.getResources().getDimension(R.dimen.SPACE_10);
		buttonTextSize = (int)context.getResources().getDimension(R.dimen.magnify_shrink);
		capacityView = new CapacityKLineView(context);

		this.addView(capacityView);
		kLineView = capacityView.getKLineView();
		zoomInButton = new TextView(context);
		this.addView(zoomInButton);
		zoomOutButton = new TextView(context);
		this.addView(zoomOutButton);

		indexButton = new TextView(context);
		this.addView(indexButton);

		periodButton = new TextView(context);
		this.addView(periodButton);

		zoomInButton.setOnClickListener(new IndexClickListener(this, 2));
		zoomOutButton.setOnClickListener(new IndexClickListener(this, 3));
		indexButton.setOnClickListener(new IndexClickListener(this, 1));
		periodButton.setOnClickListener(new IndexClickListener(this, 0));
		int maxNum = 0;
		for(String item:periodNames){
			maxNum = Math.max(maxNum,item.length());
		}
		for(String item:indexNames){
			maxNum = Math.max(maxNum,item.length());
		}
		// Both choosers get the same width: the longest name has 4 characters, so the width is 4 ×
		// textSize, treating each character as about textSize wide.
		int buttontextlen = maxNum * textSize;
		// The choosers are 8 pixels shorter than the chart's bottomSpacing.
		styleButton(periodButton, buttontextlen, (int)kLineView.bottomSpacing - 8, periodNames[periodId], textSize, R.color.ql_page_bg, R.drawable.btn_bg_selector);
		styleButton(indexButton, buttontextlen, (int)kLineView.bottomSpacing- 8, indexNames[targetId], textSize, R.color.ql_page_bg, R.drawable.btn_bg_selector);
		styleButton(zoomInButton, buttonSize, buttonSize, "+", buttonTextSize, R.color.blue_text_selector, R.drawable.btn_ring_selector);
		styleButton(zoomOutButton, buttonSize, buttonSize, "—", buttonTextSize, R.color.blue_text_selector, R.drawable.btn_ring_selector);
		// The chart is given the chooser width plus 10 pixels.
		kLineView.buttonWidth = buttontextlen+10;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);  
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured with the frame's own specs, so its measured size is ready for
        // onLayout.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
	}
	private void styleButton(TextView v, int width, int height, String text,float textsize,int forecolor,int bgcolor) {
		LayoutParams lp = new LayoutParams(width, height);
		v.setText(text);
		v.setGravity(Gravity.CENTER);
		// The text size arrives in pixels and is converted to sp, because setTextSize(float) reads
		// its value as sp.
		v.setTextSize(DensityUtils.px2sp(context, textsize));
		v.setBackgroundResource(bgcolor);
		v.setTextColor(context.getResources().getColorStateList(forecolor));
		v.setLayoutParams(lp);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int capacitywidth = capacityView.getMeasuredWidth();
		int capacityheight = capacityView.getMeasuredHeight();
		capacityView.layout(0, 0, 0 + capacitywidth,0 + capacityheight);
		//周期、指标按钮
		int periodwidth = periodButton.getMeasuredWidth();
		int periodheight = periodButton.getMeasuredHeight();
		int periodleft = (int)kLineView.plotLeft;
		// Centres the period button vertically in the topSpacing band above the chart; for
		// example, a band of 50 and a height of 42 give a top of 4.
		int periodtop = (((int)kLineView.topSpacing - periodheight) / 2);
		periodButton.layout(periodleft, periodtop, periodleft + periodwidth, periodtop + periodheight);

		int indexwidth = indexButton.getMeasuredWidth();
		int indexheight = indexButton.getMeasuredHeight();
		int indexleft = (int)kLineView.plotLeft;
		// Centres the indicator button vertically in the bottomSpacing gap just below chartBottom.
		int indextop = (int)KLineView.chartBottom + (((int)kLineView.bottomSpacing - indexheight) / 2);
		indexButton.layout(indexleft, indextop, indexleft + indexwidth, indextop + indexheight);
		
		int zoomOutwidth = zoomOutButton.getMeasuredWidth();
		int zoomOutheight = zoomOutButton.getMeasuredHeight();
		// Example: viewWidth 800, rightSpacing 10, buttonSize 40 and margin 10 put zoom out at x
		// 690 and zoom in at x 740. Both sit 50 pixels above chartBottom, in the main chart's
		// lower right corner.
		int zoomOutleft = kLineView.viewWidth - (int)kLineView.rightSpacing
				- (buttonSize + buttonMargin) * 2;
		int zoomOuttop = (int)KLineView.chartBottom
				- (buttonSize + buttonMargin);
		zoomOutButton.layout(zoomOutleft, zoomOuttop, zoomOutleft + zoomOutwidth, zoomOuttop + zoomOutheight);
		
		int zoomInwidth = zoomInButton.getMeasuredWidth();
		int zoomInheight = zoomInButton.getMeasuredHeight();
		int zoomInleft = kLineView.viewWidth - (int)kLineView.rightSpacing
				- (buttonSize + buttonMargin);
		int zoomIntop = (int)KLineView.chartBottom
				- (buttonSize + buttonMargin);
		zoomInButton.layout(zoomInleft, zoomIntop, zoomInleft + zoomInwidth, zoomIntop + zoomInheight);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	public void setPirceTimes(int pirceTimes){
		kLineView.setPirceTimes(pirceTimes);
	}
	/**
	 * 设置时间
	 * @param time
	 */
	public void setTime(long time){
		kLineView.setScrollOffset(time);
	}
	/**
	 * 设置数据
	 * @param data
	 */
	public void setData(KLineData data){
		kLineView.setData(data);
	}

	final void showChoiceDialog(String[] items, final int type) {
		PeriodDialog dialog = new PeriodDialog(context);
		// Type 0 gives the dialog the period title; any other type gives it the indicator title.
		if(type == 0) {
			dialog.setTitleText("设置K线周期");
		} else {
			dialog.setTitleText("设置技术指标");
		}
		dialog.setItems(items, new ItemSelectListener(this, type));
		dialog.show();
	}
}
