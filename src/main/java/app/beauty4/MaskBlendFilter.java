/*
 * Two-input blend shader built on a fixed vertex shader. Mode 1 loads the mask_blend fragment
 * shader asset and binds two textures on each draw. Other modes load a different fragment shader
 * and look up its u_Size and intensity uniforms.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

/**
 * 基于Mask的融合滤镜
 */
public class MaskBlendFilter extends GlFilter {


    public int sizeLocation;
    public int intensityLocation;

    public final int mode;

    public MaskBlendFilter(int mode) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                mode != 1
                        ? readTmpShader("e75c99d908130f687e22c8d19a4bd3f4")
                        : readShaderAsset("shader/skin/", "mask_blend_filter_fs.glsl"), true);
        this.mode = mode;
        if (mode != 1) {
            sizeLocation = -1;
            intensityLocation = -1;
            sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
            intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
        }
    }

    @Override
    public void setExtraUniforms() {
        switch (mode) {
            case 1: {
                // In mode 1, sizeLocation and intensityLocation carry texture ids that the caller
                // sets before draw, bound to units 0 and 1. Other modes bind nothing here.
                bindTexture("inputImageTexture", sizeLocation, 0);
                bindTexture("inputImageTexture2", intensityLocation, 1);
                break;
            }
        }
    }

}
