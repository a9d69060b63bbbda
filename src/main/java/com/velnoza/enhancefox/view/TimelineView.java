/*
 * Keeps the chosen clip range, estimates how many thumbnails of the video's aspect fit across the
 * view, and runs or clears an endless opacity pulse.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.media.metadata.MediaMetadata;

/**
 * The clip range of the video being enhanced. setup() gives how many thumbnails fill its width;
 * the animation pulses it while the clip is processed.
 */
public class TimelineView extends FrameLayout {

    public long startTime;
    public long endTime;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int setup(MediaMetadata metadata, Context context, long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // Before layout the size is 0, so the display width and a tenth of it stand in.
        int w = getWidth() > 0 ? getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : w / 10;
        float aspect = metadata.aspect > 0 ? metadata.aspect : 1f;
        // Example: w 1080, h 108, aspect 16/9 gives a thumb 192 wide, 1080 / 192 = 5.625, rounded
        // up to 6. The max keeps at least one thumb.
        return Math.max(1, (int) Math.ceil(w / (h * aspect)));
    }

    public void startAnimation() {
        // Fades from full to 40% opacity over 600 ms and back, repeating until stopAnimation
        // clears it.
        Animation a = new AlphaAnimation(1f, 0.4f);
        a.setDuration(600);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        startAnimation(a);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
