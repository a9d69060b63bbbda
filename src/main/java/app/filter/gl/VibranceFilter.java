/*
 * A dual-texture-coordinate filter running "filter_vibrance_pub_fs.glsl". On each bind it uploads
 * the arrays xs, ys and ms, plus intensity and the viewport size. Each array goes through a
 * FloatBuffer, and its own length is sent as the element count. intensity is never set in the
 * constructor, so it stays at Java's default 0.0f until a caller assigns it. altYs and strength
 * are set but not read in this class.
 */
package app.filter.gl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.FloatBuffer;

import util.ExportLimits;
import glcore.BaseTexture;
import filters.group.GaussianBlurGroup;
import gl.filter.AntiAliasFilter;
import gl.filter.DualTexCoordFilter;

public class VibranceFilter extends DualTexCoordFilter {
    public final AntiAliasFilter innerFilter;
    public GaussianBlurGroup blurHelper;
    public float intensity;
    public float strength;
    public BaseTexture texture;
    public float[] ms;
    public float[] xs;
    public float[] ys;
    public float[] altYs;

    public VibranceFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_vibrance_pub_fs.glsl"));
        // xs and ys each hold seven values from 0 to 255 and differ only at index 2, where xs has
        // 2 and ys has 5. ms holds six values, one fewer than the points, all 1.
        this.xs = new float[]{0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        this.ys = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        this.ms = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
        this.strength = 0.2f;
        this.innerFilter = new AntiAliasFilter();
        // altYs differs from ys only at indices 4 and 5, holding 200 and 235 where ys holds 92 and
        // 220.
        this.altYs = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
    }

    @Override
    public void release() {
        super.release();
        // Same teardown as the other blur-holding filter: it runs only when a group was assigned
        // and then clears the field.
        if (this.blurHelper != null) {
            this.blurHelper.drawPasses();
            this.blurHelper = null;
        }
        this.innerFilter.release();
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        float[] fArr = this.xs;
        // The count given to glUniform1fv is the array's current length, so replacing an array
        // with one of a different size changes how many floats are sent.
        int length = fArr.length;
        FloatBuffer floatBuffer = ExportLimits.toFloatBuffer(fArr);
        int locationOf = getUniformLocation("xs");
        if (locationOf != -1) {
            GLES20.glUniform1fv(locationOf, length, floatBuffer);
        }
        float[] fArr2 = this.ys;
        int length2 = fArr2.length;
        FloatBuffer floatBuffer2 = ExportLimits.toFloatBuffer(fArr2);
        int locationOf2 = getUniformLocation("ys");
        if (locationOf2 != -1) {
            GLES20.glUniform1fv(locationOf2, length2, floatBuffer2);
        }
        float[] fArr3 = this.ms;
        int length3 = fArr3.length;
        FloatBuffer floatBuffer3 = ExportLimits.toFloatBuffer(fArr3);
        int locationOf3 = getUniformLocation("ms");
        if (locationOf3 != -1) {
            GLES20.glUniform1fv(locationOf3, length3, floatBuffer3);
        }
        float intensityValue = this.intensity;
        int locationOf4 = getUniformLocation("intensity");
        if (locationOf4 != -1) {
            GLES20.glUniform1f(locationOf4, intensityValue);
        }
        float viewportRight = this.viewport.right;
        float viewportBottom = this.viewport.bottom;
        int locationOf5 = getUniformLocation("uSize");
        if (locationOf5 != -1) {
            GLES20.glUniform2f(locationOf5, viewportRight, viewportBottom);
        }
    }
}
