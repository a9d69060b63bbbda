/*
 * Shader filter with two variants selected by mode. Mode 0 loads bokeh_gamma_fs.glsl and samples
 * one texture, inputImageTexture. Mode 1 loads bokeh_component_add_fs.glsl and samples two, c1Tex
 * and c2Tex, in that order. Both variants set the "gamma" uniform from the public field on every
 * draw.
 */
package app.bokeh;

import android.opengl.GLES20;

public class BokehGammaFilter extends BokehBaseFilter
{
    public float gamma;

    public final int mode;

    public BokehGammaFilter(int mode)
    {
        // Set before compileProgram because fetchLocations reads it to choose sampler names.
        this.mode = mode;

        switch (this.mode)
        {
            default:
            {
                compileProgram(loadShaderSource("bokeh_gamma_fs.glsl"));
                break;
            }
            case 1:
            {
                compileProgram(loadShaderSource("bokeh_component_add_fs.glsl"));
                break;
            }
        }
    }

    @Override
    public void fetchLocations()
    {
        switch (mode)
        {
            case 0:
            {
                super.fetchLocations();
                textureHandles = new int[1];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
                break;
            }
            default:
            {
                super.fetchLocations();
                // draw in this mode takes two textures, which map to units 0 and 1.
                textureHandles = new int[2];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "c1Tex");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "c2Tex");
                break;
            }
        }
    }

    @Override
    public void bindExtraUniforms()
    {
        switch (mode)
        {
            case 0:
            {
                // Sent on every draw, so changing gamma takes effect at the next draw without
                // recompiling.
                setFloat("gamma", gamma);
                break;
            }
            default:
            {
                setFloat("gamma", gamma);
                break;
            }
        }
    }
}
