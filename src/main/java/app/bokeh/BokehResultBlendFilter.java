/*
 * Single-shader filter that loads bokeh_result_blend_fs.glsl with no extra uniforms. draw takes
 * three textures, which map in order to inputImageTexture, inputImageTexture2 and
 * inputImageTexture3 on units 0 to 2.
 */
package app.bokeh;

import android.opengl.GLES20;

public class BokehResultBlendFilter extends BokehBaseFilter
{
    public BokehResultBlendFilter()
    {
        compileProgram(loadShaderSource("bokeh_result_blend_fs.glsl"));
    }

    @Override
    public void fetchLocations()
    {
        super.fetchLocations();
        textureHandles = new int[3];
        textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureHandles[1] = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        textureHandles[2] = GLES20.glGetUniformLocation(program, "inputImageTexture3");
    }
}
