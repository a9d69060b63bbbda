// Stand-in for a frame of the native libwebp binding: its placement, timing and blend flags as read from the ANMF chunk; renderFrame decodes no pixels.
package com.bumptech.glide.integration.webp;

import android.graphics.Bitmap;

public class WebpFrame {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int duration;
    private final boolean blendPreviousFrame;
    private final boolean disposeBackgroundColor;

    WebpFrame(int x, int y, int width, int height, int duration, boolean blendPreviousFrame, boolean disposeBackgroundColor) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.blendPreviousFrame = blendPreviousFrame;
        this.disposeBackgroundColor = disposeBackgroundColor;
    }

    public void dispose() {
    }

    /**
     * The stand-in has no decoder: the bitmap is left as it is.
     */
    public void renderFrame(int width, int height, Bitmap bitmap) {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDurationMs() {
        return duration;
    }

    public int getXOffest() {
        return x;
    }

    public int getYOffest() {
        return y;
    }

    public boolean shouldDisposeToBackgroundColor() {
        return disposeBackgroundColor;
    }

    public boolean isBlendWithPreviousFrame() {
        return blendPreviousFrame;
    }
}
