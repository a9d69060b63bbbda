/*
 * Wraps one GLES20 shader program that draws a textured quad. compileProgram pairs a fixed vertex
 * shader with a caller-supplied fragment shader, then calls the overridable fetchLocations, which
 * subclasses extend to fill textureHandles. draw binds the program, the GlUtils vertex and
 * texture-coordinate buffers and GlUtils.DEFAULT_MATRIX for both matrices, runs the
 * bindExtraUniforms hook, and binds each texture to its own unit. Subclass constructors must call
 * compileProgram before draw is used.
 */
package app.bokeh;

import android.opengl.GLES20;
import android.util.Log;
import app.asset.AssetLoader;
import app.gl.FrameBufferUtil;
import app.gl.GlUtils;

public class BokehBaseFilter
{
    /**
     * The value -1 marks "no program"; deleteProgram tests for it and restores it, so calling
     * deleteProgram twice issues only one glDeleteProgram.
     */
    public int program = -1;

    public int positionHandle;
    public int texCoordHandle;
    public int textureMatrixHandle;
    public int vertexMatrixHandle;
    /**
     * Filled by subclass fetchLocations; draw indexes it by texture position, so it needs at least
     * as many entries as the texture array passed to draw.
     */
    public int[] textureHandles;

    public void compileProgram(String fragmentShader)
    {
        // Transforms positions by vertexMatrix and texture coordinates by textureMatrix, passing
        // the xy result to the fragment shader as the varying textureCoordinate.
        String vertexShader = "precision highp float;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTexCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * aPosition;\n" +
                "    textureCoordinate = (textureMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;" +
                "}";
        program = GlUtils.createProgram(vertexShader, fragmentShader);

        // Runs the overridden version when a subclass calls compileProgram, so any subclass field
        // that fetchLocations reads must be set before compileProgram is called.
        fetchLocations();
    }

    public void draw(int[] textures)
    {
        GLES20.glUseProgram(program);

        // Two floats per vertex, tightly packed (stride 0); the same layout applies to the texture
        // coordinates, and four vertices are drawn as one triangle strip.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(positionHandle);

        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEX_COORD_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, GlUtils.DEFAULT_MATRIX, 0);
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, GlUtils.DEFAULT_MATRIX, 0);

        // Runs after glUseProgram because glUniform calls write to whichever program is currently
        // in use.
        bindExtraUniforms();

        // Texture i goes to unit GL_TEXTURE0 + i and its sampler uniform is set to i; for example,
        // three textures occupy units 0, 1 and 2.
        for (int i = 0; i < textures.length; i++)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureHandles[i], i);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);

        FrameBufferUtil.resetBindings(texCoordHandle, GLES20.GL_TEXTURE_2D, 0, 0);
    }

    public void fetchLocations()
    {
        // Fetch locations
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        textureMatrixHandle = GLES20.glGetUniformLocation(program, "textureMatrix");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
    }

    /**
     * No extra uniforms by default; subclasses override this to upload their own values during
     * draw.
     */
    public void bindExtraUniforms(){};

    public String loadShaderSource(String filePath)
    {
        // Paths are relative to the shader/refocus/ asset folder; for example,
        // "bokeh_gamma_fs.glsl" loads "shader/refocus/bokeh_gamma_fs.glsl".
        return AssetLoader.INSTANCE.loadText("shader/refocus/" + filePath);
    }

    public void deleteProgram()
    {
        if(program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    public void setFloat(String name, float value)
    {
        // The location is looked up by name on every call instead of being cached. A negative
        // location, returned when the uniform is absent or inactive in the linked program, is
        // logged and the value is skipped. The program must already be in use.
        int loc = GLES20.glGetUniformLocation(program, name);
        if(loc < 0) {
            Log.e("BokehBaseFilter", "setFloat: can't find loc: " + name + " " + getClass().getSimpleName());
            return;
        }

        GLES20.glUniform1f(loc, value);
    }

    public void setFloat2(String name, float value0, float value1)
    {
        // Uses the same lookup and skip rule as setFloat, but uploads a two-component vector.
        int loc = GLES20.glGetUniformLocation(program, name);
        if(loc < 0) {
            Log.e("BokehBaseFilter", "setFloat2: can't find loc: " + name + " " + getClass().getSimpleName());
            return;
        }

        GLES20.glUniform2f(loc, value0, value1);
    }
}
