// Stand-in for the body warp renderer (hips, neck, shoulders; its shader can't be had): draws the frame unchanged.
package bodyfilter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Holds one intensity per body for each warp and the body data of the frame; draw copies the
 * input texture into the bound frame buffer at width x height.
 */
public class BodyWarpFilter {
    public int program = -1;
    public int width;
    public int height;
    public final float[] hipIntensities;
    public final float[] swanNeckIntensities;
    public final float[] shoulderIntensities;
    public final float[] neckOffsets;
    public float[] faceData;
    public int faceIndex;

    public BodyWarpFilter(int maxBodies) {
        hipIntensities = new float[maxBodies];
        swanNeckIntensities = new float[maxBodies];
        shoulderIntensities = new float[maxBodies];
        neckOffsets = new float[maxBodies];
    }

    /** Builds the program once; later calls keep it. */
    public void prepare() {
        if (program != -1) {
            return;
        }
        String vs = "attribute vec4 position;\nattribute vec2 texCoord;\nvarying vec2 uv;\n"
                + "void main() { gl_Position = position; uv = texCoord; }";
        String fs = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D inputTexture;\n"
                + "void main() { gl_FragColor = texture2D(inputTexture, uv); }";
        int p = GLES20.glCreateProgram();
        int v = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(v, vs);
        GLES20.glCompileShader(v);
        int f = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(f, fs);
        GLES20.glCompileShader(f);
        GLES20.glAttachShader(p, v);
        GLES20.glAttachShader(p, f);
        GLES20.glLinkProgram(p);
        GLES20.glDeleteShader(v);
        GLES20.glDeleteShader(f);
        program = p;
    }

    /** The frame's body data and which body the next draw is for. */
    public void setFaceData(float[] faceData, int index) {
        this.faceData = faceData;
        this.faceIndex = index;
    }

    public void draw(int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8,
                floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8,
                floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
