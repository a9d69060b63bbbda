/*
 * Blends two input textures, or three with a mask, into an output framebuffer using the quad
 * drawing of ShaderFilter. The constructor picks the fragment shader by mode. renderWithStrength
 * and renderWithProtect bind the framebuffer at the output size, set the viewport, draw and return
 * the framebuffer's texture. setOutputSize changes that size for later renders.
 */
package filter;

import android.opengl.GLES20;

import app.gl.FrameBuffer;
import app.gl.GlUtils;

import com.velnoza.enhancefox.cn.R;

public class MergeFilter extends ShaderFilter {
    public final int mode;
    public int outputWidth;
    public int outputHeight;

    @Override
    public void release() {
        switch (this.mode) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
        super.release();
    }

    /**
     * n and n2 go to texture units 0 and 1, and f becomes the strength uniform. If any step
     * throws, the input texture n is returned instead of the framebuffer's texture.
     */
    public int renderWithStrength(int n, int n2, float f, FrameBuffer frameBuffer) {
        try {
            frameBuffer.bind(this.outputWidth, this.outputHeight);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            this.useProgram();
            this.bindTexture("inputImageTexture", n, 0);
            this.bindTexture("inputImageTexture2", n2, 1);
            this.setUniform("strength", "1f", Float.valueOf(f));
            this.drawQuad();
            frameBuffer.unbind();
            n = frameBuffer.getTexture();
        }
        catch (Exception exception) {
            return n;
        }
        return n;
    }

    /**
     * Both branches store the same values, so the size is taken the same way for every mode.
     */
    public void setOutputSize(int n, int n2) {
        switch (this.mode) {
            case 0: {
                this.outputWidth = n;
                this.outputHeight = n2;
                break;
            }
            default: {
                this.outputWidth = n;
                this.outputHeight = n2;
                break;
            }
        }
    }

    /**
     * Mode 1 loads the plain merge shader and any other value loads the mask merge shader. The
     * output size starts at the image size that the superclass constructor read.
     */
    public MergeFilter(int n) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}", n != 1 ? GlUtils.readRawResource(R.raw.format_fs_mask_merge) : GlUtils.readRawResource(R.raw.format_fs_merge));
        this.outputWidth = this.width;
        this.outputHeight = this.height;
        this.mode = n;
        if (n == 1) {
            return;
        }
        this.outputWidth = this.width;
        this.outputHeight = this.height;
    }

    /**
     * Draws into whatever target is bound now, so callers must bind their framebuffer and set the
     * viewport first. The boolean becomes the protect uniform as 1.0 or 0.0.
     */
    public void renderWithMask(int n, int n2, int n3, float f, boolean bl) {
        this.useProgram();
        this.bindTexture("inputImageTexture", n, 0);
        this.bindTexture("inputImageTexture2", n2, 1);
        this.bindTexture("inputImageTexture3", n3, 2);
        this.setUniform("strength", "1f", Float.valueOf(f));
        this.setUniform("protect", "1f", Float.valueOf(bl ? 1.0f : 0.0f));
        this.drawQuad();
    }

    public int renderWithProtect(int n, int n2, int n3, boolean bl, float f, FrameBuffer frameBuffer) {
        try {
            frameBuffer.bind(this.outputWidth, this.outputHeight);
            GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
            this.renderWithMask(n, n2, n3, f, bl);
            frameBuffer.unbind();
            n = frameBuffer.getTexture();
        }
        catch (Exception exception) {
            return n;
        }
        return n;
    }
}
