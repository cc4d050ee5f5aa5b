/*
 * Draws the empty frame of an intraday chart: a four-row upper price grid, a strip for time labels
 * and a two-row lower panel. Every onDraw recomputes all of it from the view size. onDraw first
 * derives the margins, column width and row heights into fields, and the private draw helpers read
 * those fields, so they must run after that calculation. Subclasses draw their series using the
 * same fields. plotRect exposes the upper grid's bounds once a draw has happened.
 */
package com.sellalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.anxin.qqb.R;

public class TrendGridChart extends View {

    /**
     * Label size in pixels. init replaces this default with a dimension resource, as it does for
     * topPadding, labelAreaHeight and rightMargin.
     */
    public float textSize = 22f;
    private Resources resources;

    protected float topPadding = 20.0f;
    protected float upperGridHeight;
    /**
     * A 2-on/2-off dash for the outer interior columns; the 5-on/5-off dash below marks the middle
     * column at midColumnX.
     */
    private static final PathEffect dashFine = new DashPathEffect(new float[]{2, 2, 2, 2}, 1);
    private static final PathEffect dashCoarse = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    protected float leftMargin;
    protected float rightMargin;
    public float midColumnX;
    public float gridSpacer;
    protected float labelAreaHeight = 40.0f;
    protected float bottomMargin = 20.0f;
    public Rect plotRect;
    public float upperGridBottom;
    protected float halfRowHeight;
    public float lowerGridTop;
    public float gridBottom;
    protected float rowHeight;
    protected float columnWidth;

    public TrendGridChart(Context context) {
        super(context);
        init(context);
    }

    public TrendGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrendGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads pixel sizes from resources. Every constructor calls it, so the fields onDraw needs are
     * set before the first draw; leftMargin is left to onDraw because it depends on the width.
     */
    private void init(Context context) {
        resources = context.getResources();
        textSize = context.getResources().getDimension(R.dimen.text_coordinate);
        topPadding = context.getResources().getDimension(R.dimen.SPACE_10);
        labelAreaHeight = context.getResources().getDimension(R.dimen.SPACE_20);
        rightMargin = context.getResources().getDimension(R.dimen.SPACE_5);
        plotRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundResource(android.R.color.transparent);
        int height = getHeight();
        int width = getWidth();
        // One sixth of the width is kept left of the grid for price labels, and the rest, less
        // rightMargin, is split into four equal columns.
        leftMargin = width / 6.0f;
        columnWidth = (width - leftMargin - rightMargin) / 4.0f;
        midColumnX = leftMargin + columnWidth * 2;
        // The height left after the top padding, label strip and bottom margin is split into six
        // rows: four for the upper grid and two for the lower panel. E.g. height 400, topPadding
        // 10, strip 20 and bottomMargin 20 give rowHeight 350/6 ≈ 58.3, upperGridBottom ≈ 244.3,
        // lowerGridTop ≈ 264.3 and gridBottom 380.
        rowHeight = (height - topPadding - labelAreaHeight - bottomMargin) / 6.0f;
        upperGridHeight = rowHeight * 4;
        upperGridBottom = topPadding + rowHeight * 4 + 1;
        // This is two rows, the full height of the lower panel, which TrendView uses to scale
        // volume bars and the curve.
        halfRowHeight = rowHeight * 2;
        lowerGridTop = upperGridBottom + labelAreaHeight;
        gridBottom = height - bottomMargin;

        // 绘制边框
        drawUpperBorder(canvas, height, width);
        drawLowerBorder(canvas, height, width);
        drawVerticalGrid(canvas, height, columnWidth);
        drawHorizontalGrid(canvas, height, width, rowHeight);
        drawTimeLabels(canvas);

        // plotRect is filled only after drawing, so readers see an all-zero rect until the first
        // onDraw and the last drawn size after that.
        plotRect.left = (int) (leftMargin);
        plotRect.right = (int) (width - rightMargin);
        plotRect.top = (int) (topPadding);
        plotRect.bottom = (int) (upperGridBottom);
    }

    private void drawUpperBorder(Canvas canvas, int height, int width) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        //绘制第一条水平线
        canvas.drawLine(leftMargin, topPadding, width - rightMargin, topPadding, paint);
        //绘制竖直线
        canvas.drawLine(leftMargin, topPadding, leftMargin, upperGridBottom, paint);
        //绘制竖直线
        canvas.drawLine(width - rightMargin, upperGridBottom, width - rightMargin, topPadding, paint);
        //绘制第二条水平线
        canvas.drawLine(width - rightMargin, upperGridBottom, leftMargin, upperGridBottom, paint);
    }

    private void drawLowerBorder(Canvas canvas, int height, int width) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        //绘制第一条水平线
        canvas.drawLine(leftMargin, lowerGridTop, width - rightMargin, lowerGridTop, paint);
        //绘制竖直线
        canvas.drawLine(leftMargin, lowerGridTop, leftMargin, gridBottom, paint);
        //绘制竖直线
        canvas.drawLine(width - rightMargin, gridBottom, width - rightMargin, lowerGridTop, paint);
        //绘制第二条水平线
        canvas.drawLine(width - rightMargin, gridBottom, leftMargin, gridBottom, paint);
    }

    /**
     * Draws the three interior column lines of the upper grid only. i = 2 falls on midColumnX and
     * gets the coarser dash; the stroke width stays at the paint's default.
     */
    private void drawVerticalGrid(Canvas canvas, int height, float colWidth) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        for (int i = 1; i <= 3; i++) {
            if (i == 2) {
                paint.setPathEffect(dashCoarse);
            } else {
                paint.setPathEffect(dashFine);
            }
            canvas.drawLine(colWidth * i + leftMargin, topPadding, colWidth * i + leftMargin, upperGridBottom, paint);
        }
    }

    /**
     * Draws three interior row lines across the upper grid. The middle one, two rows down, is
     * where TrendView puts the reference price label, so it is drawn thicker in the skin's main
     * text color.
     */
    private void drawHorizontalGrid(Canvas canvas, int height, int width, float rowHeight) {
        Paint paint = new Paint();
        for (int i = 1; i <= 3; i++) {
            if (i == 2) {
                paint.setStrokeWidth(2);
                paint.setColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
            } else {
                paint.setStrokeWidth(1);
                paint.setColor(Color.GRAY);
            }
            canvas.drawLine(leftMargin, i * rowHeight + topPadding, width - rightMargin, i * rowHeight + topPadding, paint);
        }
    }

    /**
     * Puts the session times under the upper grid: 09:30 at the left edge, 11:30 centred on the
     * middle column line and 15:00 right-aligned to the right edge. This matches TrendView placing
     * 60 minutes per column.
     */
    private void drawTimeLabels(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        // Centres the text in the label strip: it starts half the spare height below
        // upperGridBottom, then drops by textSize to reach the baseline.
        float textY = upperGridBottom + (labelAreaHeight - getTextHeight(paint)) / 2 + textSize;
        canvas.drawText("09:30", leftMargin + 1, textY, paint);
        canvas.drawText("11:30", leftMargin + columnWidth * 2 - measureLabel(paint, "11:30") / 2, textY, paint);
        canvas.drawText("15:00", leftMargin + columnWidth * 4 - measureLabel(paint, "15:00"), textY, paint);
    }

    public float measureLabel(Paint paint, String value) {
        return paint.measureText(value);
    }

    /**
     * Ascent is negative in FontMetrics, so descent minus ascent gives the full line height.
     */
    public float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
