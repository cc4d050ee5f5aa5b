/*
 * Draws the fixed frame of a two-pane chart: a bordered main chart with five dashed rows and,
 * below a gap, a bordered sub chart with one dashed middle line. onMeasure takes the full offered
 * size and calls layoutChart. layoutChart splits the usable height into nine units, six for the
 * main chart and three for the sub chart, and stores the edges that onDraw then uses. The vertical
 * edges and section heights are static fields, so every instance shares them and the one laid out
 * last sets them. init loads spacing and text size from dimension resources, replacing the field
 * defaults.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.anxin.qqb.R;

public class KLineBgView extends View {
    public int viewWidth;//控件宽
    public int viewHeight;//控件高
    public static float sectionThreeHeight;//副图高
    public static float chartTop;//线图顶部位置, pixel
    public static float chartBottom;// pixel
    public static float sectionSixHeight;
    public static float subChartTop;//副图顶部位置, pixel
    public static float subChartBottom;
    /** 绘制虚线 */
    protected static final PathEffect dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
    /*基础配置*/
    /** 线图左边界 */
    protected float plotLeft;
    /** 线图宽 */
    protected float plotWidth;
    /** 网格单元高 */
    protected float gridUnit;
    /** 边右空 */
    protected float rightSpacing = 10f;
    /** 头顶空 */
    protected float topSpacing = 50f;
    /** 主图与副图间距 */
    protected float bottomSpacing = 40f;
    /** 文字尺寸 */
    public float textSize = 22f;
    /** 线图中心x */
    public float centerX;
    /** 按钮宽 */
    public float buttonWidth = 0;
    /** 主图区域 */
    public Rect bounds;

    public KLineBgView(Context context) {
        super(context);
        init(context);
    }
    public KLineBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public KLineBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context) {
        textSize = context.getResources().getDimension(R.dimen.text_coordinate);
        rightSpacing = context.getResources().getDimension(R.dimen.SPACE_5);
        topSpacing = context.getResources().getDimension(R.dimen.SPACE_25);
        bottomSpacing = context.getResources().getDimension(R.dimen.SPACE_25);
        bounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so the view always takes everything its parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Geometry is computed during measure, so it is ready before onDraw.
        layoutChart(width, height);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundResource(android.R.color.transparent);
        // The main frame and its dashed rows are drawn first, then the sub-chart frame; drawExtras
        // draws nothing.
        drawBorder(canvas);
        drawSubGrid(canvas);
        drawExtras(canvas);
    }
    /**
     * 布局内容
     * @param argViewWidth
     * @param argViewHeight
     */
    public void layoutChart(int argViewWidth, int argViewHeight) {
        this.viewHeight = argViewHeight;
        this.viewWidth = argViewWidth;
        // Example: width 800 with rightSpacing 10 gives plotLeft 100, plotWidth 690 and centerX
        // 445.
        plotLeft = viewWidth / 8f;
        plotWidth = viewWidth - plotLeft - rightSpacing;
        // 可用高
        float usableHeight = viewHeight - topSpacing - bottomSpacing - 20f;
        // 平分9份
        gridUnit = usableHeight / 9;

        // 边框
        chartTop = topSpacing;
        // Example: height 920 with topSpacing 50 and bottomSpacing 40 leaves 810 usable pixels, so
        // gridUnit is 90. The main chart then spans 50 to 590 and the sub chart 630 to 900, and
        // the 20 subtracted pixels stay empty at the bottom.
        sectionSixHeight = gridUnit * 6;
        chartBottom = topSpacing + sectionSixHeight;

        sectionThreeHeight = gridUnit * 3;
        // 副图顶部
        subChartTop = chartBottom + bottomSpacing;
        subChartBottom = subChartTop + sectionThreeHeight;
        // bounds holds the main chart in whole pixels, truncating the float edges.
        bounds.left = (int)plotLeft;
        bounds.right = (int)(viewWidth - rightSpacing);
        bounds.top = (int)topSpacing;
        bounds.bottom = (int)(chartBottom);
        centerX = plotLeft + (plotWidth / 2);
    }
    /**
     * 网格
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        final Paint painter = new Paint();
        // setLayerType exists only from API 11; the software layer applies to the whole view, not
        // only to the grid.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, painter);
        }
        painter.setColor(Color.GRAY);
        painter.setStyle(Paint.Style.STROKE);
        painter.setAntiAlias(true);
        painter.setPathEffect(dashEffect);

        // 画五条横向虚线
        for (int i = 1; i <= 5; i++) {
            canvas.drawLine(plotLeft, topSpacing + (i * gridUnit), viewWidth - rightSpacing, topSpacing + (i * gridUnit), painter);
        }
    }
    /**
     * 边框
     * @param argCanvas
     */
    private void drawBorder(Canvas argCanvas) {
        final Paint painter = new Paint();
        painter.setColor(Color.GRAY);
        painter.setStrokeWidth(2);
        argCanvas.drawLine(plotLeft, topSpacing, viewWidth - rightSpacing, topSpacing, painter);//top
        argCanvas.drawLine(plotLeft, topSpacing, plotLeft, chartBottom, painter);//left
        argCanvas.drawLine(viewWidth - rightSpacing, chartBottom, viewWidth - rightSpacing, topSpacing, painter);//right
        argCanvas.drawLine(viewWidth - rightSpacing, chartBottom, plotLeft, chartBottom, painter);//bottom

        drawGrid(argCanvas);
    }
    /**
     * 副图边框及中间横虚线
     * @param argCanvas
     */
    private void drawSubGrid(Canvas argCanvas) {
        final Paint painter = new Paint();
        painter.setColor(Color.GRAY);
        painter.setStrokeWidth(2);
        argCanvas.drawLine(plotLeft, subChartTop, viewWidth - rightSpacing, subChartTop, painter);//top
        argCanvas.drawLine(plotLeft, subChartTop, plotLeft, subChartBottom, painter);//left
        argCanvas.drawLine(viewWidth - rightSpacing, subChartTop, viewWidth - rightSpacing, subChartBottom, painter);//right
        argCanvas.drawLine(plotLeft, subChartBottom, viewWidth - rightSpacing, subChartBottom, painter);//bottom
        // Reset drops the stroke width set for the border before the dashed style is set up.
        painter.reset();
        painter.setAntiAlias(true);
        painter.setColor(Color.GRAY);
        painter.setStyle(Paint.Style.STROKE);
        painter.setPathEffect(dashEffect);
        // subChartTop plus 1.5 units is halfway down the three-unit sub chart.
        float midLineHeight = subChartTop + gridUnit * 3.0f / 2.0f;
        argCanvas.drawLine(plotLeft, midLineHeight, viewWidth - rightSpacing, midLineHeight, painter);//mid

    }
    private void drawExtras(Canvas argCanvas) {
    }
    /**
     * 文字宽
     * @param painter 画笔
     * @param text
     * @return
     */
    public float measureTextWidth(Paint painter, String text) {
        return painter.measureText(text);
    }
    /**
     * 文字高
     * @param painter 画笔
     * @return
     */
    public float getTextHeight(Paint painter) {
        Paint.FontMetrics fm = painter.getFontMetrics();
        // ascent is negative, so this difference is the full line height of the font.
        return fm.descent - fm.ascent;
    }
}
