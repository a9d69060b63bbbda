/*
 * Filter that adds scale, translation and optional rotation uniforms to GlFilter. Scale and
 * translation locations are looked up once in onInit, then uploaded on each draw through the
 * bindExtraUniforms hook.
 */
package app.gl2;

import android.opengl.GLES20;

public class GlTransformFilter extends GlFilter {
    /**
     * Assigned in onInit during the superclass constructor; these fields have no initializer,
     * since one would overwrite them afterwards.
     */
    public int scaleLoc;
    public int translationXLoc;
    public int translationYLoc;
    public float scale = 2.0F;
    public float translationX;
    public float translationY;
    public float angle;
    public float centerX = 0.0F;
    public float centerY = 0.0F;
    public boolean angleEnabled = false;

    public GlTransformFilter(String fragmentShader, int vertexType) {
        super(fragmentShader, vertexType);
    }

    @Override
    public void onInit() {
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, "u_Scale");
        this.translationXLoc = GLES20.glGetUniformLocation(this.program, "u_TranslationX");
        this.translationYLoc = GLES20.glGetUniformLocation(this.program, "u_TranslationY");
    }

    @Override
    public void bindExtraUniforms() {
        if (this.scaleLoc > -1) {
            GLES20.glUniform1f(this.scaleLoc, this.scale);
        }

        if (this.translationXLoc > -1) {
            GLES20.glUniform1f(this.translationXLoc, this.translationX);
        }

        if (this.translationYLoc > -1) {
            GLES20.glUniform1f(this.translationYLoc, this.translationY);
        }

        // Angle and center locations are looked up by name on each call; a missing name yields -1,
        // which GL ignores.
        if (this.angleEnabled) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(this.program, "u_Angel"), this.angle);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(this.program, "u_Center"), this.centerX, this.centerY);
        }

    }
}
