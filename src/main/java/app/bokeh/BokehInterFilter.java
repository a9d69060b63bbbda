/*
 * Shader filter whose mode selects one of four depth-aware shaders: 0 bokeh_image_inter, 1
 * bokeh_image2_inter, 2 bokeh_real_inter, 3 bokeh_real2_inter. Each mode looks up the same names:
 * inputImageTexture and depthTexture as texture units 0 and 1, plus "total". Each mode also binds
 * the same uniforms: size, focusDepth, maxRadius and the BokehPipeline.dofWeights array. The
 * setters only store values on the object. Nothing reaches GL until bindExtraUniforms runs inside
 * draw.
 */
package app.bokeh;

import android.opengl.GLES20;

public class BokehInterFilter extends BokehBaseFilter
{
    public final int mode;

    /**
     * Cached location of the "total" array uniform, which receives BokehPipeline.dofWeights on
     * every draw.
     */
    public int totalHandle;

    /**
     * Uploaded as the float uniform "maxRadius" at draw time, through setMaxRadius or direct
     * assignment.
     */
    public float maxRadius;

    public int width;
    public int height;

    /**
     * Uploaded as "focusDepth" at draw time; the value is passed to the shader unchanged.
     */
    public float focusDepth;

    public BokehInterFilter(int mode)
    {
        // Must precede compileProgram, which calls the overridden fetchLocations that switches on
        // mode.
        this.mode = mode;
        switch (this.mode)
        {
            default:
            {
                compileProgram(loadShaderSource("bokeh_image_inter_fs.glsl"));
                break;
            }
            case 1:
            {
                compileProgram(loadShaderSource("bokeh_image2_inter_fs.glsl"));
                break;
            }
            case 2:
            {
                compileProgram(loadShaderSource("bokeh_real_inter_fs.glsl"));
                break;
            }
            case 3:
            {
                compileProgram(loadShaderSource("bokeh_real2_inter_fs.glsl"));
                break;
            }
        }
    }

    @Override
    public void fetchLocations()
    {
        // The branches are identical, so every mode expects draw to receive the image texture
        // first and the depth texture second.
        switch (mode){
            case 0:{
                super.fetchLocations();
                textureHandles = new int[2];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
                break;
            }
            case 1:{
                super.fetchLocations();
                textureHandles = new int[2];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
                break;
            }
            case 2:{
                super.fetchLocations();
                textureHandles = new int[2];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
                break;
            }
            default:{
                super.fetchLocations();
                textureHandles = new int[2];
                textureHandles[0] = GLES20.glGetUniformLocation(program, "inputImageTexture");
                textureHandles[1] = GLES20.glGetUniformLocation(program, "depthTexture");
                totalHandle = GLES20.glGetUniformLocation(program, "total");
                break;
            }
        }
    }

    /**
     * Each branch stores the value unchanged; the shader sees it only at the next draw.
     */
    public void setFocusDepth(float focusDepth)
    {
        switch (this.mode){
            case 0:{
                this.focusDepth = focusDepth;
                break;
            }
            case 1:{
                this.focusDepth = focusDepth;
                break;
            }
            case 2:{
                this.focusDepth = focusDepth;
                break;
            }
            default:{
                this.focusDepth = focusDepth;
                break;
            }
        }
    }

    /**
     * Stored only; bindExtraUniforms sends it as "maxRadius" during the next draw.
     */
    public void setMaxRadius(float radius)
    {
        switch (this.mode){
            case 0:{
                this.maxRadius = radius;
                break;
            }
            case 1:{
                this.maxRadius = radius;
                break;
            }
            case 2:{
                this.maxRadius = radius;
                break;
            }
            default:{
                this.maxRadius = radius;
                break;
            }
        }
    }

    /**
     * Stored as ints and converted to floats at draw time; for example, setSize(1080, 1440)
     * produces "size" = (1080.0, 1440.0).
     */
    public void setSize(int width, int height)
    {
        switch (this.mode){
            case 0:{
                this.width = width;
                this.height = height;
                break;
            }
            case 1:{
                this.width = width;
                this.height = height;
                break;
            }
            case 2:{
                this.width = width;
                this.height = height;
                break;
            }
            default:{
                this.width = width;
                this.height = height;
                break;
            }
        }
    }

    @Override
    public void bindExtraUniforms()
    {
        switch (mode)
        {
            case 0:{
                // These setters look up each location by name on every draw, whereas "total" below
                // uses the location cached in fetchLocations.
                setFloat2("size", (float)width, (float)height);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                // Uploads the whole shared weight table, with the count taken from its length.
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
            case 1:{
                setFloat2("size", (float)width, (float)height);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
            case 2:{
                setFloat2("size", (float)width, (float)height);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
            default:{
                setFloat2("size", (float)width, (float)height);
                setFloat("focusDepth", focusDepth);
                setFloat("maxRadius", maxRadius);
                GLES20.glUniform1fv(totalHandle, BokehPipeline.dofWeights.length, BokehPipeline.dofWeights, 0);
                break;
            }
        }
    }

}
