/*
 * Draws a scrolling candlestick chart with MA5/MA10/MA20 lines, a lower sub-chart for one
 * indicator (volume, MACD, KDJ or RSI), and a tap-to-show crosshair. setData stores the bars and
 * calls recalculate, which sizes the visible window from the plot width and candle pitch, slices
 * visibleKLines, finds the price range and axis labels, computes the moving averages, calls
 * computeIndicator, then updateHover, and finally posts a redraw. onDraw only reads the state left
 * by that pass. Touch input changes moveCount (drag) or candleWidth (pinch) and reruns
 * recalculate. updateHover calls the listener without a null check, so setOnMoveListener must be
 * called before data or touches arrive.
 */
package com.sellalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.bean.KLine;
import com.sellalia.bean.KLineData;
import com.sellalia.bean.MaPoint;
import com.sellalia.utils.IndicatorUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.VolumeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all bars in allKLines and draws only the window [startIndex, lastIndex], counted back from
 * the newest bar by moveCount.
 */
public class KLineView extends KLineBgView {

    private static final String TAG = KLineView.class.getSimpleName();
    private List<String> priceAxisLabels = new ArrayList<>();   //垂直轴标签
    private List<String> spareLabels = new ArrayList<>();
    private Resources resources;
    private List<KLine> allKLines = new ArrayList<>();         //所有K线数据
    private List<KLine> visibleKLines = new ArrayList<>();//当前屏幕显示的K线

    /**
     * Each list holds one MaPoint per visible slot. drawMaLine places entry i at slot i, so the
     * lists must stay aligned with visibleKLines.
     */
    private List<MaPoint> ma5List;
    private List<MaPoint> ma10List;
    private List<MaPoint> ma20List;
    private long scrollOffset;

    /**
     * The starting value is a placeholder; recalculate sets this from plotWidth and the candle
     * pitch, capped at the number of bars.
     */
    private int visibleCount = 27;        //一屏显示个数
    /**
     * Prices are integers, and priceDigits is passed to PriceUtils.formatPrice when they are
     * shown. The pair is the high/low range of the visible bars and sets the main chart's vertical
     * scale.
     */
    private int maxPrice = 0;           //显示K线的最高价格
    private int minPrice = 0;           //显示K线的最低价格

    private long maxAmount = 0;
    private long minAmount = 0;

    /**
     * The last touch position; updateHover maps downX to a bar slot.
     */
    public float downX;
    public float downY;
    /**
     * loadDimens overwrites these defaults from dimension resources. Pinching then changes the
     * width in steps of 2.
     */
    public float candleWidth = 20;          //k线宽度(实体和影线)
    private float candleGap = 2;             //k线间的距离(空白部分)

    /**
     * Distance between two fingers when the second one goes down; it is compared with the distance
     * when a finger lifts to decide zoom direction.
     */
    private double pinchDistance = 0;

    private KLineUpdateListener moveListener;

    public boolean showCrosshair = false;      //是否显示十字线
    /**
     * moved is set once a drag has scrolled at least one bar, so the following ACTION_UP does not
     * show the crosshair. touching is cleared by two-finger gestures so that they neither scroll
     * nor show the crosshair.
     */
    private boolean moved = false;
    private boolean touching = false;          //是否为单指触摸

    /**
     * Kept in the range 0 to totalCount − visibleCount: moveBy keeps it inside, and recalculate
     * clamps it again after zooming or new data.
     */
    private int moveCount = 0;                 //从最新K线回看的偏移根数

    //K线图中需要展示的指标类型,0-vol成交量； 1-MACD平滑移动平均线；2-（KD指标）随机指标；3-相对强弱指数（6日RSI ，12日RSI）
    public int indicatorType = 0;

    /**
     * Footer entries shown as "name:value" by drawSubGrid. computeIndicator rebuilds them for the
     * selected indicator each time it runs.
     */
    List<IndicatorLabel> indicatorLabels = new ArrayList<>();

    public int hoverIndex = 0;

    public int hoverOffset = 0;

    /**
     * Set through setPirceTimes and passed to PriceUtils.formatPrice. A new value only affects
     * labels after the next recalculate.
     */
    public int priceDigits;

    //可见区域的首尾K线索引
    private int startIndex;
    /**
     * The newest visible bar. Indicator footer values and the volume label are read at this index.
     */
    protected int lastIndex = 0;

    /**
     * RSI bounds in the same scale as rsiValues, where 1,000,000 is 100%. They are used only by
     * the RSI drawing, while indicatorMax/indicatorMin serve volume, MACD and KDJ.
     */
    public double rsiMax = 0, rsiMin = 0;
    public long indicatorMax = 0, indicatorMin = 0;

    //指标情形下的指标标签
    protected List<String> indicatorAxisLabels = new ArrayList<>();

    //依次为DIF、DEA值
    private int dif[];
    /**
     * MACD lines, one per bar over the whole data set, because the EMAs need all earlier bars.
     */
    private int dea[];

    //依次为RSV、K、D、J值
    private long rsvValues[];
    /**
     * KDJ values are scaled so that 1,000,000 is 100%, e.g. an RSV of 50% is stored as 500,000.
     */
    private long kValues[];
    private long dValues[];
    private long jValues[];

    //依次为RSI1、RSI2
    private double[][] rsiValues;

    //总个数
    public int totalCount = 0;

    /**
     * Called from every constructor, so candle width, gap and resources are ready before any
     * layout or touch.
     */
    private void loadDimens(Context context) {
        resources = context.getResources();
        candleWidth = context.getResources().getDimension(R.dimen.SPACE_10);
        candleGap = context.getResources().getDimension(R.dimen.SPACE_1);
    }

    public KLineView(Context context) {
        super(context);
        loadDimens(context);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens(context);
    }

    public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
    }

    /**
     * The order of calls sets the layering: candles, then the indicator sub-chart, then the MA
     * lines over the candles, the legend, and the crosshair last so it lies on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);//绘制价格轴标签
        drawBorder(canvas);//绘制指标轴标签
        drawSubGrid(canvas);

        drawExtras(canvas);

        drawIndicatorChart(canvas);//绘制指标曲线
        drawMaLine(canvas, ma5List, resources.getColor(R.color.ql_kline_ma5));
        drawMaLine(canvas, ma10List, resources.getColor(R.color.ql_kline_ma10));
        drawMaLine(canvas, ma20List, resources.getColor(R.color.ql_kline_ma20));
        drawMaLegend(canvas);
        if (showCrosshair) {
            drawCrosshair(canvas);//绘制交叉线
        }
    }

    /** Bars that arrived before the first layout are placed once the plot has a size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculate();
    }

    /**
     * Only stores the value. Labels already built keep the old formatting until recalculate runs
     * again.
     */
    public void setPirceTimes(int times) {
        this.priceDigits = times;
    }

    public void setScrollOffset(long x) {
        scrollOffset = x;
        postInvalidate();
    }

    /**
     * Null or empty data is ignored and the previous bars stay. The list reference itself is kept,
     * not a copy. moveCount is not reset; recalculate clamps it to the new size.
     */
    public void setData(KLineData kLineData) {
        if (kLineData == null || kLineData.kLines.size() == 0) {
            return;
        } else {
            allKLines = kLineData.kLines;
            // Points lastIndex at the newest bar even if recalculate returns early because the
            // plot has no width yet.
            lastIndex = allKLines.size() - 1;
        }
        recalculate();
    }

    //重新计算数据
    public void recalculate() {
        if (allKLines.size() == 0) {
            return;
        }
        // Bars that fit across the plot, e.g. plotWidth 600 with width 10 and gap 1 gives 600/11 =
        // 54. With no layout yet this is 0, and the visible slice stays empty until onSizeChanged
        // calls again.
        visibleCount = (int) (plotWidth / (candleWidth + candleGap));
        totalCount = allKLines.size();
        // With fewer bars than slots, all bars are shown and scrolling is disabled.
        if (visibleCount > totalCount) {
            moveCount = 0;
            visibleCount = totalCount;
        }
        // Keeps the window from running past the oldest bar, e.g. after zooming out widens
        // visibleCount.
        moveCount = Math.min(moveCount, totalCount - visibleCount);
        // The window is counted back from the newest bar. Example: 100 bars, 30 visible, moveCount
        // 5 gives startIndex 65 and lastIndex 94, the bar at the right edge.
        startIndex = totalCount - visibleCount - moveCount; //第一根亮的K线的索引
        lastIndex = startIndex + visibleCount - 1;

        //lastIndex最大值越界修正
        if (lastIndex >= totalCount - 1)
            lastIndex = totalCount - 1;

        Logger.debug(TAG, "mTotalKLines.size():" + totalCount + "startPos:" + startIndex + " mshowKLineNum:" + visibleCount + " moveNum:" + moveCount);
        if (startIndex < 0)
            return;
        // Rebuilds the slice from scratch; the bound check stops at the last bar.
        visibleKLines.clear();
        for (int i = startIndex; i < startIndex + visibleCount; i++) {
            if (i > totalCount - 1) {
                break;
            }
            visibleKLines.add(allKLines.get(i));
        }
        Logger.debug(TAG, "一屏展示的K线数：" + visibleCount);
        if (visibleKLines.size() == 0)
            return;
        // The scan is seeded from the first visible bar, so the range covers only the visible
        // bars.
        maxPrice = visibleKLines.get(0).high;
        minPrice = visibleKLines.get(0).low;

        maxAmount = visibleKLines.get(0).amount;
        for (KLine kLine : visibleKLines) {
            maxPrice = Math.max(maxPrice, kLine.high);
            minPrice = Math.min(minPrice, kLine.low);
            maxAmount = Math.max(maxAmount, kLine.amount);
            minAmount = Math.min(minAmount, kLine.amount);
        }
        // Splits the range into six steps rounded up, giving labels max, max−v, …, max−5v and then
        // the real min, seven in all as drawGrid requires. Example: max 1000, min 875, range 125,
        // v 21 gives 1000, 979, 958, 937, 916, 895, 875.
        int v = PriceUtils.ceilDivide((maxPrice - minPrice), 6);
        //价格轴
        priceAxisLabels.clear();
        for (int i = 0; i <= 5; i++) {
            priceAxisLabels.add(PriceUtils.formatPrice(maxPrice - v * i, priceDigits, priceDigits));
        }
        priceAxisLabels.add(PriceUtils.formatPrice(minPrice, priceDigits, priceDigits));

        // Averages are rebuilt for the current window on every recalculate. The whole bar list is
        // passed together with startIndex and visibleCount.
        ma5List = IndicatorUtils.calcMa(allKLines, 5, startIndex, visibleCount);
        ma10List = IndicatorUtils.calcMa(allKLines, 10, startIndex, visibleCount);
        ma20List = IndicatorUtils.calcMa(allKLines, 20, startIndex, visibleCount);

        // Must run after startIndex, visibleCount and lastIndex are final, since every indicator
        // scans and labels by them. updateHover then maps the touch onto the new window.
        computeIndicator();
        updateHover();
        postInvalidate();
    }

    /**
     * Fills the arrays and value range for the selected indicator and rebuilds its footer labels
     * and single mid-range axis label. MACD, KDJ and RSI are computed over all bars, because each
     * smoothing step depends on the one before, and only then scanned over the visible window for
     * bounds. Volume works on the visible bars only.
     */
    private void computeIndicator() {
        switch (indicatorType) {
            case 0:  //成交量
                //VOL初始化和坐标轴
                visibleKLines.clear();
                for (int i = startIndex; i < startIndex + visibleCount; i++) {
                    if (i > totalCount - 1) {
                        break;
                    }
                    visibleKLines.add(allKLines.get(i));
                }
                // The maximum is seeded from the data and indicatorMin from 0, so it can only
                // decrease here.
                indicatorMax = visibleKLines.get(0).volume;
                indicatorMin = 0;
                for (KLine kLine : visibleKLines) {
                    indicatorMax = Math.max(indicatorMax, kLine.volume);
                    indicatorMin = Math.min(indicatorMin, kLine.volume);
                }

                //初始化VOL的指标页脚标签(最新值VOL)
                indicatorLabels.clear();
                // The text color comes from the skin manager, so it follows the active skin.
                int v = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);
                // Shows the volume of the newest visible bar, cast to int for formatting.
                IndicatorLabel indicatorLabel = new IndicatorLabel(this, v, "\u6210\u4ea4\u91cf", PriceUtils.formatPrice((int) allKLines.get(lastIndex).volume, 0, 0));
                indicatorLabels.add(indicatorLabel);

                //初始化VOL子视图的坐标轴标签
                indicatorAxisLabels.clear();
                // A single axis label at the middle of the range, e.g. max 9000 and min 0 give
                // 4500, passed through VolumeFormatter.
                indicatorAxisLabels.add(VolumeFormatter.format(PriceUtils.formatPrice((int) (indicatorMax / 2 + indicatorMin / 2), 0, 0), 1));
                break;
            case 1:  //MACD

                // Evaluates to 26. beginCalIndex below is derived from it.
                int lastMacdIndex = Math.max(12, 26);
                //依次为EMA12、EMA26、DEA、DIF
                int ema12[] = new int[totalCount];
                int ema26[] = new int[totalCount];
                dea = new int[totalCount];
                this.dif = new int[totalCount];

                //从第一个k线开始算
                for (int i = 0; i < totalCount; ++i) {
                    //分别初始化为收盘价
                    ema12[i] = allKLines.get(i).close;
                    ema26[i] = allKLines.get(i).close;
                }

                //计算EMA12，EMA26
                IndicatorUtils.calcEma(ema12, totalCount, 12);
                IndicatorUtils.calcEma(ema26, totalCount, 26);

                //计算DIF
                for (int i = 0; i < totalCount; ++i) {
                    // DIF is the short EMA minus the long EMA, per bar.
                    dif[i] = ema12[i] - ema26[i];
                }

                //初始化为DIF，计算DEA
                System.arraycopy(dif, 0, dea, 0, totalCount);
                IndicatorUtils.calcEma(dea, totalCount, 9);

                int beginCalIndex = Math.max(lastMacdIndex - startIndex, 0);

                // Both bounds start at 0, so the range always contains zero and the zero line
                // drawn in the sub-chart falls within it.
                indicatorMax = 0;
                indicatorMin = 0;
                for (int i = 0; i < visibleCount; ++i) {
                    int dif = this.dif[startIndex + i];
                    indicatorMax = Math.max(indicatorMax, dif);
                    indicatorMin = Math.min(indicatorMin, dif);
                }

                beginCalIndex = Math.max(lastMacdIndex + 9 - startIndex, 0);
                for (int i = 0; i < visibleCount; ++i) {
                    int dea = this.dea[startIndex + i];
                    indicatorMax = Math.max(indicatorMax, dea);
                    indicatorMin = Math.min(indicatorMin, dea);

                    // The histogram value is twice DIF minus DEA, the same formula the drawing
                    // uses.
                    int macd = (this.dif[startIndex + i] - this.dea[startIndex + i]) * 2;
                    indicatorMax = Math.max(indicatorMax, macd);
                    indicatorMin = Math.min(indicatorMin, macd);
                }
                // Both bounds start at zero, so they can only be equal when every visible value is
                // 0. Padding by 100 keeps the drawing's divisor non-zero.
                if (indicatorMax <= indicatorMin) {
                    indicatorMax = indicatorMin + 100;
                }

                //修改MACD指标页脚标签
                indicatorLabels.clear();
                indicatorLabel = new IndicatorLabel(this, Color.BLACK, "MACD(12,26,9)  D", PriceUtils.formatPrice(dif[lastIndex], priceDigits, 2));
                indicatorLabels.add(indicatorLabel);
                indicatorLabel = new IndicatorLabel(this, Color.BLUE, "M", PriceUtils.formatPrice(dea[lastIndex], priceDigits, 2));
                indicatorLabels.add(indicatorLabel);
                indicatorLabel = new IndicatorLabel(this, Color.MAGENTA, "D-M", PriceUtils.formatPrice((dif[lastIndex] - dea[lastIndex]) * 2, priceDigits, 2));
                indicatorLabels.add(indicatorLabel);

                //修改MACD子视图的坐标轴标签
                indicatorAxisLabels.clear();
                indicatorAxisLabels.add(PriceUtils.formatPrice((int) (indicatorMax / 2 + indicatorMin / 2), priceDigits, 2));
                break;
            case 2:  //KDJ

                rsvValues = new long[totalCount];
                kValues = new long[totalCount];
                dValues = new long[totalCount];
                jValues = new long[totalCount];

                int lastNHigh, lastNLow;
                for (int i = 0; i < totalCount; ++i) {
                    //最新最大最小更新
                    lastNHigh = allKLines.get(i).high;
                    lastNLow = allKLines.get(i).low;
                    // Looks back over up to 8 earlier bars, a 9-bar window, with fewer bars at the
                    // start, e.g. bar 3 uses bars 0 to 3.
                    int days = Math.min(i, 8);
                    for (int x = 0; x < days; ++x) {
                        //近9天数据进行对比，获取最高、最低价（向前回溯）
                        lastNHigh = Math.max(lastNHigh, allKLines.get(i - x - 1).high);
                        lastNLow = Math.min(lastNLow, allKLines.get(i - x - 1).low);
                    }


                    int tmp = lastNHigh - lastNLow;
                    if (tmp > 0) {
                        // RSV in percent × 10,000, e.g. close 105, low 100, high 110 gives 5 ×
                        // 1,000,000 / 10 = 500,000 (50%). With no range it is set to 100%.
                        rsvValues[i] = ((allKLines.get(i).close - lastNLow) * 100L) * 10000 / tmp;
                    } else {
                        rsvValues[i] = 10000 * 100;
                    }
                }

                //K = (2*前一日K值+当日RSV)/3
                kValues[0] = rsvValues[0]; //初始化为rsv
                for (int i = 1; i < totalCount; ++i) {
                    // Adding 1 before dividing by 3 rounds a remainder of 2 upward, e.g. previous
                    // K 0 and RSV 1,000,000 give 333,333.
                    kValues[i] = (kValues[i - 1] * 2 + rsvValues[i] + 1) / 3;
                }
                //D = (2*前一日D值+当日K值)/3
                dValues[0] = kValues[0]; //初始化为K
                for (int i = 1; i < totalCount; ++i) {
                    dValues[i] = (dValues[i - 1] * 2 + kValues[i] + 1) / 3;
                }
                //J = 3*K-2*D
                for (int i = 0; i < totalCount; ++i) {
                    // J is not bounded to 0–100% and can run outside the K and D range.
                    jValues[i] = kValues[i] * 3 - 2 * dValues[i];
                }

                // The maximum starts at 0 and the minimum at the first visible K, then K, D and J
                // are all scanned across the window.
                indicatorMax = 0;
                Logger.info("KLineView", "startPos = " + startIndex + ", K.length = " + kValues.length);
                indicatorMin = kValues[startIndex];
                for (int i = 0; i < visibleCount; ++i) {
                    indicatorMax = Math.max(indicatorMax, kValues[startIndex + i]);
                    indicatorMax = Math.max(indicatorMax, dValues[startIndex + i]);
                    indicatorMax = Math.max(indicatorMax, jValues[startIndex + i]);
                    indicatorMin = Math.min(indicatorMin, kValues[startIndex + i]);
                    indicatorMin = Math.min(indicatorMin, dValues[startIndex + i]);
                    indicatorMin = Math.min(indicatorMin, jValues[startIndex + i]);
                }

                //更新KDJ指标界面label
                indicatorLabels.clear();
                // Labels use the values at the newest visible bar. The long values are cast to int
                // for formatting.
                indicatorLabel = new IndicatorLabel(this, Color.BLACK, "KDJ(9,3,3)  K", PriceUtils.formatPrice((int) kValues[lastIndex], priceDigits, 2));
                indicatorLabels.add(indicatorLabel);
                indicatorLabel = new IndicatorLabel(this, Color.BLUE, "D", PriceUtils.formatPrice((int) dValues[lastIndex], priceDigits, 2));
                indicatorLabels.add(indicatorLabel);
                indicatorLabel = new IndicatorLabel(this, Color.MAGENTA, "J", PriceUtils.formatPrice((int) jValues[lastIndex], priceDigits, 2));
                indicatorLabels.add(indicatorLabel);

                //更新KDJ指标界面坐标轴
                indicatorAxisLabels.clear();
                indicatorAxisLabels.add(PriceUtils.formatPrice((int) (indicatorMax / 2 + indicatorMin / 2), priceDigits, 2));
                break;
            case 3: //RSI
                int[] rsiPeriods = new int[]{6, 12};
                //依次为RSI1、RSI2
                rsiValues = new double[2][totalCount];
                //上涨幅度与涨跌幅绝对值
                long[] UD = new long[totalCount];
                long[] FBS = new long[totalCount];
                long[][] smmaVariates = new long[2][totalCount];

                // Seeding with the first close makes the first change 0.
                int closeTemp = allKLines.get(0).close;
                for (int i = 0; i < totalCount; ++i) {
                    int closePrice = allKLines.get(i).close;
                    // Price change scaled by 10,000. UD keeps only gains, FBS the absolute change.
                    long sum = (closePrice - closeTemp) * 10000L;
                    UD[i] = Math.max(sum, 0);
                    FBS[i] = sum >= 0 ? sum : -sum;
                    closeTemp = closePrice;
                }
                for (int RSIIndex = 0; RSIIndex < 2; ++RSIIndex) {
                    // Recopied for each period, because calcSma smooths the arrays in place and
                    // the raw series is needed again.
                    System.arraycopy(UD, 0, smmaVariates[0], 0, totalCount);
                    System.arraycopy(FBS, 0, smmaVariates[1], 0, totalCount);
                    IndicatorUtils.calcSma(smmaVariates[0], totalCount, rsiPeriods[RSIIndex], 1);
                    IndicatorUtils.calcSma(smmaVariates[1], totalCount, rsiPeriods[RSIIndex], 1);
                    rsiValues[RSIIndex][0] = 0;
                    for (int i = 1; i < totalCount; ++i) {
                        if (smmaVariates[1][i] > 0) {
                            // RSI as average gain over average absolute change × 1,000,000,
                            // rounded by adding half the divisor, e.g. 3 and 4 give (3,000,000 +
                            // 2) / 4 = 750,000 (75%).
                            rsiValues[RSIIndex][i] = (int) (((smmaVariates[0][i] * 1000000) + (smmaVariates[1][i] / 2)) / (smmaVariates[1][i]));
                        } else {
                            // With no movement yet, the previous RSI is carried forward.
                            rsiValues[RSIIndex][i] = rsiValues[RSIIndex][i - 1];
                        }
                    }
                }

                // Seeded from the bar after startIndex (clamped to the last bar), and the scan
                // starts at q = 1, so the first visible bar does not affect the bounds.
                rsiMax = rsiValues[0][Math.min(startIndex + 1, totalCount - 1)];
                rsiMin = rsiMax;
                for (int i = 0; i < 2; ++i) {
                    for (int q = 1; q < visibleCount; ++q) {
                        double rsiTmp = rsiValues[i][startIndex + q];
                        rsiMax = Math.max(rsiMax, rsiTmp);
                        rsiMin = Math.min(rsiMin, rsiTmp);
                    }
                }
                // A flat window is widened by 10,000 so the drawing scale has a non-zero divisor.
                if (rsiMax <= rsiMin) {
                    rsiMax = rsiMin + 10000;
                }
                // The range always spans at least 200,000 to 800,000, i.e. 20% to 80%.
                if (rsiMax < 800000) rsiMax = 800000;
                if (rsiMin > 200000) rsiMin = 200000;

                //更新指标界面label
                indicatorLabels.clear();
                indicatorLabel = new IndicatorLabel(this, Color.BLACK, "RSI(" + rsiPeriods[0] + "," + rsiPeriods[1] + ")  RSI1", PriceUtils.formatPrice((int) rsiValues[0][lastIndex], priceDigits, 0));
                indicatorLabels.add(indicatorLabel);
                indicatorLabel = new IndicatorLabel(this, Color.BLUE, "RSI2", PriceUtils.formatPrice((int) rsiValues[1][lastIndex], priceDigits, 0));
                indicatorLabels.add(indicatorLabel);

                //更新指标界面坐标轴
                indicatorAxisLabels.clear();
                indicatorAxisLabels.add(PriceUtils.formatPrice((int) (rsiMax / 2 + rsiMin / 2), priceDigits, 0));
                break;
        }
    }

    /**
     * Maps downX to a 1-based slot: truncate (downX − plotLeft) / pitch, then step up by one when
     * the touch is at least half a gap past that slot start. Example: plotLeft 50, width 10, gap
     * 1, downX 80 gives 30/11 = 2, remainder 8 ≥ 0.5, so slot 3, whose candle spans 73–83.
     * selectedKLineIndex is also 1-based.
     */
    public void updateHover() {
        selectedPosition = (int) ((downX - plotLeft) / (candleGap + candleWidth));

        //当前十字线落在蜡烛图中间,而非边缘
        if (downX - (selectedPosition * (candleGap + candleWidth) + plotLeft) >= candleGap / 2) {
            selectedPosition++;
            selectedKLineIndex = startIndex + selectedPosition;
        } else {
            selectedKLineIndex = startIndex + selectedPosition;
        }

        // Clamped to the 1-based range 1..totalCount, so getCurrentKLine can subtract one.
        if (selectedKLineIndex > totalCount) {
            selectedKLineIndex = totalCount;
            selectedPosition = selectedKLineIndex - startIndex;
        }
        if (selectedKLineIndex < 1) {
            selectedKLineIndex = 1;
            selectedPosition = 1;
        }

        // The centre of the selected slot: 3 × 11 − 5 + 50 = 78 in the example, the middle of
        // 73–83. drawCrosshair uses the same formula.
        float hoverX = selectedPosition * (candleGap + candleWidth) - candleWidth / 2 + plotLeft;
        // Called on every update, even with the crosshair hidden, so the listener can also hide
        // its popup.
        moveListener.onKLineUpdate(showCrosshair, getCurrentKLine(), hoverX, centerX, chartTop);

        if (showCrosshair) {
            Logger.debug(TAG, "显示悬浮框");
        }
    }

    /**
     * Draws nothing unless exactly seven labels exist. Label i is drawn at topSpacing + gridUnit ×
     * i, right-aligned 6 px left of plotLeft.
     */
    private void drawGrid(Canvas canvas) {
        if (priceAxisLabels == null || priceAxisLabels.size() != 7) {
            return;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        for (int index = 0; index < 7; index++) {
            int s2 = 6;
            float textX = plotLeft - measureTextWidth(paint, priceAxisLabels.get(index)) - s2;
            float textY = topSpacing + gridUnit * index + (getTextHeight(paint) / 2.0F) - s2;
            paint.setColor(Color.GRAY);
            canvas.drawText(priceAxisLabels.get(index), textX, textY, paint);
        }
    }

    /**
     * Each label is placed 6 px left of plotLeft, the first one and a half grid units below
     * subChartTop, then one grid unit apart.
     */
    private void drawBorder(Canvas canvas) {
        if (indicatorAxisLabels == null) return;

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        int i = 0;
        for (int index = 0; index < indicatorAxisLabels.size() && i < indicatorAxisLabels.size(); ++index, ++i) {
            float textWidth = measureTextWidth(paint, indicatorAxisLabels.get(i));
            float textX = plotLeft - textWidth - 6;
            float textY = subChartTop + gridUnit * (i + 1) + gridUnit / 2.0F + getTextHeight(paint) / 2.0F - 6;
            paint.setColor(Color.GRAY);
            canvas.drawText(indicatorAxisLabels.get(i), textX, textY, paint);
        }
    }

    /**
     * Labels run left to right from just past buttonWidth. The gap before label i is 10 × i px, so
     * 10 before the second label and 20 before the third.
     */
    private void drawSubGrid(Canvas canvas) {
        if (indicatorLabels == null || indicatorLabels.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float lastEndPosition = plotLeft + 1 + buttonWidth;
        for (int index = 0; index < indicatorLabels.size(); index++) {
            paint.setColor(indicatorLabels.get(index).color);
            float textX = lastEndPosition + index * 10;
            // The baseline sits in the band of height bottomSpacing below chartBottom.
            float textY = chartBottom + (bottomSpacing - getTextHeight(paint)) / 2.0F + textSize;
            canvas.drawText(indicatorLabels.get(index).name + ":" + indicatorLabels.get(index).value, textX, textY, paint);
            lastEndPosition = textX + measureTextWidth(paint, indicatorLabels.get(index).name + ":" + indicatorLabels.get(index).value);
        }
    }

    /**
     * Draws one candle per visible bar. y = topSpacing + (sectionSixHeight / price range) ×
     * (maxPrice − price), so maxPrice maps to topSpacing and higher prices sit higher.
     */
    private void drawExtras(Canvas canvas) {
        if (visibleKLines.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        int deltaPrice = maxPrice - minPrice;
        int index = 0;
        for (KLine kLine : visibleKLines) {
            float top, bottom;
            // Bars with close ≥ open use the up color. In both branches, top is taken from the
            // higher of open and close.
            if (kLine.open <= kLine.close) {
                paint.setColor(resources.getColor(R.color.ql_price_up));
                top = topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.close);
                bottom = topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.open);
            } else {
                paint.setColor(resources.getColor(R.color.ql_price_down));
                top = topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.open);
                bottom = topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.close);
            }
            // Slot i spans plotLeft + w·i + g·(i+1) to plotLeft + w·(i+1) + g·(i+1), e.g. i = 0, w
            // 10, g 1 gives 51–61.
            float left = plotLeft + candleWidth * index + candleGap * (index + 1);
            float right = plotLeft + candleWidth * (index + 1) + candleGap * (index + 1);
            // Bodies under 10 price units are drawn as a horizontal line at the body top, not as a
            // rectangle.
            if (kLine.open == kLine.close || Math.abs(kLine.open - kLine.close) < 10) {
                canvas.drawLine(left, top, right, top, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }

            //影线
            canvas.drawLine(right - candleWidth / 2, topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.high),
                    right - candleWidth / 2, topSpacing + (sectionSixHeight / deltaPrice) * (maxPrice - kLine.low), paint);
            index++;
        }
    }

    /**
     * Draws the points in slot order. Invalid points and points outside the visible price range
     * are skipped, and the next drawn point is joined to the last one with lineTo, so gaps are
     * bridged, not broken.
     */
    private void drawMaLine(Canvas canvas, List<MaPoint> maPointList, int color) {
        if (maPointList == null || maPointList.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setPathEffect(new CornerPathEffect(2));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(color);

        Path path = new Path();
        int index = 0;
        int deltaPrice = maxPrice - minPrice;
        boolean started = false;
        for (MaPoint maPoint : maPointList) {
            // The x coordinate is the slot centre, the same as the candle wick.
            float endR = plotLeft + candleWidth * (index + 1) + candleGap * (index + 1) - candleWidth / 2;
            float m_nHSpace = topSpacing;
            float y = m_nHSpace + (sectionSixHeight / deltaPrice) * (maxPrice - maPoint.value);
            if (!maPoint.valid || maPoint.value < minPrice || maPoint.value > maxPrice) {
                //无效或超出价格范围时不绘制
            } else {
                float x = endR;
                if (!started) {
                    path.moveTo(x, y);
                    started = true;
                } else {
                    path.lineTo(x, y);
                }
            }
            index++;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * The MA5 text shows the last entry of ma5List; the MA10 and MA20 texts read the entry at the
     * same position in their lists. Each text is shifted right by the measured widths of the texts
     * before it plus 10 px per gap.
     */
    private void drawMaLegend(Canvas canvas) {
        if (ma5List == null || ma5List.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(resources.getColor(R.color.ql_kline_ma5));
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float startPosition = plotLeft + 1 + buttonWidth;
        float textX = startPosition;
        float textY = (topSpacing - getTextHeight(paint)) / 2.0F + textSize;
        String textMa5 = "MA5: " + PriceUtils.formatPrice(ma5List.get(ma5List.size() - 1).value, priceDigits, priceDigits);
        canvas.drawText(textMa5, textX, textY, paint);

        if (ma10List == null || ma10List.size() == 0) {
            return;
        }
        paint.setColor(resources.getColor(R.color.ql_kline_ma10));
        textX = buttonWidth + (plotLeft + 1) + measureTextWidth(paint, textMa5) + 10;
        String textMa10 = "MA10: " + PriceUtils.formatPrice(ma10List.get(ma5List.size() - 1).value, priceDigits, priceDigits);
        canvas.drawText(textMa10, textX, textY, paint);

        if (ma20List == null || ma20List.size() == 0) {
            return;
        }
        paint.setColor(resources.getColor(R.color.ql_kline_ma20));
        textX = buttonWidth + (plotLeft + 1) + measureTextWidth(paint, textMa5) + measureTextWidth(paint, textMa10) + 20;
        String textMa20 = "MA20: " + PriceUtils.formatPrice(ma20List.get(ma5List.size() - 1).value, priceDigits, priceDigits);
        canvas.drawText(textMa20, textX, textY, paint);
    }

    /**
     * 1-based bar index and slot, both set by updateHover. getCurrentKLine subtracts one from the
     * index.
     */
    private int selectedKLineIndex = -1;
    private int selectedPosition = 0;

    /**
     * A touch outside bounds hides the crosshair, notifies the listener and falls back to View
     * handling. Any touch inside is consumed, and the parent is told not to intercept it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;

        //触摸点不在K线区域内
        if (!bounds.contains((int) event.getX(), (int) event.getY())) {
            showCrosshair = false;
            updateHover();
            consumed = super.onTouchEvent(event);
        } else {
            int typeXY = event.getPointerCount();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.debug(TAG, "ACTION_DOWN");
                    downX = event.getX();
                    downY = event.getY();
                    touching = true;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    float x = event.getX();
                    event.getY();
                    // While the crosshair is shown, a single finger drags the crosshair instead of
                    // scrolling the chart.
                    if (showCrosshair && touching) {
                        downX = x;
                        updateHover();
                        Logger.debug(TAG, "ACTION_MOVE");
                    } else {
                        float stepX = x - downX;
                        // A move must exceed 20 px. downX is then reset, so each further 20+ px of
                        // travel scrolls one more bar.
                        if (Math.abs(stepX) > 20 && touching) {
                            //一次Move只移动一根K线
                            downX = x;
                            moved = true;
                            if (downX > plotLeft) {
                                moveBy(stepX);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.debug(TAG, "ACTION_UP");
                    // A tap without scrolling shows the crosshair at the tap position; after a
                    // scroll it stays hidden.
                    if (moved) {
                        //滑动后不显示十字线
                        showCrosshair = false;
                    } else if (touching) {
                        //未滑动则显示十字线
                        showCrosshair = true;
                        updateHover();
                    }
                    break;
                default:
                    // When a second finger lands, the crosshair is hidden and single-finger
                    // handling is turned off, and the starting finger distance is recorded for the
                    // zoom check when a finger lifts.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == typeXY) {
                        //隐藏十字线
                        showCrosshair = false;
                        touching = false;
                        //获取各触点坐标
                        for (int index = 0; index < typeXY; ++index) {
                            float oldDistX = event.getX(index);
                            float oldDistY = event.getY(index);
                            new Point((int) oldDistX, (int) oldDistY);
                        }
                        //当有两个手指按在屏幕上时，计算两指之间的距离
                        int distX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                        int distY = Math.abs((int) event.getY(0) - (int) event.getY(1));

                        pinchDistance = Math.sqrt(((double) distX * distX) + (double) distY * distY);
                    } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && 2 == typeXY) {
                        //隐藏十字线
                        showCrosshair = false;
                        touching = false;
                        //获取各触点坐标
                        for (int index = 0; index < typeXY; ++index) {
                            float oldDistX = event.getX(index);
                            float oldDistY = event.getY(index);
                            new Point((int) oldDistX, (int) oldDistY);
                        }

                        //当有两个手指按在屏幕上时，计算两指之间的距离
                        int distX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                        int distY = Math.abs((int) event.getY(0) - (int) event.getY(1));
                        // A larger distance than at the start widens candles by 2 while width ≤ 30
                        // (so at most 32); otherwise they narrow by 2 while width ≥ 4 (so at least
                        // 2). recalculate then refits visibleCount to the new pitch.
                        if (Math.sqrt(((double) distX * distX) + (double) distY * distY) > pinchDistance) {
                            //要放大了
                            Logger.debug(TAG, "放大");
                            if (candleWidth <= 30) {
                                candleWidth += 2;
                                recalculate();
                            }
                        } else {
                            Logger.debug(TAG, "缩小");
                            //要缩小了
                            if (candleWidth >= 4) {
                                candleWidth -= 2;
                                recalculate();
                            }
                        }
                        Logger.debug("rectW:" + candleWidth);
                    }
                    break;
            }
            // Stops a scrolling parent from taking horizontal drags away from the chart.
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return consumed;
    }

    /**
     * Only the sign of stepX matters. A rightward drag moves one bar back in time, up to
     * totalCount − visibleCount; a leftward drag moves one bar forward, down to 0.
     */
    private void moveBy(float stepX) {
        Logger.debug("moveNum:" + moveCount + " moveLen:" + stepX);
        if (stepX >= 0) {
            Logger.debug("moveNum:" + moveCount + " total len:" + allKLines.size() + " show len:" + visibleCount);
            if (moveCount < allKLines.size() - visibleCount) {
                moveCount++;
            }
        } else {
            if (moveCount <= 0) {
                return;
            }
            moveCount--;
        }
        if (moveCount >= 0) {
            recalculate();
        }
    }

    /**
     * Draws the selected indicator in the sub-chart using the bounds from computeIndicator.
     * Volume, MACD and KDJ scale by indicatorMax − indicatorMin, and RSI by rsiMax − rsiMin.
     */
    private void drawIndicatorChart(Canvas canvas) {
        if (visibleKLines.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        long indicatorTmp = indicatorMax - indicatorMin;
        float ratio = (sectionThreeHeight / indicatorTmp);

        switch (indicatorType) {
            case 0: //成交量
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.FILL);
                int index = 0;
                for (KLine kLine : visibleKLines) {
                    if (kLine.open <= kLine.close) {
                        paint.setColor(resources.getColor(R.color.ql_price_up));
                    } else {
                        paint.setColor(resources.getColor(R.color.ql_price_down));
                    }
                    // A volume bar runs from its scaled height down to subChartBottom, in the same
                    // slot as its candle.
                    float top = subChartTop + (indicatorMax - kLine.volume) * ratio;
                    float bottom = subChartBottom;
                    float left = plotLeft + candleWidth * index + candleGap * (index + 1);
                    float right = plotLeft + candleWidth * (index + 1) + candleGap * (index + 1);
                    canvas.drawRect(left, top, right, bottom, paint);
                    index++;
                }
                break;
            case 1: //MACD
                //DIF起点
                int startPos = 0 + startIndex;
                float currentCandle1 = plotLeft + (candleWidth + candleGap) * 0;
                float startX1 = currentCandle1 + candleWidth / 2;
                // For MACD, point i sits at plotLeft + i × pitch + w/2, and y = subChartBottom −
                // round((value − min) × height / range), so the minimum lies on the bottom edge.
                float startY1 = subChartBottom - (int) ((dif[startPos] - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);

                //计算零线的位置
                float zeroLinePosY = subChartBottom - (int) ((0L - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);

                //画虚线
                Path zLinePath = new Path();
                if (zeroLinePosY > subChartTop && zeroLinePosY < subChartBottom) {
                    paint.setAntiAlias(false);
                    paint.setColor(Color.GRAY);
                    paint.setStyle(Paint.Style.STROKE);
                    PathEffect effect = new DashPathEffect(new float[]{4, 4, 4, 4}, 0);
                    paint.setPathEffect(effect);
                    zLinePath.moveTo(plotLeft, zeroLinePosY);
                    zLinePath.lineTo(plotLeft + plotWidth, zeroLinePosY);
                    canvas.drawPath(zLinePath, paint);
                }

                //画dif
                Path path1 = new Path();
                paint.setAntiAlias(true);
                path1.moveTo(startX1, startY1);
                for (int i = 1; i < visibleCount - 0; ++i) {
                    startX1 += candleWidth + candleGap;

                    int posY = (int) ((dif[startPos + i] - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);
                    path1.lineTo(startX1, subChartBottom - posY);
                }
                paint.setColor(Color.BLUE);
                PathEffect cornerPathEffect = new CornerPathEffect(3);
                paint.setPathEffect(cornerPathEffect);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawPath(path1, paint);

                //DEA起点
                startPos = 0 + startIndex;
                float currentCandle5 = plotLeft + (candleWidth + candleGap) * 0;
                float startX5 = currentCandle5 + candleWidth / 2;
                float startY5 = subChartBottom - (int) ((dea[startPos] - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);

                //画dea
                Path path5 = new Path();
                path5.moveTo(startX5, startY5);
                for (int i = 1; i < visibleCount - 0; ++i) {
                    startX5 += candleWidth + candleGap;

                    int posY = (int) ((dea[startPos + i] - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);
                    path5.lineTo(startX5, subChartBottom - posY);
                }
                paint.setColor(Color.MAGENTA);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawPath(path5, paint);

                //画出柱状图
                paint.setAntiAlias(false);
                float currentCandle4 = plotLeft + (candleWidth + candleGap) * 0;
                float currentX4 = currentCandle4 + candleWidth / 2;
                for (int i = 0; i < visibleCount - 0; ++i) {
                    int macd = (dif[startPos + i] - dea[startPos + i]) * 2;
                    float y4 = subChartBottom - (int) ((macd - indicatorMin) * sectionThreeHeight / indicatorTmp + 0.5);
                    if (macd > 0) {
                        paint.setColor(resources.getColor(R.color.ql_price_up));
                    } else {
                        paint.setColor(resources.getColor(R.color.ql_price_down));
                    }
                    paint.setStrokeWidth(2);
                    canvas.drawLine(currentX4, zeroLinePosY, currentX4, y4, paint);
                    currentX4 += candleWidth + candleGap;
                }

                break;
            case 2: //KDJ
                //绘制K值曲线
                float currentCandle = plotLeft;
                float currentX = currentCandle + candleWidth / 2;
                float startYk = subChartBottom - (int) ((kValues[startIndex] - indicatorMin) * ratio + 0.5);
                Path kPath = new Path();
                kPath.moveTo(currentX, startYk);
                for (int i = 1; i < visibleCount; ++i) {
                    currentX += candleWidth + candleGap;
                    float y2 = subChartBottom - (int) ((kValues[startIndex + i] - indicatorMin) * ratio + 0.5);
                    kPath.lineTo(currentX, y2);
                }
                paint.setAntiAlias(true);

                paint.setStrokeWidth(2);
                paint.setColor(Color.BLACK);
                cornerPathEffect = new CornerPathEffect(3);
                paint.setPathEffect(cornerPathEffect);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(kPath, paint);


                //绘制D值曲线
                currentCandle = plotLeft;
                currentX = currentCandle + candleWidth / 2;
                float startYd = subChartBottom - (int) ((dValues[startIndex] - indicatorMin) * ratio + 0.5);
                Path dPath = new Path();
                dPath.moveTo(currentX, startYd);
                for (int i = 1; i < visibleCount; ++i) {
                    currentX += candleWidth + candleGap;
                    float y2 = subChartBottom - 1 - (int) ((dValues[startIndex + i] - indicatorMin) * ratio + 0.5);
                    dPath.lineTo(currentX, y2);
                }
                paint.setColor(Color.BLUE);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(dPath, paint);

                //绘制J值曲线
                currentCandle = plotLeft;
                currentX = currentCandle + candleWidth / 2;
                float startYj = subChartBottom - (int) ((jValues[startIndex] - indicatorMin) * ratio + 0.5);
                Path jPath = new Path();
                jPath.moveTo(currentX, startYj);
                for (int i = 1; i < visibleCount; ++i) {
                    currentX += candleWidth + candleGap;
                    float y2 = subChartBottom - (int) ((jValues[startIndex + i] - indicatorMin) * ratio + 0.5);
                    jPath.lineTo(currentX, y2);
                }
                paint.setColor(Color.MAGENTA);
                paint.setStrokeWidth(2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(jPath, paint);

                break;
            case 3: //RSI
                // Each RSI line starts its path at its first point inside the sub-chart. Points
                // outside are skipped, and later points still join on.
                int[] color = new int[]{0xFF0000FF, 0xFFFF00FF};
                for (int i = 0; i < 2; ++i) {
                    float x2 = plotLeft + candleWidth / 2;
                    Path rsiPath = new Path();
                    boolean isF = true;
                    for (int j = 0; j < visibleCount; ++j) {
                        float y2 = subChartBottom - (int) ((rsiValues[i][startIndex + j] - rsiMin) * sectionThreeHeight / (rsiMax - rsiMin) + 0.5);

                        //绘制中的的点范围校验
                        float top = subChartTop;
                        float bottom = subChartBottom;
                        if (y2 >= top && y2 <= bottom) {
                            if (1 == (isF ? 1 : 0)) {
                                isF = false;
                                rsiPath.moveTo(x2, y2);
                            } else {
                                rsiPath.lineTo(x2, y2);
                            }
                        }

                        x2 += candleWidth + candleGap;
                    }

                    paint.setAntiAlias(true);

                    paint.setColor(color[i]);
                    PathEffect pe = new CornerPathEffect(3);
                    paint.setPathEffect(pe);
                    paint.setStrokeWidth(2);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(rsiPath, paint);
                }
                break;
        }

    }

    /**
     * setLayerType switches the whole view to a software layer, not just this line, and it is
     * called on every draw that shows the crosshair.
     */
    private void drawCrosshair(Canvas canvas) {
        Paint paint = new Paint();
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setPathEffect(dashEffect);
        float offset = candleWidth / 2;
        // Uses the same slot-centre formula as hoverX in updateHover, so the line matches the
        // position reported to the listener.
        float x = selectedPosition * (candleWidth + candleGap) - offset;
        float positionX = plotLeft + x;
        canvas.drawLine(positionX, topSpacing, positionX, chartBottom, paint);
    }

    /**
     * Returns null only when there are no bars. Otherwise it converts the 1-based
     * selectedKLineIndex to a list index.
     */
    public KLine getCurrentKLine() {
        return allKLines.size() < 1 ? null : allKLines.get(selectedKLineIndex - 1);
    }

    /**
     * Must be set before data or touches arrive, because updateHover calls the listener directly.
     */
    public void setOnMoveListener(KLineUpdateListener listener) {
        moveListener = listener;
    }

    /** Redraws with the current crosshair state and tells the listener, e.g. after showCrosshair was cleared. */
    public void refresh() {
        updateHover();
        postInvalidate();
    }

    /**
     * Does the same as refresh.
     */
    public void redraw() {
        refresh();
    }
}
