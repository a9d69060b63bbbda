/*
 * Shader filter combining sharpening and blur. Its constructor caches the uniform locations for
 * the width and height offsets, sharpen and blur alpha. sharpenStrength and blurStrength hold
 * defaults of 0.2 and 0.6, which nothing in this class uploads.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

public class SharpenBlurFilter extends GlFilter {
    public float sharpenStrength = 0.2f;
    public float blurStrength = 0.6f;
    public int widthOffsetLocation;
    public int heightOffsetLocation;
    public int sharpenLocation;
    public int blurAlphaLocation;
    public SharpenBlurFilter() {
        super(readTmpShader("31dc0214c9022b51a074e5b1fe823bb2"),
                readTmpShader("9ae2cbf2b00d4bf52c46a55a05f430da"),true );

        // A location is -1 when the linked program has no such active uniform.
        widthOffsetLocation = GLES20.glGetUniformLocation(programId, "widthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(programId, "heightOffset");
        sharpenLocation = GLES20.glGetUniformLocation(programId, "sharpen");
        blurAlphaLocation = GLES20.glGetUniformLocation(programId, "blurAlpha");
        GLES20.glGetUniformLocation(programId, "intensity");
    }
}
