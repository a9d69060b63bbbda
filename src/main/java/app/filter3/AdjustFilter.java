/*
 * Adjustment filter whose shader source comes from the adjust.glsl asset. Its public fields hold
 * the editable values, and bindUniforms, after the base filter's own uniforms, pushes them
 * together with a set of fixed constants into the program. Each upload is skipped when its
 * location is -1, the value GL reports for a name the program lacks, so the shader may omit any of
 * these uniforms. hasAdjustments tells whether the editable values have left their neutral
 * defaults.
 */
package app.filter3;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import gl.filter.AntiAliasFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.gfx.IntRect;

public class AdjustFilter extends AntiAliasFilter {

    /**
     * Sixteen floats sent as the colorMatrix uniform with transpose false, so GL reads each run of
     * four as one column.
     */
    public final float[] colorMatrix = new float[] {
            0.3588f, 0.7044f, 0.1368f, 0.0f,
            0.2990f, 0.5870f, 0.1140f, 0.0f,
            0.2392f, 0.4696f, 0.0912f, 0.0f,
            0, 0, 0, 1};

    public AdjustFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("adjust.glsl"));
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * The neutral values that hasAdjustments compares against are exposure 0, contrast 1,
     * saturation 1 and temperature 5000; ambiance and sharpness below are neutral at 0.
     */
    public float exposure = 0.0f;
    public float contrast = 1.0f;
    public float saturation = 1.0f;
    public float temperature = 5000.0f;

    public float[] vignetteCenter = new float[]{0.5f, 0.5f};

    public float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};

    public float vignetteEnd = 0.75f;

    public float ambiance = 0.0f;

    public float sharpness = 0.0f;

    /**
     * Uses an absolute tolerance with a strict comparison, so values closer than 0.00001 count as
     * equal; for example 0.5 and 0.500001 are equal, while 0.5 and 0.6 are not.
     */
    public static boolean isNearlyEqual(float f1, float f2) {
        float error = 0.00001f;
        return Math.abs(f1 - f2) < error;
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();

        float exposure = this.exposure;
        {
            int loc = getUniformLocation("exposure");
            if (loc != -1) {
                GLES20.glUniform1f(loc, exposure);
            }
        }

        float contrast = this.contrast;
        {
            int loc = getUniformLocation("contrast");
            if (loc != -1) {
                GLES20.glUniform1f(loc, contrast);
            }
        }

        float saturation = this.saturation;
        {
            int loc = getUniformLocation("saturation");
            if (loc != -1) {
                GLES20.glUniform1f(loc, saturation);
            }
        }

        float temperature = this.temperature;
        {
            // Temperature is mapped piecewise around 5000, with a steeper slope below it: 4000
            // gives (4000 - 5000) * 0.0004 = -0.4, and 7000 gives 2000 * 0.00006 = 0.12.
            float value = (float) ((temperature - 5000.0f) *
                    (temperature < 5000.0f ? 0.0004 : 0.00006));

            int loc = getUniformLocation("temperature");
            if (loc != -1) {
                GLES20.glUniform1f(loc, value);
            }
        }

        // Tint has no field, so the shader always receives 0 here.
        float tint = 0.0f;
        {
            float value = (float) (tint / 100.0);
            int loc = getUniformLocation("tint");
            if (loc != -1) {
                GLES20.glUniform1f(loc, value);
            }
        }

        {
            float[] loc1 = this.vignetteCenter;
            int loc = getUniformLocation("vignetteCenter");
            if (loc != -1) {
                GLES20.glUniform2fv(loc, 1, loc1, 0);
            }
        }

        {
            // Wrapping the array sends its first three floats, so vignetteColor needs at least
            // three elements; vignetteCenter above likewise needs two.
            FloatBuffer loc1 = FloatBuffer.wrap(vignetteColor);
            int loc = getUniformLocation("vignetteColor");
            if (loc != -1) {
                GLES20.glUniform3fv(loc, 1, loc1);
            }
        }

        {
            int loc = getUniformLocation("vignetteStart");
            if (loc != -1) {
                // vignetteStart is fixed at 0.75, the same as the default vignetteEnd.
                GLES20.glUniform1f(loc, 0.75f);
            }
        }

        {
            float loc1 = vignetteEnd;
            int loc = getUniformLocation("vignetteEnd");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            // Highlights, shadows, brightness, grain, fade and uHue are sent as a constant 0, and
            // uSharpnessRadius as 0.3; none of them has a field.
            float loc1 = 0.0f;
            int loc = getUniformLocation("highlights");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.0f;
            int loc = getUniformLocation("shadows");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = this.ambiance;
            int loc = getUniformLocation("ambiance");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.0f;
            int loc = getUniformLocation("brightness");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.0f;
            int loc = getUniformLocation("grain");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.0f;
            int loc = getUniformLocation("fade");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = sharpness;
            int loc = getUniformLocation("uSharpness");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.3f;
            int loc = getUniformLocation("uSharpnessRadius");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            float loc1 = 0.0f;
            int loc = getUniformLocation("uHue");
            if (loc != -1) {
                GLES20.glUniform1f(loc, loc1);
            }
        }

        {
            FloatBuffer loc1 = FloatBuffer.wrap(colorMatrix);
            int loc = getUniformLocation("colorMatrix");
            if (loc != -1) {
                GLES20.glUniformMatrix4fv(loc, 1, false, loc1);
            }
        }

        {
            // The right and bottom of the inherited inputSize go to uSize as two floats, so
            // inputSize must be set before binding.
            IntRect mInputSize = this.inputSize;
            float loc1 = mInputSize.right;
            float loc2 = mInputSize.bottom;
            int loc = getUniformLocation("uSize");
            if (loc != -1) {
                GLES20.glUniform2f(loc, loc1, loc2);
            }
        }
    }

    /**
     * True when any of exposure, contrast, saturation, temperature, ambiance or sharpness sits
     * 0.00001 or more from its neutral value; for example, contrast 1.2 alone makes it true. The
     * constant comparisons are always equal and never change the result, and the vignette fields
     * are not checked.
     */
    public boolean hasAdjustments() {
        return !isNearlyEqual(exposure, 0) ||
                !isNearlyEqual(contrast, 1.0f) ||
                !isNearlyEqual(saturation, 1.0f) ||
                !isNearlyEqual(temperature, 5000) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(ambiance, 0) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(sharpness, 0) ||
                !isNearlyEqual(0.0f, 0.0f) ||
                !isNearlyEqual(0.0f, 0.0f);
    }
}
