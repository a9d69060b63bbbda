/*
 * A dual-texture-coordinate filter running "filter_structure_blc_fs.glsl". On each bind it uploads
 * strength as "intensity" and the viewport's right and bottom as "uSize". It owns a
 * StructureDiffFilter and releases it together with itself.
 */
package app.filter.gl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import glcore.BaseTexture;
import gl.filter.DualTexCoordFilter;

public class StructureBlurFilter extends DualTexCoordFilter {
    public StructureDiffFilter diffFilter;
    public float strength;
    public BaseTexture texture;

    public StructureBlurFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_structure_blc_fs.glsl"));
        // strength starts at 0, so "intensity" is 0 until a caller changes it.
        this.strength = 0.0f;
        this.diffFilter = new StructureDiffFilter();
        this.strength = 0.0f;
    }

    @Override
    public void release() {
        super.release();
        this.diffFilter.release();
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        float strengthValue = this.strength;
        int locationOf = getUniformLocation("intensity");
        // A location of -1 skips the upload, so a shader that lacks the uniform still binds.
        if (locationOf != -1) {
            GLES20.glUniform1f(locationOf, strengthValue);
        }
        float viewportRight = this.viewport.right;
        float viewportBottom = this.viewport.bottom;
        int locationOf2 = getUniformLocation("uSize");
        if (locationOf2 != -1) {
            GLES20.glUniform2f(locationOf2, viewportRight, viewportBottom);
        }
    }
}
