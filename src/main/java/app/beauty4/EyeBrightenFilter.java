/*
 * Brightens eye regions in one shader pass that reads the source frame and an eye mask into a
 * pooled output frame. The mask rectangle, resolution, a size-scaled texel step and strength are
 * set as uniforms just before drawing. Coordinates and release are forwarded to a helper texture
 * reader so it stays in step with this filter.
 */
package app.beauty4;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.beauty.filter.GlFilter;
import gl.Frame;
import gl.TexturePool;
import app.texture.ReadTexture;

public class EyeBrightenFilter extends GlFilter {

    public final float[] maskRectBuffer = new float[4];
    public final float[] sizeBuffer = new float[2];
    public final float[] pointBuffer = new float[2];
    public final float[] offsetBuffer = new float[2];
    /**
     * Must be set before brightenEyes, which reads it without a null check, as must framePool.
     */
    public RectF maskRect;
    public final ReadTexture paramHelper;
    public TexturePool framePool;


    /**
     * The flag picks between two fragment shader assets; the vertex shader is inline.
     */
    public EyeBrightenFilter(boolean useShader1) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                readShaderAsset("shader/eyes/",
                        useShader1 ? "eyes_brighten_fs.glsl" : "eyes_brighten_fs2.glsl"), true);
        this.paramHelper = new ReadTexture();
    }

    @Override
    public void release() {
        super.release();
        this.paramHelper.release();
    }


    @Override
    public void setCoordinates(float[] vertices, float[] textureCoords) {
        super.setCoordinates(vertices, textureCoords);
        this.paramHelper.setCoordinates(vertices, textureCoords);
    }

    public Frame brightenEyes(Frame inFrame, int inMask, int w, int h, float intensity) {
        Frame outFrame = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame);
        GLES20.glUseProgram(programId);
        bindTexture("sourceTexture", inFrame.textureId, 0);
        bindTexture("maskTexture", inMask, 1);

        // Packed as left, top, width, height for the maskRect uniform.
        float[] rectVal = new float[4];
        rectVal[0] = this.maskRect.left;
        rectVal[1] = this.maskRect.top;
        rectVal[2] = this.maskRect.width();
        rectVal[3] = this.maskRect.height();
        setUniform("maskRect", "4f", rectVal);

        setUniform("iResolution", "2f", new float[]{w, h});
        // Texel step scales with the larger side: at 1080x1920, 1920/700 = 2.743, giving steps of
        // about 0.00254 by 0.00143.
        float maxDimen = Math.max(w, h);
        float size2 = (float) (maxDimen / 700.0);
        setUniform("texelSize", "2f", new float[]{size2 / w, size2 / h});
        setUniform("strength", "1f", intensity);
        // The caller owns the returned frame; inFrame and the mask texture are left untouched.
        draw();
        this.framePool.unbindFrame();
        return outFrame;
    }

    /**
     * Same mapping as the other landmark helpers: -1..1 to 0..1.
     */
    public PointF getFacePoint(float[] landmarks, int index) {
        int offset = index * 2;
        float x = landmarks[offset] * 0.5f + 0.5f;
        float y = landmarks[offset + 1] * 0.5f + 0.5f;
        return new PointF(x, y);
    }
}
