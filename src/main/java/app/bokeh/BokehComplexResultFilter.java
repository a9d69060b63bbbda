/*
 * Configurable shader filter that combines real and imaginary textures with a depth texture. Mode
 * 1 loads bokeh_complex_result_fs.glsl and mode 0 loads bokeh_complex2_result_fs.glsl. Both modes
 * use the same three samplers (realTex, imagTex, depthTexture) in that texture order. Both also
 * upload the same uniforms: size, weight, focusDepth, maxRadius, and the shared
 * BokehPipeline.dofWeights array as "total". Callers set the public fields before each draw,
 * because they are read only while drawing.
 */
package app.bokeh;

import android.opengl.GLES20;

public class BokehComplexResultFilter extends BokehBaseFilter
{
    public int totalHandle;

    public final int mode;

    public float maxRadius;

    /**
     * Uploaded as the float pair "size"; for example, width 1920 and height 1080 become (1920.0,
     * 1080.0).
     */
    public int width;
    public int height;

    public float focusDepth;
    // two-component value for the "weight" uniform
    public float[] weight;

    public BokehComplexResultFilter(int mode)
    {
        // Assigned before compileProgram because compileProgram calls fetchLocations, which
        // switches on mode.
        this.mode = mode;
        switch (this.mode)
        {
            // Written first, but Java still matches case 1 by value, so only values other than 1
            // reach this branch.
            default:
            {
                compileProgram(loadShaderSource("bokeh_complex2_result_fs.glsl"));
                break;
            }
            case 1:
            {
                compileProgram(loadShaderSource("bokeh_complex_result_fs.glsl"));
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
                // draw must receive textures in this order: real, imaginary, depth.
                textureHandles = new int[3];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "realTex");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "imagTex");
                textureHandles[2] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
                break;
            }
            default:
            {
                super.fetchLocations();
                textureHandles = new int[3];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "realTex");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "imagTex");
                textureHandles[2] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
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
                setFloat2("size", (float)width, (float)height);
                // weight must be non-null and hold at least two elements before draw, since
                // indices 0 and 1 are read here.
                setFloat2("weight", weight[0], weight[1]);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                // Uses the location cached in fetchLocations and uploads the whole shared array,
                // with the count taken from its length.
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
            default:
            {
                setFloat2("size", (float)width, (float)height);
                setFloat2("weight", weight[0], weight[1]);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
        }
    }
}
