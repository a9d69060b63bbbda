/*
 * The first pass of the pipeline: it copies a source texture into a frame taken from the
 * renderer's pool at the requested size. On release it deletes its textures and shader program.
 * The source is textureId unless that is still -1 or forceFallback is set, in which case the
 * fallbackTexture uploaded by LoadTask is drawn.
 */
package app.beauty;

import gl.Frame;
import gl.TexturePool;
import app.gl3.FilterChain;
import app.gl3.ShaderProgram;
import app.glutil.GlUtil;
import app.render.pass.BaseRenderer;
import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;
import app.util3.CommonUtils;

public class FrameStage extends DrawPass {
    public int fallbackTexture;
    public FilterChain frame;
    public int textureId;
    public boolean forceFallback;
    /** True while the original is shown (the "before" side of the compare): the beauty pass then lets the frame through. */
    public boolean drawEnabled = true;

    public FrameStage(RenderTarget target) {
        super(target);
        this.fallbackTexture = -1;
        this.textureId = -1;
        this.frame = new FilterChain();
    }

    @Override
    public Frame apply(Frame input, int width, int height) {
        int source = this.textureId;
        // -1 marks an unset texture. For example, with textureId 7 and forceFallback true,
        // fallbackTexture is drawn instead.
        if (source == -1 || this.forceFallback) {
            source = this.fallbackTexture;
        }

        TexturePool pool = ((BaseRenderer)this.renderer).fbo;
        Frame output = pool.obtain(width, height);
        // The frame is bound only around the draw and then unbound, so later passes do not draw
        // into it by accident.
        pool.bind(output);
        this.frame.draw(source, GlUtil.DEFAULT_COORDS, null);
        pool.unbind();
        return output;
    }

    @Override
    public void release() {
        // Each texture is deleted only if set and is then reset to -1, so a second release skips
        // it.
        int texture = this.fallbackTexture;
        if (texture != -1) {
            CommonUtils.deleteTexture(texture);
            this.fallbackTexture = -1;
        }

        texture = this.textureId;
        if (texture != -1) {
            CommonUtils.deleteTexture(texture);
            this.textureId = -1;
        }

        ShaderProgram program = this.frame;
        if (program != null) {
            program.release();
            this.frame = null;
        }

    }
}
