/*
 * A dual-texture-coordinate filter running "filter_custom_usm_fs.glsl" that uploads intensity and
 * the viewport size as uniforms on each bind. It creates an AntiAliasFilter itself, while the
 * GaussianBlurGroup is assigned from outside. release tears down the base filter, then the blur
 * group if one is set, then the inner filter. strength is not read here.
 */
package app.filter.gl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import glcore.BaseTexture;
import filters.group.GaussianBlurGroup;
import gl.filter.AntiAliasFilter;
import gl.filter.DualTexCoordFilter;

public class UsmFilter extends DualTexCoordFilter {
    public final AntiAliasFilter innerFilter;
    public GaussianBlurGroup blurHelper;
    public float intensity;
    public float strength;
    public BaseTexture texture;
    public UsmFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_custom_usm_fs.glsl"));
        this.innerFilter = new AntiAliasFilter();
        // Both strength and intensity start at 0.2.
        this.strength = 0.2f;
        this.intensity = 0.2f;
    }

    @Override
    public void release() {
        super.release();
        // blurHelper is not created in the constructor, so it may be null. Clearing it afterwards
        // keeps a second release from calling drawPasses again.
        if (this.blurHelper != null) {
            this.blurHelper.drawPasses();
            this.blurHelper = null;
        }
        this.innerFilter.release();
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        float intensityValue = this.intensity;
        int locationOf = getUniformLocation("intensity");
        if (locationOf != -1) {
            GLES20.glUniform1f(locationOf, intensityValue);
        }
        float width = this.viewport.right;
        float height = this.viewport.bottom;
        int locationOf2 = getUniformLocation("uSize");
        if (locationOf2 != -1) {
            GLES20.glUniform2f(locationOf2, width, height);
        }
    }
}
