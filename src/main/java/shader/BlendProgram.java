/*
 * Compiles the blending pass from PassthroughProgram's vertex stage and a fragment shader read
 * from an asset, and records where its two input textures, ratio and resolution uniforms live once
 * linked.
 */
package shader;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

public class BlendProgram extends PassthroughProgram {
    public int prevTextureLoc;
    public int nextTextureLoc;
    public int ratioLoc;
    public int resolutionLoc;

    public BlendProgram() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("o_f_f_i/frame_interpolate_blending.glsl"));
    }

    @Override
    public void bindLocations() {
        super.bindLocations();
        prevTextureLoc = GLES20.glGetUniformLocation(programId, "prevTexture");
        nextTextureLoc = GLES20.glGetUniformLocation(programId, "nextTexture");
        ratioLoc = GLES20.glGetUniformLocation(programId, "uRatio");
        resolutionLoc = GLES20.glGetUniformLocation(programId, "uResolution");
    }
}
