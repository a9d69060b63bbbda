/*
 * A GPU filter whose shader computes each pixel's luminance and pulls dark tones toward a shadow
 * tint and bright tones toward a highlight tint. Each tint is scaled by its intensity uniform.
 * bindUniforms sends the four uniforms after the parent has bound its own.
 */
package gpu.filter;

import android.opengl.GLES20;

import gl.filter.AntiAliasFilter;

import util.ThumbSizes;

public class ShadowHighlightFilter extends AntiAliasFilter {
    public final float[] shadowTintColor = new float[4];
    public final float[] highlightTintColor = new float[4];

    public ShadowHighlightFilter() {
        // Trace: L = dot(rgb, luminanceWeighting). shadowResult mixes the input toward max(input,
        // mix(shadowTint, input, L)) by shadowTintIntensity, and highlightResult mixes toward a
        // min with the highlight tint. The output blends shadowResult into highlightResult by L,
        // so dark pixels follow the shadow branch and bright ones the highlight branch.
        super("precision lowp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float shadowTintIntensity;\nuniform lowp float highlightTintIntensity;\nuniform highp vec4 shadowTintColor;\nuniform highp vec4 highlightTintColor;\nconst mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\nvoid main()\n{\nlowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\nhighp float luminance = dot(textureColor.rgb, luminanceWeighting);\nhighp vec4 shadowResult = mix(textureColor, max(textureColor, vec4( mix(shadowTintColor.rgb, textureColor.rgb, luminance), textureColor.a)), shadowTintIntensity);\nhighp vec4 highlightResult = mix(textureColor, min(shadowResult, vec4( mix(shadowResult.rgb, highlightTintColor.rgb, luminance), textureColor.a)), highlightTintIntensity);\ngl_FragColor = vec4( mix(shadowResult.rgb, highlightResult.rgb, luminance), textureColor.a);\n}\n");
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        // A location of -1 skips that uniform with no GL call. Both intensities are sent as 0, and
        // mix(x, y, 0) returns x, so both results equal the input color and the output keeps every
        // pixel.
        int uniformLocation = getUniformLocation("shadowTintIntensity");
        if (uniformLocation != -1) {
            GLES20.glUniform1f(uniformLocation, 0.0f);
        }
        int uniformLocation2 = getUniformLocation("highlightTintIntensity");
        if (uniformLocation2 != -1) {
            GLES20.glUniform1f(uniformLocation2, 0.0f);
        }
        // The arrays are read at each bind, so writes to shadowTintColor or highlightTintColor
        // apply on the next bindUniforms call. glUniform4fv takes four floats from offset 0.
        float[] shadowColor = this.shadowTintColor;
        int uniformLocation3 = getUniformLocation("shadowTintColor");
        if (uniformLocation3 != -1) {
            GLES20.glUniform4fv(uniformLocation3, 1, shadowColor, 0);
        }
        float[] highlightColor = this.highlightTintColor;
        int uniformLocation4 = getUniformLocation("highlightTintColor");
        if (uniformLocation4 != -1) {
            GLES20.glUniform4fv(uniformLocation4, 1, highlightColor, 0);
        }
    }

    public boolean isUnsupported() {
        // Returns true when either ThumbSizes.Floats.isEqual check reports false.
        return !ThumbSizes.Floats.isEqual(0.0f, 0.0f) || !ThumbSizes.Floats.isEqual(0.0f, 0.0f);
    }
}
