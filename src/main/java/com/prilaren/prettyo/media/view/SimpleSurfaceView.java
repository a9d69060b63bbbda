package com.prilaren.prettyo.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the beauty editor renders into; its renderer follows the surface's lifecycle through
 * the listener set with setViewListener.
 */
public class SimpleSurfaceView extends SurfaceView {

    public SurfaceHolder.Callback viewListener;

    public SimpleSurfaceView(Context context) {
        super(context);
    }

    public SimpleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the previous listener, which stops receiving surface events. */
    public void setViewListener(SurfaceHolder.Callback listener) {
        if (this.viewListener != null) {
            getHolder().removeCallback(this.viewListener);
        }
        this.viewListener = listener;
        if (listener != null) {
            getHolder().addCallback(listener);
        }
    }
}
