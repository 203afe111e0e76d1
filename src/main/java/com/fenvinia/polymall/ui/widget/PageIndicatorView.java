/*
 * Draws a row of dots, one per page, placed against the device's full pixel width, with the
 * current page's dot one pixel larger and in the selected colour. setCount and setCurIndex redraw
 * only when the value actually changes. On every draw, getFirstX recomputes the gap between dots
 * and the x of the first dot.
 */
package com.fenvinia.polymall.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenvinia.polymall.utils.ApplicationHolder;
import com.fenvinia.polymall.utils.SystemInfoUtil;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Paint mPaint;
    int mCount = 3;
    int mCurrentIndex = 0;
    int mDistance = 0;
    int mCircleRadius = DEFAULT_DOT_RADIUS;
    int mNormalPageColor = DEFAULT_DOT_NORMAL_COLOR;
    int mCurrentPageColor = DEFAULT_DOT_SELECTED_COLOR;
    /**
     * Dots are drawn at a fixed y of 15 pixels whatever the view's height.
     */
    int mCircleY = 15;
    /**
     * Static, read once from the device width and shared by every instance, not taken from this
     * view's own measured width.
     */
    public static int mWidth = SystemInfoUtil.getDevicePixelWidth(ApplicationHolder.getmApplication());

    static final int DEFAULT_DOT_NORMAL_COLOR = Color.GRAY;
    static final int DEFAULT_DOT_SELECTED_COLOR = Color.WHITE;
    static final int DEFAULT_DOT_RADIUS = 8;

    @Override
    protected void onDraw(Canvas canvas) {
        int firstX = this.getFirstX();
        for (int i=0; i<mCount; i++) {
            int color = 0;
            int radius = 0;
            if (mCurrentIndex == i) {
                color = mCurrentPageColor;
            } else {
                color = mNormalPageColor;
            }
            // The selected dot's radius is one pixel larger than the others.
            radius = mCurrentIndex == i ? mCircleRadius + 1: mCircleRadius;
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
            }
            mPaint.setColor(color);
            // Centres step by the gap plus one diameter; with radius 8 and gap 26 that is 42
            // pixels.
            canvas.drawCircle(firstX + (mDistance + mCircleRadius * 2) * i, mCircleY, radius, mPaint);
        }

        super.onDraw(canvas);
    }

    public void setCount(int count) {
        if (mCount != count) {
            mCount = count;
            invalidate();
        }
    }

    public void setCurIndex(int curIndex) {
        if (mCurrentIndex != curIndex) {
            this.mCurrentIndex = curIndex;
            invalidate();
        }
    }

    // centers the dot row across the device width
    private int getFirstX() {
        // The gap depends only on the device width and is stored in mDistance for onDraw to use.
        if (mWidth < 370f) {
            mDistance = 22;
        } else {
            mDistance = 26;
        }
        // Example: width 1080, 3 dots of radius 8, gap 26 gives (1080 - 52 - 48) / 2 = 490 as the
        // first dot's x.
        return (mWidth - mDistance * (mCount - 1) - mCircleRadius * 2 * mCount)/2;
    }
}
