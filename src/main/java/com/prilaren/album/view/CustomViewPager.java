/*
 * View pager whose swiping stays off until setCanScroll(true): while canScroll is false, both
 * touch handling and interception return false, so drags are ignored and touch events pass on to
 * other views.
 */
package com.prilaren.album.view;

import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class CustomViewPager extends RtlViewPager {
    public boolean canScroll = false;

    protected CustomViewPager() {
        super(null, null);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
