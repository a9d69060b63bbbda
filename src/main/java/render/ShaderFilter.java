package render;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

import app.gl.GlUtils;

/**
 * One export segment pass: draws textureId (and secondTextureId, for two-input shaders) through a
 * fragment shader over a width by height viewport. time and l_start (the segment's start time in
 * seconds) go to the shader as u_Time and u_Start. The program is built on the first draw, on the
 * GL thread.
 */
public class ShaderFilter {

    public final String fragmentShader;
    public int program;
    public int width;
    public int height;
    public int textureId = -1;
    public int secondTextureId = -1;
    public float time;
    public float l_start;

    public FloatBuffer vertexBuffer = GlConstants.VERTEX_BUFFER;
    public FloatBuffer texCoordBuffer = GlConstants.TEX_COORD_BUFFER;

    public ShaderFilter(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * which 1 sets the quad's vertex positions (x, y pairs), 2 its texture coordinates.
     */
    public void setCoords(float[] coords, int which) {
        if (coords == null) {
            return;
        }
        if (which == 1) {
            vertexBuffer = GlConstants.createFloatBuffer(coords);
        } else if (which == 2) {
            texCoordBuffer = GlConstants.createFloatBuffer(coords);
        }
    }

    /**
     * Draws into the bound target; clear first clears it to transparent black.
     */
    public void draw(boolean clear) {
        if (program == 0) {
            program = GlConstants.createProgram(GlUtils.readRawText(R.raw.vertex_shader), fragmentShader);
        }
        GLES20.glViewport(0, 0, width, height);
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        if (secondTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture2"), 1);
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Time"), time);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "u_Start"), l_start);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
