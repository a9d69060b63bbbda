package gl.matrix;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A 4x4 matrix in values, mirrored into a direct buffer for upload; every change here rewrites
 * the buffer from position 0.
 */
public class MatrixBuffer {
    public final float[] values = new float[16];
    public final FloatBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public MatrixBuffer() {
        setIdentity();
    }

    public void setIdentity() {
        Matrix.setIdentityM(values, 0);
        sync();
    }

    public void transform(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
        sync();
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
        sync();
    }

    /**
     * values = values * m.
     */
    public void multiply(float[] m) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, values, 0, m, 0);
        System.arraycopy(result, 0, values, 0, 16);
        sync();
    }

    public void load(float[] m) {
        System.arraycopy(m, 0, values, 0, 16);
        sync();
    }

    /**
     * Mirrors the y axis: values = values * scale(1, -1, 1).
     */
    public void flipVertical() {
        Matrix.scaleM(values, 0, 1f, -1f, 1f);
        sync();
    }

    /**
     * Mirrors the x axis: values = values * scale(-1, 1, 1).
     */
    public void flipHorizontal() {
        Matrix.scaleM(values, 0, -1f, 1f, 1f);
        sync();
    }

    /**
     * Takes the texture transform of the frame the SurfaceTexture latched last.
     */
    public void consumeFrame(SurfaceTexture texture) {
        texture.getTransformMatrix(values);
        sync();
    }

    private void sync() {
        buffer.position(0);
        buffer.put(values).position(0);
    }
}
