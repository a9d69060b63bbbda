/*
 * Makes a RecyclerView smooth scroll stop with the target item centred, not just brought into
 * view. smoothScrollToPosition builds a new CenterSmoothScroller on each call, sets its target and
 * starts it; the scroller measures a centre-to-centre offset and moves at a fixed speed per inch.
 */
package com.velnoza.enhancefox.view.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Time to cover one inch of screen. calculateSpeedPerPixel divides it by densityDpi, e.g. 150
     * / 480 = 0.3125 ms per pixel at 480 dpi.
     */
    private static final float MILLISECONDS_PER_INCH = 150F;

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the center of the view lines up with the center of the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a box of 0..1000 (centre 500) and a view of 100..300 (centre 200) give 500
            // - 200 = 300. snapPreference is ignored, so the result is the same whichever way the
            // list scrolls.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }
}
