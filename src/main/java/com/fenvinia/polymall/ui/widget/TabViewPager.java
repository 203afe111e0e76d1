/*
 * A ViewPager whose swipe paging can be turned off: while it is disabled the pager neither
 * intercepts nor handles touches, so the events still reach its children.
 */
package com.fenvinia.polymall.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabViewPager extends ViewPager {

    /**
     * Paging starts enabled until setPagingEnabled(false) is called.
     */
    private boolean mIsPagingEnable = true;

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsPagingEnable) {
            return super.onTouchEvent(event);
        } else {
            // Returning false reports the touch as unhandled, so the pager does not move.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mIsPagingEnable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setPagingEnabled(boolean isEnable) {
        mIsPagingEnable = isEnable;
    }
}
