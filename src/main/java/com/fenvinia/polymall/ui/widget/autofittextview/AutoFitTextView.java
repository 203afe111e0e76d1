package com.fenvinia.polymall.ui.widget.autofittextview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits its width, as a badge with a growing number.
 */
public class AutoFitTextView extends TextView {

    private float mMaxTextSize;
    /**
     * Field initializers run after the TextView constructor, so this is still null when that
     * constructor sets the text.
     */
    private Paint mTestPaint = new Paint();

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the layout is the ceiling; the text is never set larger than this.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refitText();
    }

    private void refitText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing to fit before the first layout; the TextView constructor also gets here.
        if (width <= 0 || mTestPaint == null) {
            return;
        }
        String text = getText().toString();
        float size = mMaxTextSize;
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // Steps down one pixel at a time, remeasuring each time, and stops at 1 even if the text
        // still does not fit.
        while (size > 1 && mTestPaint.measureText(text) > width) {
            size--;
            mTestPaint.setTextSize(size);
        }
        // Only a changed size is set. Setting it asks for a new layout, which can call
        // onSizeChanged and so refitText again.
        if (size != getTextSize()) {
            // PX, because both sizes here are in pixels; the one-argument setTextSize would read
            // them as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
