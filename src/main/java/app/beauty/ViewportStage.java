/*
 * The final pass. It draws the pipeline's frame into the on-screen viewport over a light grey
 * clear colour, and can capture the output first on request. A pending capture (needsRelease for a
 * texture, needsReload for a bitmap) renders the frame at the output size into an off-screen
 * Drawer. It then hands the result to the one-shot CaptureCallback and clears the request.
 * setCoordinates converts four pixel corners into normalized device coordinates for the backdrop
 * program and is normally posted through scheduleCoordinates.
 */
package app.beauty;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Size;
import gl.Frame;
import app.gl3.FilterChain;
import app.gl3.ShaderProgram;
import app.glutil.GlUtil;
import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;
import classfile.Drawer;

public class ViewportStage extends DrawPass {
    /**
     * Height of the renderer's view, used to place the viewport measured from GL's bottom-left
     * origin.
     */
    public int viewHeight;
    public FilterChain frame;
    /**
     * needsRelease and needsReload request a texture or a bitmap capture on the next apply. Both
     * flags and the callback are cleared after that apply, so each request is served once.
     */
    public boolean needsRelease;
    public boolean needsReload;
    /**
     * When non-null, only this pixel rectangle is read back for a bitmap capture.
     */
    public Rect cropRect;
    public CaptureCallback callback;
    public FilterChain backdrop;

    public ViewportStage(RenderTarget target) {
        super(target);
        (this.backdrop = new FilterChain()).setClearColor(0.95F, 0.95F, 0.95F, 1.0F);
    }

    @Override
    public Frame apply(Frame input, int width, int height) {
        if (this.needsReload || this.needsRelease) {
            int textureId = input.textureId;
            // The output size is clamped to at least 1x1, so the off-screen drawer and viewport
            // always have an area.
            int outW = Math.max(1, this.outWidth);
            int outH = Math.max(1, this.outHeight);
            Drawer drawer = new Drawer(1);
            drawer.setSize(outW, outH);
            GLES20.glViewport(0, 0, outW, outH);
            // The capture draw uses the full default coordinates, not the corner coordinates set
            // on backdrop.
            this.frame.draw(textureId, GlUtil.DEFAULT_COORDS, null);
            CaptureCallback current = this.callback;
            // The texture capture wins when both flags are set.
            if (current != null && this.needsRelease) {
                drawer.begin();
                this.callback.onResult(drawer.getTexture());
                drawer.end();
            } else if (current != null && this.needsReload) {
                // With a crop rect from (10,20) to (110,220), a 100x200 region is read; otherwise
                // the whole outW x outH output becomes the bitmap.
                Rect crop = this.cropRect;
                Bitmap bitmap = crop != null
                        ? GlUtil.readPixels(crop.left, crop.top, crop.width(), this.cropRect.height(), false)
                        : GlUtil.createBitmap(outW, outH, false);
                drawer.begin();
                drawer.end();
                this.callback.onBitmap(bitmap);
            }

            this.callback = null;
            this.needsRelease = false;
            this.needsReload = false;
        }

        // Example: viewHeight 1920 and a 1080x1440 target give a viewport origin y of 480, so the
        // image's top edge meets the top of the view.
        GLES20.glViewport(0, this.viewHeight - this.targetHeight, this.targetWidth, this.targetHeight);
        this.backdrop.draw(input.textureId, GlUtil.DEFAULT_COORDS, null);
        // input.release() is called before the same frame is returned as this pass's output.
        input.release();
        return input;
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height) {
        super.onSizeChanged(left, top, width, height);
        // Only the height of the renderer's size is kept; the width is read and discarded.
        Size size = this.renderer.getSize();
        size.getWidth();
        this.viewHeight = size.getHeight();
    }

    @Override
    public void release() {
        ShaderProgram backdropProgram = this.backdrop;
        if (backdropProgram != null) {
            backdropProgram.release();
            this.backdrop = null;
        }

        ShaderProgram frameProgram = this.frame;
        if (frameProgram != null) {
            frameProgram.release();
            this.frame = null;
        }

    }

    public int[] viewport() {
        // The order is target width, target height, output width, output height.
        return new int[]{this.targetWidth, this.targetHeight, this.outWidth, this.outHeight};
    }

    public void scheduleCoordinates(float[] coordinates) {
        // A null array is ignored without posting anything.
        if (coordinates == null) {
            return;
        }

        CoordinatesTask task = new CoordinatesTask(this, coordinates, 0);
        this.renderer.postEncode(task);
    }

    // Maps pixel coordinates to normalized device coordinates and reorders the four corners
    public final void setCoordinates(float[] src) {
        if (src != null) {
            // Once release has set backdrop to null, coordinates are ignored instead of throwing.
            if (this.backdrop == null) {
                return;
            }

            // The caller's array is cloned, so it stays in pixel units.
            float[] normalized = src.clone();
            int length = normalized.length;

            // Each x/y pair is mapped from pixels to the range -1..1; with targetWidth 1000, x 250
            // becomes (250 - 500) / 500 = -0.5. The y value is scaled the same way and is not
            // inverted.
            for(int index = 0; index < length / 2; ++index) {
                int xIndex = index * 2;
                int width = this.targetWidth;
                normalized[xIndex] = (normalized[xIndex] - width / 2.0F) / (width / 2.0F);
                int yIndex = xIndex + 1;
                int height = this.targetHeight;
                normalized[yIndex] = (normalized[yIndex] - height / 2.0F) / (height / 2.0F);
            }

            // Needs at least 8 values, or indexing throws. The corners are reordered as pairs
            // starting at indices 6, 4, 0, 2 before going to the backdrop.
            this.backdrop.setCoordinates(new float[]{normalized[6], normalized[7], normalized[4], normalized[5], normalized[0], normalized[1], normalized[2], normalized[3]});
        }
    }

    /**
     * Both methods do nothing by default; a caller overrides the one that matches the capture it
     * requests.
     */
    public static class CaptureCallback {
        public void onResult(int textureId) {
        }

        public void onBitmap(Bitmap bitmap) {
        }
    }
}
