/*
 * Specialises GlFilter for blur, dilation and skin-tone effects. TYPE picks the shader pair in the
 * constructor, the uniform names in loadProgram and the uniform values in applyUniforms, which
 * GlFilter.render calls before each draw. strength, set through setStrength, scales the per-pixel
 * sample offsets. TYPE is assigned before loadProgram runs because the override switches on it.
 */
package app.gfx;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

public class ShaderFilter extends GlFilter {
    /**
     * For TYPE_NULL the constructor takes its default branch (avg_blur shaders), loadProgram looks
     * up u_Size, and applyUniforms does a horizontal pass.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_GAUSS_5_2SIDES = 1;
    public static final int TYPE_PS_GAUSSIAN_BLUR_9_1 = 2;
    public static final int TYPE_PS_GAUSSIAN_BLUR_9_2 = 3;
    public static final int TYPE_PS_GAUSSIAN_BLUR_15_1 = 4;
    public static final int TYPE_PS_GAUSSIAN_BLUR_15_2 = 5;
    public static final int TYPE_DILATION = 6;

    public static final int TYPE_SKIN_TONE_SMOOTH = 7;

    public int sizeLocation;
    public int texelWidthLocation;
    public int texelHeightLocation;

    /**
     * Values outside the listed constants take every default branch: avg_blur shaders, an
     * "intensity" lookup and fixed offsets.
     */
    public final int TYPE;

    /**
     * 效果强度
     */
    public float strength;

    /**
     * The implicit super() runs GlFilter() first, building the quad buffers with one input slot.
     * Each case then loads a program and calls updateViewport, which creates the render target.
     */
    public ShaderFilter(Context context, IntRect size, int type) {
        TYPE = type;
        switch (TYPE) {
            case TYPE_GAUSS_5_2SIDES:
                loadProgram(context, R.raw.avg_blur_ver, R.raw.avg_blur);
                updateViewport(size);
                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_1:
                // The four ps_gaussian types share one shader pair. They differ only in
                // applyUniforms, by pass direction and by whether size or viewport drives the
                // offset.
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                updateViewport(size);
                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_2:
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                updateViewport(size);
                break;
            case TYPE_PS_GAUSSIAN_BLUR_15_1:
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                updateViewport(size);
                break;
            case TYPE_PS_GAUSSIAN_BLUR_15_2:
                loadProgram(context, R.raw.ps_gaussian_blur_ver, R.raw.ps_gaussian_blur);
                updateViewport(size);
                break;
            case TYPE_DILATION:
                strength = 1;
                loadProgram(context, R.raw.dilation_ver, R.raw.dilation_fsh);
                updateViewport(size);
                break;
            case TYPE_SKIN_TONE_SMOOTH:
                // These -1 values are replaced by loadProgram's default branch, which looks up
                // "intensity", texelWidthOffset and texelHeightOffset.
                sizeLocation = -1;
                texelWidthLocation = -1;
                texelHeightLocation = -1;
                strength = 0.0f;

                loadProgram(context, R.raw.evenskintone_blur_vs, R.raw.evenskintone_blur_fs);
                updateViewport(size);
                break;
            default:
                // TYPE_NULL and any unlisted type load these shaders.
                loadProgram(context, R.raw.avg_blur_ver, R.raw.avg_blur);
                // 渲染到size大小的fbo;
                updateViewport(size);
                break;

        }
    }

    @Override
    public void applyUniforms() {
        switch (TYPE) {
            case TYPE_NULL:
                GLES20.glUniform2f(sizeLocation, size.right, size.bottom);
                GLES20.glUniform1f(texelWidthLocation, strength / size.right);
                GLES20.glUniform1f(texelHeightLocation, 0);
                break;
            // Vertical pass over the output height.
            case TYPE_GAUSS_5_2SIDES:
                GLES20.glUniform2f(sizeLocation, size.right, size.bottom);
                GLES20.glUniform1f(texelWidthLocation, 0);
                GLES20.glUniform1f(texelHeightLocation, strength / size.bottom);
                break;
            // Horizontal pass over the output width.
            case TYPE_PS_GAUSSIAN_BLUR_9_1:

                GLES20.glUniform2f(sizeLocation, size.right, size.bottom);
                GLES20.glUniform1f(texelWidthLocation, strength / size.right);
                GLES20.glUniform1f(texelHeightLocation, 0);

                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_2:

                // Uses the letterboxed viewport from updateViewport instead of the output size; a
                // viewport 1000 wide with strength 2 gives 0.002.
                GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
                GLES20.glUniform1f(texelWidthLocation, strength / viewport.width());
                GLES20.glUniform1f(texelHeightLocation, 0);

                break;
            // Vertical pass over the output height.
            case TYPE_PS_GAUSSIAN_BLUR_15_1:
                GLES20.glUniform2f(sizeLocation, size.right, size.bottom);
                GLES20.glUniform1f(texelWidthLocation, 0);
                GLES20.glUniform1f(texelHeightLocation, strength / size.bottom);
                break;
            case TYPE_PS_GAUSSIAN_BLUR_15_2:

                // Vertical pass over the viewport height rather than the output height.
                GLES20.glUniform2f(sizeLocation, viewport.width(), viewport.height());
                GLES20.glUniform1f(texelWidthLocation, 0);
                GLES20.glUniform1f(texelHeightLocation, strength / viewport.height());
                break;
            case TYPE_DILATION:
                // Offsets apply on both axes; the default strength 1 at an output of 1080x1920
                // gives 1/1080 and 1/1920.
                GLES20.glUniform2f(sizeLocation, size.right, size.bottom);
                GLES20.glUniform1f(texelWidthLocation, strength * 1.0f / size.right);
                GLES20.glUniform1f(texelHeightLocation, strength * 1.0f / size.bottom);

                break;

            case TYPE_SKIN_TONE_SMOOTH:
                // Offsets are fixed and do not depend on size. sizeLocation holds the "intensity"
                // location here, so strength is sent as one float.
                GLES20.glUniform1f(texelWidthLocation, 0.00138888888888f);
                GLES20.glUniform1f(texelHeightLocation, 0.00078125f);
                GLES20.glUniform1f(sizeLocation, strength);
                break;
            default:
                // Same uniforms as the skin-tone case, matching the "intensity" lookup in
                // loadProgram's default branch.
                GLES20.glUniform1f(texelWidthLocation, 0.00138888888888f);
                GLES20.glUniform1f(texelHeightLocation, 0.00078125f);
                GLES20.glUniform1f(sizeLocation, strength);
                break;

        }

    }

    @Override
    public void loadProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        switch (TYPE) {
            case TYPE_NULL:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_GAUSS_5_2SIDES:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_1:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_2:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_PS_GAUSSIAN_BLUR_15_1:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_PS_GAUSSIAN_BLUR_15_2:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
            case TYPE_DILATION:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;

            default:
                super.loadProgram(context, vertexShaderId, fragmentShaderId);
                sizeLocation = GLES20.glGetUniformLocation(program, "intensity");
                texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
                texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
                break;
        }

    }


    /**
     * Every branch stores the argument unchanged; the new value takes effect at the next render
     * through applyUniforms.
     */
    public void setStrength(float strength) {
        switch (TYPE) {
            case TYPE_NULL:
                this.strength = strength;
                break;
            case TYPE_GAUSS_5_2SIDES:
                float factor=strength;
                this.strength = factor;
                break;
            case TYPE_PS_GAUSSIAN_BLUR_9_1:
            case TYPE_PS_GAUSSIAN_BLUR_9_2:
            case TYPE_PS_GAUSSIAN_BLUR_15_1:
            case TYPE_PS_GAUSSIAN_BLUR_15_2:
            case TYPE_DILATION:
                this.strength = strength;
                break;
            default:

                this.strength = strength;
                break;
        }
    }
}
