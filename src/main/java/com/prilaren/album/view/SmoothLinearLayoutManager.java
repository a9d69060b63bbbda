/*
 * LinearLayoutManager that can be frozen through the scrollable flag, logs and drops two
 * exceptions raised during layout and prefetch, and runs smoothScrollToPosition at a fixed pace
 * per inch. While scrollable is false, both axis checks return false, so the RecyclerView neither
 * drags nor flings. A single LinearSmoothScroller is built lazily and then retargeted for each
 * request.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {
    public LinearSmoothScroller smoothScroller;
    public boolean scrollable = true;

    public SmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        if (scrollable) {
            return super.canScrollVertically();
        }
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        if (scrollable) {
            return super.canScrollHorizontally();
        }
        return false;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // An IllegalArgumentException from prefetch is printed and dropped, so prefetch for that
        // pass is skipped instead of crashing the app.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is printed instead of crashing; the layout
        // pass that threw is left unfinished.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Built once from the first RecyclerView's context and reused afterwards.
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The milliseconds it should take to scroll 1 inch
                    float MILLISECONDS_PER_INCH = 300f;
                    // Time per pixel in ms: at 420 dpi one pixel takes 300/420 ≈ 0.71 ms, so 1000
                    // px take about 714 ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                @Override
                public int getHorizontalSnapPreference() {
                    return super.getHorizontalSnapPreference();
                }
            };
        }
        // Retargeting before each start lets the one instance serve every request.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
