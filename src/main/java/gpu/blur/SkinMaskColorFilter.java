/*
 * Combines a base texture and a mask texture with a shader read from an asset, passing three
 * adjustment values as the vec3 uniform hsl. The base texture goes on unit 0 and the mask on unit
 * 1. Callers set the public fields before drawing.
 */
package gpu.blur;

import app.beauty.filter.GlFilter;

public class SkinMaskColorFilter extends GlFilter {

    public int maskTexture;
    public int baseTexture;
    /**
     * Exactly three floats, sent in order as the x, y and z of the hsl vec3.
     */
    public float[] hslAdjust = new float[3];


    public SkinMaskColorFilter() {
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
                "}", GlFilter.readShaderAsset("shader/skin/","skin_mask_color_filter.glsl"),  true);

    }

    @Override
    public void setExtraUniforms() {
        bindTexture("inputImageTexture",baseTexture,0);
        bindTexture("inputImageTexture2",maskTexture,1);
        setUniform("hsl", "3f",hslAdjust);
    }
}
