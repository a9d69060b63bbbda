/*
 * An anti-alias filter variant running "filter_structure_blc_diff_fs.glsl". It uploads the
 * viewport size as "u_Size" and a sampling step as "bstep", both derived from the viewport's right
 * and bottom.
 */
package app.filter.gl;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import gl.filter.AntiAliasFilter;

public class StructureDiffFilter extends AntiAliasFilter {
    public StructureDiffFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_structure_blc_diff_fs.glsl"));
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        // Example: a 2000x1500 viewport gives max 2000 and a step of 4.0, while 300x200 gives 0.6,
        // which is raised to 1.0.
        int max = Math.max(this.viewport.right, this.viewport.bottom);
        float width = this.viewport.right;
        float height = this.viewport.bottom;
        int locationOf = getUniformLocation("u_Size");
        if (locationOf != -1) {
            GLES20.glUniform2f(locationOf, width, height);
        }
        // Sampling step grows with the larger side, never below 1
        float step = Math.max(((float) max) / 500.0f, 1.0f);
        int locationOf2 = getUniformLocation("bstep");
        if (locationOf2 != -1) {
            GLES20.glUniform1f(locationOf2, step);
        }
    }
}
