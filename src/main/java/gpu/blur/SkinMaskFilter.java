/*
 * Runs a shader read from an asset over a base texture on unit 0 and a mask texture on unit 1. It
 * passes skinHue, lum (1 by default) and a beta value that is always sent as 0. Callers set the
 * texture ids and parameters before drawing.
 */
package gpu.blur;

import app.beauty.filter.GlFilter;

public class SkinMaskFilter extends GlFilter{
    public float skinHue;
    public float lum = 1.0f;
    public int maskTexture;
    public int baseTexture;

    public SkinMaskFilter() {
        super("precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 aTextureCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;" +
                "}", GlFilter.readShaderAsset("shader/skin/","skin_mask_2_filter.glsl"),  true);


    }

    @Override
    public void setExtraUniforms() {
        bindTexture("inputImageTexture", baseTexture,0);
        bindTexture("inputImageTexture2",maskTexture,1);
        setUniform("skinHue", "1f",skinHue);
        setUniform("lum", "1f",lum);
        setUniform("beta", "1f",0f);
    }
}
