/*
 * A GL filter whose vertex shader applies vertexMatrix to each position and textureMatrix to each
 * texture coordinate. The fragment shader is chosen by filterType: type 1 loads
 * color_color_mask_fs.glsl from shader/skin/, and every other type uses readTmpShader with a fixed
 * key.
 */
package app.filter.shader;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

public class ColorMaskFilter extends GlFilter {

    public final int filterType;

    public int texelStepLocation;

    public ColorMaskFilter(int filterType) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
             filterType != 1 ? readTmpShader("ab52f7b3c2497de6fac72677920f97a8") :
             readShaderAsset("shader/skin/", "color_color_mask_fs.glsl"), true);

        this.filterType = filterType;

        // The uniform lookup comes after super because programId only holds the linked program
        // once the superclass constructor has run.
        if (filterType != 1) {
            texelStepLocation = -1;

            texelStepLocation = GLES20.glGetUniformLocation(programId, "texelStep");
        }
    }

    @Override
    public void setExtraUniforms() {
        switch (filterType) {
            case 1:
                bindTexture("inputImageTexture", texelStepLocation, 0);
                break;
            default:
                break;
        }
    }
}
