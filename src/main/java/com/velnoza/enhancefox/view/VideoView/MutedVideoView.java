package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A video surface that always plays without sound, as the guide pages show their clips.
 */
public class MutedVideoView extends MutableVideoView {

    /** The error handling of MutableVideoView, reached through the muted view. */
    public static class ErrorListener extends MutableVideoView.ErrorListener {
        public final MutedVideoView outer;

        public ErrorListener(MutedVideoView outer) {
            super(outer);
            this.outer = outer;
        }
    }

    public MutedVideoView(Context context) {
        this(context, null);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMuted(true);
    }
}
