/*
 * Base for one step of the render chain. It records the source and target sizes, takes the output
 * size from the rect that fits the source aspect ratio inside the target, and by default passes
 * its input frame through unchanged.
 */
package app.render.pass;

import android.graphics.RectF;

import androidx.annotation.CallSuper;

import gl.Frame;
import glutil.GlUtil;

/**
 * 绘制Pass
 */
public abstract class DrawPass {

    public RenderTarget renderer;
    public int sourceWidth, sourceHeight;
    public int targetWidth, targetHeight;

    public int outWidth, outHeight; // 在目标大小下的输出大小

    public DrawPass(RenderTarget renderer) {
        this.renderer = renderer;
    }

    /**
     * Retaining before returning the same frame is what BaseRenderer.draw expects of a
     * pass-through, since its loop then releases the input once.
     */
    public Frame apply(Frame srcFrame, int targetWidth, int targetHeight) {
        int texId = srcFrame.textureId;
        srcFrame.retain();
        return srcFrame;
    }

    @CallSuper
    public void onSizeChanged(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        // A zero sourceHeight gives an infinite or NaN aspect ratio from float division rather
        // than an exception.
        RectF rect = GlUtil.fitInside(targetWidth, targetHeight, (float) sourceWidth / sourceHeight, 0.01f);
        outWidth = (int) rect.width();
        outHeight = (int) rect.height();
    }

    /**
     * The image is drawn at width x height, offset by offsetX/offsetY inside the target on each
     * side.
     */
    public void updateSize(int width, int height, int offsetX, int offsetY) {
        // Example: 800x600 with offsets 10 and 20 gives a target of 820x640.
        onSizeChanged(width, height, width + 2 * offsetX, height + 2 * offsetY);
    }

    @CallSuper
    public void release() {
    }

}
