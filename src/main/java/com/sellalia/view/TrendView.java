/*
 * Draws the intraday price and volume series, and the touch crosshair, over the TrendGridChart
 * frame. setTrendData loads the minute history and derives the volume and curve scales.
 * setRealStock rebuilds the five price-axis labels from each quote and then appends or replaces
 * the latest minute. onDraw draws the grid first, then the axis labels, the price and average
 * lines, and the volume bars with their curve, with the crosshair last. drawPriceLines sets lastX
 * and drawCrosshair sets selectedPoint, and TrendLayout reads both.
 */
package com.sellalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.anxin.qqb.R;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TickRecord;
import com.sellalia.bean.TrendData;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends TrendGridChart {
    private Resources resources2;
    /**
     * Five formatted prices from the top row to the bottom, with the reference in the middle. The
     * drawing code parses entries 0 and 4 back into numbers, so they must stay plain decimal text.
     */
    private List<String> priceLabels;//行情 纵坐标
    private TrendData trendData;//数据源
    private int pricePrecision;//价格精度
    /**
     * Divisor applied to curveValue for both the amount labels and the curve drawn in the lower
     * panel.
     */
    private int volumeScale = 1;//成交量 精度
    /**
     * The series' maximum volume, half of it, and an empty bottom label.
     */
    private List<String> volumeLabels;//成交量 纵坐标
    private List<String> amountLabels;//金额 纵坐标
    private int priceDecimals;//当前股票 价格精度
    /**
     * X of the newest plotted point, set by drawPriceLines. TrendLayout clamps touches to it; it
     * is 0 before any series has been drawn.
     */
    public float lastX;
    private float touchX = 0.0f;
    private boolean showCrosshair = false;//十字线标示
    /**
     * Record under the crosshair, assigned in drawCrosshair and read by TrendLayout.updatePopup.
     * It keeps the last pick while the crosshair is hidden.
     */
    public TickRecord selectedPoint = null;

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw must run first because it draws the frame and recomputes the margins and
        // row sizes that every method below reads.
        super.onDraw(canvas);
        drawTimeLabels(canvas);
        drawVolumeLabels(canvas);
        drawPriceLines(canvas);
        drawVolumeBars(canvas);
        if (showCrosshair) {
            drawCrosshair(canvas);
        }
    }

    //绘制左侧 纵坐标
    private void drawTimeLabels(Canvas canvas) {
        // This method shares its name with the private one in TrendGridChart but does not override
        // it, so super.onDraw still draws the times. This one draws the five price labels down the
        // left axis, right-aligned 6px before the grid and set near each row line.
        if (priceLabels != null && priceLabels.size() == 5) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            for (int i = 0; i < 5; i++) {
                float textX = leftMargin - measureLabel(paint, priceLabels.get(i)) - 6;
                float textY = topPadding + rowHeight * i + getTextHeight(paint) / 2 - 6;
                // Rows 0–1 lie above the reference and use the up color. Row 2 is the reference,
                // in the theme text color, and rows 3–4 use the down color.
                if (i >= 0 && i < 2) {
                    paint.setColor(resources2.getColor(R.color.ql_price_up));
                } else if (i == 2) {
                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                } else {
                    paint.setColor(resources2.getColor(R.color.ql_price_down));
                }
                canvas.drawText(priceLabels.get(i), textX, textY, paint);
            }
        }
    }

    /**
     * 绘制 成交量 纵坐标
     */
    private void drawVolumeLabels(Canvas canvas) {
        // Three labels placed at the top, middle and bottom of the two-row lower panel.
        if (volumeLabels != null && volumeLabels.size() == 3) {
            Paint paint = new Paint();
            paint.setColor(resources2.getColor(R.color.ql_trend_line_cc));
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            for (int i = 0; i < 3; i++) {
                float textX = leftMargin - measureLabel(paint, volumeLabels.get(i)) - 6;
                float textY = lowerGridTop + rowHeight * i + getTextHeight(paint) / 2 - 6;
                canvas.drawText(volumeLabels.get(i), textX, textY, paint);
            }
            if (amountLabels != null && amountLabels.size() == 3) {
                if (!TextUtils.equals(amountLabels.get(0), "0")) {
                    paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                }
            }
        }
    }

    public TrendView(Context context) {
        super(context);
        resources2 = context.getResources();
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources2 = context.getResources();
    }

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources2 = context.getResources();
    }

    /**
     * Replaces the whole series and recomputes the volume and curve scales from it. postInvalidate
     * allows calls from a non-UI thread.
     */
    public void setTrendData(TrendData trendData, int pricePrecision) {
        this.trendData = trendData;
        this.pricePrecision = pricePrecision;
        updateVolumeLabels(this.trendData);
        postInvalidate();
    }

    /**
     * 推送数据 更新走势
     *
     * @param mData 最新数据
     */
    public void setRealStock(StockQuote mData) {
        if (mData != null) {
            // The axis labels are rebuilt from every quote, including quotes after the close and
            // quotes that return early below.
            updatePriceLabels(mData);
            // Times are HHMMSS integers, so 150000 is 15:00:00. Later quotes refresh only the
            // labels and add no point.
            if (mData.time < 150000) {
                //添加走势
                TickRecord tickRecord = new TickRecord();
                tickRecord.price = mData.lastPrice;//最新
                // The average price is rescaled to four decimals, e.g. decimals 2 multiplies it by
                // 100; drawPriceLines divides it back.
                tickRecord.averagePrice = (int) (mData.averagePrice * Math.pow(10, 4 - mData.decimals));//均价
                // The cumulative volume is kept so the next minute's volume can be taken as a
                // difference.
                tickRecord.totalVolume = mData.totalVolume;
                tickRecord.volumeRatio = mData.volumeRatio;
                tickRecord.amount = 0;
                tickRecord.curveValue = mData.openInterest;

                Logger.i("TrendView", "走势推送 行情时间:" + mData.time);
                if (trendData != null && trendData.records != null) {
                    //当前 走势点数
                    int nowPoint = trendData.records.size();
                    // An empty series starts at 09:30 once the quote time reaches 93000, with the
                    // whole cumulative volume as its first bar. Earlier quotes add nothing.
                    if (nowPoint == 0 && mData.time >= 93000) {
                        //当天 走势起点 09:30
                        tickRecord.time = "09:30";
                        tickRecord.volume = mData.totalVolume;
                        trendData.records.add(tickRecord);
                    } else if (nowPoint > 0) {
                        // Only quotes after 09:30:00 and before 11:30:00, or from 13:00:00 to
                        // 15:00:00, change the series. Any other quote with existing points just
                        // triggers a redraw.
                        if ((mData.time > 93000 && mData.time < 113000) || (mData.time >= 130000 && mData.time <= 150000)) {
                            String time = trendData.records.get(nowPoint - 1).time;
                            Logger.i("TrendView", "size：" + nowPoint + "历史走势最后一点的时间:" + time);
                            if (TextUtils.isEmpty(time) || !time.contains(":")) return;
                            try {
                                // Turns the last point's HH:MM into HHMM00 to compare with the
                                // quote, e.g. "10:05" becomes 1005 and then 100500.
                                String ary = time.replace(":", "");
                                if (ary.startsWith("0")) {
                                    ary = ary.substring(1);
                                }
                                Logger.i("TrendView", "行情时间:" + ary);
                                int aa = Integer.parseInt(ary) * 100;
                                Logger.i("TrendView", "行情时间:" + aa);
                                // Subtracting HHMMSS values: within the same minute only the
                                // seconds differ, so a result under 60 means the quote still
                                // belongs to the last point. E.g. 100530 − 100500 = 30 replaces
                                // that point, and 100612 − 100500 = 112 appends one. A gap of
                                // several minutes still appends a single point.
                                int pastTime = mData.time - aa;
                                // A quote older than the last point is dropped without a redraw.
                                if (pastTime < 0) return;
                                if (pastTime < 60) {
                                    Logger.i("TrendView", "替换最后一点走势");
                                    tickRecord.time = DateUtils.formatTime(mData.time).substring(0, 5);
                                    // The minute's volume is the cumulative total minus the total
                                    // at the point before the replaced one, or the whole total
                                    // when there is only one point.
                                    tickRecord.volume = mData.totalVolume - (nowPoint > 1 ? trendData.records.get(nowPoint - 2).totalVolume : 0);
                                    trendData.records.remove(nowPoint - 1);
                                    trendData.records.add(tickRecord);
                                } else {
                                    Logger.i("TrendView", "新增一点走势");
                                    tickRecord.time = DateUtils.formatTime(mData.time).substring(0, 5);
                                    // A new minute takes the volume added since the last point's
                                    // cumulative total.
                                    tickRecord.volume = mData.totalVolume - trendData.records.get(nowPoint - 1).totalVolume;
                                    trendData.records.add(tickRecord);
                                }
                            } catch (Exception e) {
                                // A time that cannot be parsed ends the update without a redraw.
                                return;
                            }
                        }
                    }
                    Logger.i("TrendView", "更新走势");
                    postInvalidate();
                }
            }
        }
    }

    /**
     * 绘制 价格走势
     *
     * @param canvas 画板
     */
    private void drawPriceLines(Canvas canvas) {
        // Needs a non-empty series and all five price labels. The vertical scale runs from label 0
        // at topPadding to label 4 at the bottom of the four-row grid.
        if (trendData != null && trendData.records != null && trendData.records.size() != 0) {
            if (priceLabels != null && priceLabels.size() == 5) {
                // Labels are parsed back to integer price units to match TickRecord.price, e.g.
                // "12.34" with 2 decimals gives 1234.
                float highPrice = (float) (Float.parseFloat(priceLabels.get(0)) * Math.pow(10, priceDecimals));
                float lowPrice = (float) (Float.parseFloat(priceLabels.get(4)) * Math.pow(10, priceDecimals));
                Path linePath = new Path();//实时成交价格走势
                Path linePathStartLine = new Path();
                Path linePathAvePrice = new Path();//均价线
                int j = 0;
                //绘制实时成交价格
                for (TickRecord tickRecord : trendData.records) {
                    // Each record is one minute and a column holds 60, so point j sits j/60 of a
                    // column right of the grid's left edge; point 240 lands on the right edge.
                    float x2 = leftMargin + (columnWidth / 60.0f) * j;
                    // Linear map with highPrice at topPadding and lowPrice at topPadding +
                    // upperGridHeight. A flat range, which would divide by zero, is drawn at mid
                    // height.
                    float y2 = highPrice == lowPrice ? topPadding + upperGridHeight / 2f : topPadding + upperGridHeight / (highPrice - lowPrice) * (highPrice - tickRecord.price);
                    // The average is divided by 10^(4 − priceDecimals) to undo the four-decimal
                    // rescale done in setRealStock before it is mapped.
                    float y3 = highPrice == lowPrice ? topPadding + upperGridHeight / 2f : (float) (topPadding + upperGridHeight / (highPrice - lowPrice) * (highPrice - tickRecord.averagePrice / Math.pow(10, 4 - priceDecimals)));
                    if (j == 0) {
                        linePathStartLine.moveTo(x2, y2);
                        linePath.moveTo(x2, y2);
                        linePathAvePrice.moveTo(x2, y3);
                    } else {
                        linePathStartLine.lineTo(x2, y2);
                        linePath.lineTo(x2, y2);
                        linePathAvePrice.lineTo(x2, y3);
                    }
                    j++;
                }
                // X of the last point drawn, which TrendLayout uses to clamp touches.
                lastX = leftMargin + (j - 1) * (columnWidth / 60.f);
                Paint yellowPaint2 = new Paint();
                yellowPaint2.setPathEffect(new CornerPathEffect(2));
                yellowPaint2.setAntiAlias(true);
                yellowPaint2.setStyle(Paint.Style.STROKE);
                yellowPaint2.setStrokeWidth(2);
                yellowPaint2.setColor(resources2.getColor(R.color.ql_yellow));
                // The average line is drawn first so the price line lies on top of it.
                canvas.drawPath(linePathAvePrice, yellowPaint2);//绘制均价线
                Paint priceUpPaint = new Paint();
                priceUpPaint.setPathEffect(new CornerPathEffect(2));
                priceUpPaint.setAntiAlias(true);
                priceUpPaint.setStyle(Paint.Style.STROKE);
                priceUpPaint.setStrokeWidth(2);
                priceUpPaint.setColor(resources2.getColor(R.color.ql_price_up));
                canvas.drawPath(linePathStartLine, priceUpPaint);//完成价格走势
            }
        }
    }

    /**
     * 绘制 成交量 柱子
     *
     * @param canvas 画板
     */
    private void drawVolumeBars(Canvas canvas) {
        // Needs the series plus both label lists, because the bars and the curve take their scales
        // from the parsed labels.
        if (trendData != null && trendData.records != null && trendData.records.size() != 0) {
            if (volumeLabels != null && volumeLabels.size() == 3) {
                float highVolume = Float.parseFloat(volumeLabels.get(0));
                if (amountLabels != null && amountLabels.size() == 3) {
                    float highAmount = Float.parseFloat(amountLabels.get(0));
                    float lowAmount = Float.parseFloat(amountLabels.get(2));
                    Paint volumePaint = new Paint();
                    volumePaint.setPathEffect(new CornerPathEffect(2));
                    volumePaint.setAntiAlias(true);
                    volumePaint.setStyle(Paint.Style.STROKE);
                    volumePaint.setStrokeWidth(2);
                    Path amountLinePath = new Path();
                    int i = 0;
                    for (TickRecord tickRecord : trendData.records) {
                        //绘制成交量 每分钟一根柱子
                        float x = (columnWidth / 60.f) * i + leftMargin;
                        // Volume maps linearly, with highVolume at lowerGridTop and zero two rows
                        // lower, near gridBottom. Each bar is a vertical line from there down to
                        // gridBottom.
                        float y = lowerGridTop + halfRowHeight / (highVolume - 0.0f) * (highVolume - tickRecord.volume);
                        // From the third record on, a bar takes the up color when volume rose over
                        // the previous minute and the down color otherwise. The first two bars
                        // keep the paint's initial color.
                        if (i > 1) {
                            long oldValue = trendData.records.get(i - 1).volume;
                            if (oldValue < tickRecord.volume) {
                                volumePaint.setColor(resources2.getColor(R.color.ql_price_up));
                            } else {
                                volumePaint.setColor(resources2.getColor(R.color.ql_price_down));
                            }
                        }
                        canvas.drawLine(x, y, x, gridBottom, volumePaint);//画柱子

                        //绘制金额
                        float y2 = lowerGridTop + halfRowHeight / (highAmount - lowAmount) * (highAmount - tickRecord.curveValue / volumeScale);
                        if (i == 0) {
                            amountLinePath.moveTo(x, y2);
                        } else {
                            amountLinePath.lineTo(x, y2);
                        }
                        i++;
                    }
                    // The curve is stroked after all the bars, in the theme text color, so it sits
                    // above them.
                    volumePaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                    canvas.drawPath(amountLinePath, volumePaint);
                }
            }
        }
    }

    /**
     * 更新 左侧行情 坐标轴
     *
     * @param mData 行情数据
     */
    private void updatePriceLabels(StockQuote mData) {
        // Builds a range that is symmetric about the reference price, using the larger of the
        // day's rise and fall, so the reference lands on the middle row. E.g. reference 1000, high
        // 1050, low 980: the rise of 50 beats the fall of 20, so the labels run from 1050 down to
        // 1000 − 50 = 950, with the reference third.
        priceLabels = new ArrayList<String>();
        int referPrice = mData.stockType == 1 || mData.stockType == 2 ? mData.preClose : mData.preSettle;
        int upIncrease = mData.high - referPrice;
        int downIncrease = referPrice - mData.low;
        priceDecimals = mData.decimals;
        // volumeScale is set only here; when it changes, the amount labels are rebuilt with the
        // new scale.
        int oldScale = volumeScale;
        volumeScale = mData.volumeUnit.shortValue();
        if (volumeScale != oldScale && trendData != null && trendData.records != null) {
            updateVolumeLabels(trendData);
        }
        // A tie also takes this branch. The top label is the high itself and the bottom is its
        // mirror below the reference.
        if (upIncrease >= downIncrease) {
            int rda = PriceUtils.divide(upIncrease, 2);
            priceLabels.add(PriceUtils.format(mData.high, mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(PriceUtils.add(referPrice, rda), mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(referPrice, mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(PriceUtils.subtract(referPrice, rda), mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(PriceUtils.subtract(referPrice, upIncrease), mData.decimals, mData.decimals));
        } else {
            int rda = PriceUtils.divide(downIncrease, 2);
            priceLabels.add(PriceUtils.format(PriceUtils.add(referPrice, downIncrease), mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(PriceUtils.add(referPrice, rda), mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(referPrice, mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(PriceUtils.subtract(referPrice, rda), mData.decimals, mData.decimals));
            priceLabels.add(PriceUtils.format(mData.low, mData.decimals, mData.decimals));
        }
    }

    /**
     * 更新 成交量 坐标轴
     *
     * @param trendData 数据源
     */
    private void updateVolumeLabels(TrendData trendData) {
        // The volume scale is the series maximum, and the amount scale spans the minimum and
        // maximum curveValue. This runs from setTrendData and on a volume-unit change only, so
        // points appended by setRealStock do not widen it.
        if (trendData != null && trendData.records.size() != 0) {
            TickRecord tickRecord = trendData.records.get(0);
            long highVolume = tickRecord.volume;
            long highAmount = tickRecord.curveValue;
            long lowAmount = tickRecord.curveValue;
            for (TickRecord record : trendData.records) {
                highVolume = Math.max(highVolume, record.volume);
            }
            for (TickRecord record : trendData.records) {
                highAmount = Math.max(highAmount, record.curveValue);
                lowAmount = Math.min(lowAmount, record.curveValue);
            }
            volumeLabels = new ArrayList<>();
            volumeLabels.add(String.valueOf(highVolume));
            volumeLabels.add(String.valueOf(PriceUtils.divideLong(highVolume, 2)));
            // The bottom label is empty because the panel's base is zero volume.
            volumeLabels.add("");
            amountLabels = new ArrayList<>();
            // Long division by volumeScale truncates fractions. drawVolumeBars parses entries 0
            // and 2 back as the curve's bounds.
            amountLabels.add(String.valueOf(highAmount / volumeScale));
            amountLabels.add(String.valueOf((highAmount - PriceUtils.divideLong(highAmount - lowAmount, 2)) / volumeScale));
            amountLabels.add(String.valueOf(lowAmount / volumeScale));
        }
    }

    /**
     * 绘制十字线
     */
    private void drawCrosshair(Canvas canvas) {
        if (trendData != null && trendData.records.size() != 0 && priceLabels != null && priceLabels.size() == 5) {
            // Converts the touch position to a minute index over 241 minutes of the plot width.
            // E.g. a 480-pixel plot touched 120 pixels in gives 120 × 241 / 480 = 60.25, so index
            // 60.
            int index = (int) ((touchX - leftMargin) * 241 / ((getWidth() - rightMargin) - leftMargin));
            Logger.d("TrendView", "当前按下241分钟的 第几分钟" + index);
            // A touch past the newest record draws nothing and leaves selectedPoint as it was.
            if (index < 0 || index >= trendData.records.size()) return;
            Paint rossPaint = new Paint();
            rossPaint.setStrokeWidth(2);
            rossPaint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            // The vertical line follows the finger, while the dot below sits on the chosen
            // record's x.
            canvas.drawLine(touchX, topPadding, touchX, upperGridBottom, rossPaint);
            rossPaint.setAntiAlias(true);
            rossPaint.setStyle(Paint.Style.FILL);
            rossPaint.setStrokeWidth(1);
            rossPaint.setColor(resources2.getColor(R.color.ql_price_up));
            float highPrice = (float) (Float.parseFloat(priceLabels.get(0)) * Math.pow(10, priceDecimals));
            float lowPrice = (float) (Float.parseFloat(priceLabels.get(4)) * Math.pow(10, priceDecimals));
            float x = leftMargin + (columnWidth / 60.f) * index;
            selectedPoint = trendData.records.get(index);
            // Places the record's price on the linear scale between the top and bottom labels,
            // marked by a 5px filled dot inside a 10px ring.
            float y = topPadding + upperGridHeight / (highPrice - lowPrice) * (highPrice - selectedPoint.price);
            canvas.drawCircle(x, y, 5, rossPaint);
            rossPaint.setStyle(Paint.Style.STROKE);
            rossPaint.setStrokeWidth(2);
            canvas.drawCircle(x, y, 10, rossPaint);
        }
    }

    /**
     * Stores the touch state and redraws with invalidate, so it must be called on the UI thread;
     * drawCrosshair reads touchX during that draw.
     */
    public void setShowLine(boolean paramBoolean, float x) {
        showCrosshair = paramBoolean;
        touchX = x;
        invalidate();
    }
}
