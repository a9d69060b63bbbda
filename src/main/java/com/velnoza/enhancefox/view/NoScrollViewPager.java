/*
 * View pager whose swipe paging stays off until setScanScroll(true). While it is off, both touch
 * methods return false, so the pager neither intercepts nor handles gestures. Any exception from
 * the parent class is also reported as unhandled.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class NoScrollViewPager extends RtlViewPager {

    /**
     * Starts false, so a newly created pager cannot be swiped.
     */
    public boolean scanScrollEnabled = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 未开启时屏蔽手势滑动
        try {
            if (scanScrollEnabled)
                return super.onInterceptTouchEvent(event);
            else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (scanScrollEnabled)
                return super.onTouchEvent(event);
            else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Takes effect from the next touch event and does not change the current page.
     */
    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }
}
