package com.fenvinia.polymall.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every interval once auto-scroll is started, and back
 * to the first after the last. Off the window, its posts wait for the next attach.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds. A new interval takes effect at the next post.
     */
    private long mInterval = 3000;
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The adapter may be empty or missing until the banners load.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Example: with 3 pages, on page 2 gives (2 + 1) % 3 = 0, the first page.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposts even when no page turns, so an adapter set later starts scrolling without
            // another start call.
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        // Removing first keeps one loop running when start is called again.
        removeCallbacks(mScrollRunnable);
        postDelayed(mScrollRunnable, mInterval);
    }
}
