/*
 * Main pass, appended last to the chain. When enabled it renders its input through a FormatProgram
 * into a pooled frame of target size, kept as outputTexture, and it passes the input on unchanged.
 */
package app.render.pass;

import gl.Frame;
import gl.TexturePool;
import app.gl3.FormatProgram;

public class FilterPass extends DrawPass {

    public TexturePool frameBuffer;
    public FormatProgram filter;
    public boolean enabled;

    public Frame outputTexture;

    public FilterPass(RenderTarget renderer) {
        super(renderer);
        filter = new FormatProgram(1);
        // The renderer must be a BaseRenderer whose fbo has already been created.
        frameBuffer = ((BaseRenderer) renderer).fbo;
    }

    @Override
    public Frame apply(Frame srcFrame, int targetWidth, int targetHeight) {
        if (enabled) {
            // Each enabled draw drops the previous output first, so the pass holds only one pooled
            // frame.
            releaseOutput();
            Frame texture = outputTexture = frameBuffer.obtain(targetWidth, targetHeight);
            frameBuffer.bind(texture);

            filter.draw(srcFrame.textureId, null, null);

            frameBuffer.unbind();
        }
        srcFrame.retain();
        return srcFrame;
    }

    public final void releaseOutput() {
        // Setting the field to null makes repeated calls harmless, and release and PassUpdateTask
        // both depend on that.
        if (outputTexture != null) {
            outputTexture.release();
            outputTexture = null;
        }
    }

    @Override
    public void release() {
        releaseOutput();
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }
}
