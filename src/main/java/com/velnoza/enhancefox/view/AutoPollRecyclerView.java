/*
 * RecyclerView that can advance itself diagonally by 3 pixels every 16 ms while both polling and
 * autoScrollEnabled are set. A press stops the loop, and releasing or cancelling the touch
 * restarts it when auto scrolling is enabled. The loop lives in ScrollRunnable, which reposts
 * itself through the view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    public ScrollRunnable scrollRunnable;
    public boolean autoScrollEnabled;
    public boolean polling;

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollRunnable = new ScrollRunnable(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    polling = false;
                    // Removing the pending post stops the loop now instead of at its next tick.
                    removeCallbacks(scrollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoScrollEnabled) {
                    if (polling) {
                        polling = false;
                        // Drops any post still queued, so the restart below leaves only one loop
                        // running.
                        removeCallbacks(scrollRunnable);
                    }

                    autoScrollEnabled = true;
                    polling = true;
                    postDelayed(scrollRunnable, 16);
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public static class ScrollRunnable implements Runnable {
        /**
         * Holds the view weakly, so the runnable itself does not keep a detached view reachable.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public ScrollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // Clearing either flag ends the loop at the next tick, since no new post is made.
            if (view != null && view.polling && view.autoScrollEnabled) {
                view.scrollBy(3, 3);
                view.postDelayed(view.scrollRunnable, 16);
            }
        }
    }
}
