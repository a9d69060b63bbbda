/*
 * View pager that passes every touch event unchanged to its RTL-aware parent class; no branch of
 * the masked-action switch acts, so each event reaches super.onTouchEvent.
 */
package com.velnoza.enhancefox.view;

import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

public class HomeViewPager extends RtlViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onTouchEvent(event);
    }

    protected HomeViewPager() {
        super(null, null);
    }
}
