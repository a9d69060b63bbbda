package gl.base;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A vec2 vertex attribute stream; obtain() gives the full-texture coordinates of the quad that
 * GlFilterBase draws.
 */
public class AttribBuffer {
    public final FloatBuffer buffer;

    public AttribBuffer(float[] data) {
        buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
    }

    public static AttribBuffer obtain() {
        return new AttribBuffer(new float[]{
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f});
    }

    public void bindPointer(int location) {
        buffer.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }
}
