/*
 * Puts one ProgressBar in the centre of a FrameLayout. show switches the whole view between
 * VISIBLE and GONE, and startLoading is show(true).
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a query loads; it takes the taps meanwhile.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so touches landing on this view are consumed here instead of reaching the
        // views under it.
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void startLoading() {
        show(true);
    }
}
