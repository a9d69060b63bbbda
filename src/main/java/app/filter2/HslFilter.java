/*
 * Applies a colour adjustment whose fragment shader EncryptShaderUtil reads from an asset, driven
 * by 24 floats that are uploaded as eight vec3 entries. Every entry starts at 0.5, and
 * hasChangedParams reports whether any entry has moved away from that value.
 */
package app.filter2;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import gl.filter.AntiAliasFilter;

import java.util.Arrays;

import util.ThumbSizes;

public class HslFilter extends AntiAliasFilter {

    private final static int SIZE = 8 * 3;

    public final float[] hslParams = new float[SIZE];

    public HslFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("koloro_filter_hsl_fs_original.glsl"));

        Arrays.fill(hslParams, 0.5f);
    }


    @Override
    public void bindUniforms() {
        super.bindUniforms();

        // uploaded as vec3 entries
        int count = hslParams.length / 3;
        // A location of -1 means the loaded shader has no u_Params uniform, so nothing is
        // uploaded.
        int paramsLocation = getUniformLocation("u_Params");
        if (paramsLocation != -1) {
            GLES20.glUniform3fv(paramsLocation, count, hslParams, 0);
        }
    }

    public boolean hasChangedParams() {
        // Returns true at the first entry that differs from 0.5 as judged by
        // ThumbSizes.Floats.isEqual. It returns false only when all 24 entries pass that check.
        for (float hslParam : hslParams) {
            if (!ThumbSizes.Floats.isEqual(hslParam, 0.5f)) {
                return true;
            }
        }
        return false;
    }
}
