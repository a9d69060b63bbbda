/*
 * Final pass that draws the processed frame onto the output target inside a rectangle, with the
 * quad's background colour set to 0.95 grey. onSizeChanged recomputes that rectangle from the
 * target and output sizes, while setDisplayRect replaces it from a pixel rectangle.
 * postDisplayRect defers the replacement to the renderer's task queue through PointsUpdateTask.
 * apply produces no new frame: it draws and returns its input with an added reference.
 */
package app.beauty2;

import android.opengl.GLES20;

import app.gl3.FilterChain;
import app.gl4.GlUtil;
import app.render.pass.BaseRenderer;
import app.render.pass.RenderTarget;
import gl.Frame;
import gl.TexturePool;
import app.util2.AppUtils;

public class FaceBoundsFilter extends BaseFrameDrawer {

    public FilterChain quad;
    public TexturePool texturePool;

    public FaceBoundsFilter(RenderTarget renderer) {
        super(renderer);
        this.quad = new FilterChain();
        this.quad.setBackgroundColor(0.95F, 0.95F, 0.95F, 1.0F);
        this.texturePool = ((BaseRenderer) this.renderer).fbo;
    }

    @Override
    public Frame apply(Frame frame, int texWidth, int texHeight) {
        // The viewport covers the whole target, so the quad's vertex coordinates decide where the
        // image lands.
        GLES20.glViewport(0, 0, this.targetWidth, this.targetHeight);
        this.quad.draw(frame.textureId, GlUtil.displayMatrix, null);
        frame.retain();
        return frame;
    }

    @Override
    public void onSizeChanged(int inWidth, int inHeight, int outWidth, int outHeight) {
        // Nothing is recomputed when all four sizes are unchanged.
        if (!(outHeight != this.targetHeight
                || inHeight != this.sourceHeight
                || outWidth != this.targetWidth
                || inWidth != this.sourceWidth)) {
            return;
        }

        super.onSizeChanged(inWidth, inHeight, outWidth, outHeight);
        int vWidth = this.outWidth;
        float bmpHeight = (float) this.targetWidth;
        int vHeight = this.outHeight;
        float bmpWidth = (float) this.targetHeight;
        // Margin as a fraction of the target: a target width of 1080 with outWidth 720 gives (1080
        // - 720) * 0.5 / 1080 = 0.1667 on each side. The far edge sits at 720 / 1080 + 0.1667 =
        // 0.8333, and lerp maps both values into -1..1.
        float w = (bmpHeight - (float) vWidth) * 0.5F / bmpHeight;
        float h = (bmpWidth - (float) vHeight) * 0.5F / bmpWidth;
        float w0 = AppUtils.lerp(w, -1.0F, 1.0F);
        float h0 = AppUtils.lerp(h, -1.0F, 1.0F);
        float w1 = AppUtils.lerp((float) vWidth / (float) this.targetWidth + w, -1.0F, 1.0F);
        float h1 = AppUtils.lerp((float) vHeight / (float) this.targetHeight + h, -1.0F, 1.0F);
        if (this.quad != null) {
            this.quad.setVertexCoords(new float[]{w0, h1, w1, h1, w0, h0, w1, h0});
        }

    }

    @Override
    public void release() {
        if (this.quad != null) {
            this.quad.release();
            this.quad = null;
        }

    }

    public int[] getSizes() {
        return new int[]{this.targetWidth, this.targetHeight, this.outWidth, this.outHeight};
    }

    // converts a pixel rect into GL vertex coordinates for the quad
    public void setDisplayRect(float[] points) {
        if (points == null)
            return;

        // Converts pixels to -1..1 about the target centre: with targetWidth 1000, x = 250 gives
        // -0.5. Only points[0], [1], [2] and [5] are read, so the array needs at least six values.
        float x0 = (points[0] - (float) this.targetWidth / 2.0F) / ((float) this.targetWidth / 2.0F);
        float x1 = (points[2] - (float) this.targetWidth / 2.0F) / ((float) this.targetWidth / 2.0F);
        float y0 = (points[1] - (float) this.targetHeight / 2.0F) / ((float) this.targetHeight / 2.0F);
        float y1 = (points[5] - (float) this.targetHeight / 2.0F) / ((float) this.targetHeight / 2.0F);
        if (this.quad != null) {
            this.quad.setVertexCoords(new float[]{x0, y1, x1, y1, x0, y0, x1, y0});
        }
    }

    public void postDisplayRect(float[] points) {
        if (points == null) return;
        PointsUpdateTask task = new PointsUpdateTask(this, points, 0);
        // postEncode queues the update on the renderer instead of changing the quad from the
        // calling thread.
        renderer.postEncode(task);
    }
}
