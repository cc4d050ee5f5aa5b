/*
 * A TextView that centres its text and a left or right compound drawable as one block by
 * translating the canvas before the normal drawing. The block width is the measured text plus the
 * drawable's intrinsic width plus the drawable padding.
 */
package com.sellalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView 绘制的时候图片跟文字一起居中
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    /**
     * The canvas is shifted before super.onDraw, so text and drawable are drawn moved together.
     * A non-null left drawable shifts right; otherwise a non-null right drawable shifts left.
     */
    protected void onDraw(Canvas canvas) {
        Drawable[] drawableList = getCompoundDrawables();
        if (drawableList != null) {
            Drawable drawableLeft = drawableList[0];
            if (drawableLeft != null) {
                drawCenteredDrawable(drawableLeft, canvas);
            }

            Drawable drawableRight = drawableList[2];
            // Applies only when there is no left drawable, so a view with both drawables is
            // shifted once, by the left-drawable rule.
            if (drawableRight != null && drawableLeft == null) {
                float contentWidth = getPaint().measureText(getText().toString())
                        + drawableRight.getIntrinsicWidth() + getCompoundDrawablePadding();
                // Example: width 200, text 60, drawable 20 and padding 10 give a block of 90 and a
                // shift of -55.
                canvas.translate(-(getWidth() - contentWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    private void drawCenteredDrawable(Drawable drawable, Canvas canvas) {
        // The whole text is measured as a single run with the view's paint, so multi-line text
        // counts as if it were one line.
        String drawableText = getText().toString();
        float drawableWidth = getPaint().measureText(drawableText);
        float imgPadding = getCompoundDrawablePadding();
        float textWidth = drawableWidth + drawable.getIntrinsicWidth() + imgPadding;
        // Example: width 200 and a block of 90 give a shift of 55 to the right; a block wider than
        // the view gives a negative shift.
        float centerX = (getWidth() - textWidth) / 2;
        canvas.translate(centerX, 0);
    }
}
