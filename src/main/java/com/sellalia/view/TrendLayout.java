/*
 * Hosts a TrendView and a floating popup that lists the values of the minute under the user's
 * finger. The two-argument constructor builds both children. Quote and series data pass through to
 * the TrendView, and this class also keeps the reference price, decimals and volume unit to format
 * the popup. A touch inside the upper grid turns on the crosshair through trendView.setShowLine.
 * updatePopup then rebuilds six popup rows from trendView.selectedPoint and places the popup on
 * the side away from the finger.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TrendData;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.VolumeFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrendLayout extends FrameLayout {

    private Context context;

    private TrendView trendView;

    /**
     * Previous close for stockType 1 or 2, previous settlement otherwise, as chosen in
     * setRealStock; the popup's price colors are computed against it.
     */
    public int referencePrice;
    public int decimalDigits;
    /**
     * Volume unit from the latest quote; the popup's volume row is formatted with it.
     */
    public int volumeScale = 1;

    /**
     * Last touch position. touchX is clamped to trendView.lastX, and touchY is updated only on
     * ACTION_DOWN.
     */
    private float touchX = 0.0f;
    private float touchY = 0.0f;

    /**
     * True while the touch is inside the upper grid; it drives both the crosshair and the popup
     * visibility.
     */
    private boolean showPopup = false;

    private List<TrendPopupItem> popupItems = new ArrayList<TrendPopupItem>();

    private FrameLayout.LayoutParams popupParams;

    private LinearLayout popupLayout;

    private AbstractHolderAdapter<TrendPopupItem> popupAdapter;

    public void setIsShowPoup(boolean flag) {
        showPopup = flag;
    }

    public void setPopIsVisibility(boolean isVisibility) {
        if (isVisibility) {
            popupLayout.setVisibility(View.VISIBLE);
        } else {
            popupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds no child views, so trendView stays null and onTouchEvent returns false.
     */
    public TrendLayout(Context paramContext) {
        super(paramContext);
        context = paramContext;
    }

    /**
     * Children are added in this order, so the FrameLayout draws the popup above the chart.
     */
    public TrendLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;

        trendView = new TrendView(paramContext);
        addView(trendView);

        popupLayout = new LinearLayout(paramContext);
        popupLayout.removeAllViews();
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        int i = (int) paramContext.getResources().getDimension(R.dimen.popupinfo_width);
        // -2 is LayoutParams.WRAP_CONTENT, giving a fixed width from a dimension and a height that
        // fits the rows.
        popupParams = new FrameLayout.LayoutParams(i, -2);
        popupLayout.setLayoutParams(popupParams);

        ListView localListView = new ListView(paramContext);
        localListView.setDividerHeight(0);
        // Disabled so the rows cannot be selected or clicked.
        localListView.setEnabled(false);

        popupAdapter = new TrendPopupAdapter(this, paramContext, R.layout.ql_view_trend_popup);
        localListView.setAdapter(popupAdapter);
        popupLayout.addView(localListView);

        popupLayout.setBackgroundColor(Color.BLACK);
        // Alpha 200 of 255 leaves the black backing slightly see-through over the chart.
        popupLayout.getBackground().setAlpha(200);
        // Stays hidden until updatePopup has a selected point and showPopup is true.
        popupLayout.setVisibility(View.GONE);
        addView(popupLayout);
    }

    /**
     * Bounds of the upper price grid, valid only after the chart has drawn once.
     */
    public Rect getRect() {
        return trendView.plotRect;

    }

    public void setTrendData(TrendData trendData, int priceDecimals) {
        if (trendView != null)
            trendView.setTrendData(trendData, priceDecimals);
    }

    public void setRealStock(StockQuote paramRiseFallInfo) {
        if (trendView != null && paramRiseFallInfo != null) {
            // Uses the same reference-price rule as TrendView.updatePriceLabels, so popup colors
            // agree with the axis labels.
            referencePrice = paramRiseFallInfo.stockType == 1 || paramRiseFallInfo.stockType == 2 ? paramRiseFallInfo.preClose : paramRiseFallInfo.preSettle;
            decimalDigits = paramRiseFallInfo.decimals;
            volumeScale = paramRiseFallInfo.volumeUnit.shortValue();
            trendView.setRealStock(paramRiseFallInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Returns true whenever the chart exists, which keeps the rest of the gesture coming after
        // ACTION_DOWN. UP and CANCEL fall through the switch, so the crosshair and popup stay as
        // the last event left them.
        boolean bool = true;
        if (trendView != null) {
            switch (paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // MOVE reuses touchY from ACTION_DOWN. A drag that starts inside the grid
                    // keeps tracking horizontally whatever the finger's current height.
                    touchX = paramMotionEvent.getX();
                    if (touchX > trendView.leftMargin && touchX < getWidth() - trendView.rightMargin && touchY < trendView.upperGridBottom && touchY > trendView.gridSpacer) {
                        // Clamps to the last plotted minute, so the crosshair does not pass the
                        // end of the data.
                        if (touchX > trendView.lastX) {
                            touchX = trendView.lastX;
                        }
                        showPopup = true;
                        // Stops parent containers from taking over the drag while the crosshair is
                        // shown.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        showPopup = false;
                    }
                    // setShowLine only invalidates, and selectedPoint is updated in the next draw,
                    // so updatePopup below works from the point picked in the previous draw.
                    trendView.setShowLine(showPopup, touchX);
                    updatePopup();
                    break;
                case MotionEvent.ACTION_DOWN:
                    // DOWN records both coordinates and applies the same hit test and clamping as
                    // MOVE.
                    touchX = paramMotionEvent.getX();
                    touchY = paramMotionEvent.getY();
                    if (touchX > trendView.leftMargin && touchX < getWidth() - trendView.rightMargin && touchY < trendView.upperGridBottom && touchY > trendView.gridSpacer) {
                        if (touchX > trendView.lastX) {
                            touchX = trendView.lastX;
                        }
                        showPopup = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        showPopup = false;
                    }
                    trendView.setShowLine(showPopup, touchX);
                    updatePopup();
                    break;
            }
        } else {
            bool = false;
        }
        return bool;
    }

    public void updatePopup() {
        // Does nothing until TrendView.drawCrosshair has picked a point at least once. After that
        // the rows are rebuilt on every call, even while the popup is hidden.
        if (trendView != null && trendView.selectedPoint != null) {
            popupLayout.setVisibility(showPopup ? View.VISIBLE : View.GONE);
            // Aligns the popup's top with the top of the upper grid.
            popupParams.setMargins(0, (int) trendView.topPadding, 0, 0);
            // A touch right of the middle column puts the popup on the left, and a touch left of
            // it puts the popup on the right, keeping it away from the finger.
            if (touchX > trendView.midColumnX) {
                popupParams.gravity = Gravity.LEFT;
            } else {
                popupParams.gravity = Gravity.RIGHT;
            }
            popupLayout.setLayoutParams(popupParams);
            // The same list instance is cleared and refilled on each call before the adapter gets
            // it.
            popupItems.clear();
            ColoredText localColoredText1 = new ColoredText(trendView.selectedPoint.time, -1);
            ColoredText localColoredText2 = StringUtils.getColoredPrice(context, trendView.selectedPoint.price, referencePrice, decimalDigits, decimalDigits);
            // TrendView stores average prices with four implied decimals, hence 4 in the place
            // where the last price passes decimalDigits.
            ColoredText localColoredText3 = StringUtils.getColoredPrice(context, trendView.selectedPoint.averagePrice, referencePrice, 4, decimalDigits);
            // Volume is formatted with the quote's volume unit, while the amount row below uses a
            // fixed 100.
            ColoredText localColoredText4 = new ColoredText(VolumeFormatter.format(trendView.selectedPoint.volume, volumeScale), -256);
            ColoredText localColoredText5 = new ColoredText(PriceUtils.format(trendView.selectedPoint.volumeRatio, 4, 2), -256);
            ColoredText localColoredText6 = new ColoredText(VolumeFormatter.format(trendView.selectedPoint.amount, 100), -1);
            popupItems.add(new TrendPopupItem(this, "时间", localColoredText1));
            popupItems.add(new TrendPopupItem(this, "最新", localColoredText2));
            popupItems.add(new TrendPopupItem(this, "均价", localColoredText3));
            popupItems.add(new TrendPopupItem(this, "成交", localColoredText4));
            popupItems.add(new TrendPopupItem(this, "量比", localColoredText5));
            popupItems.add(new TrendPopupItem(this, "金额", localColoredText6));
            popupAdapter.replaceAll(popupItems);
        }
    }

    /**
     * Only refreshes the popup from the current selectedPoint; it does not redraw the chart.
     */
    public void redraw() {
        updatePopup();
    }

    /**
     * Re-applies the stored touch state to the chart without a new touch event.
     */
    public void setShowLine() {
        trendView.setShowLine(showPopup, touchX);
    }
}
