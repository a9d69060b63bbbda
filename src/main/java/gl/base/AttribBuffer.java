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

    /**
     * Sets the quad's texture coordinates to the region at (offsetX, offsetY) of size width x height
     * in a texWidth x texHeight texture, rotated by rotation degrees about the region's center and
     * scaled by scaleX, scaleY (a zero scale counts as 1). The corners keep obtain()'s order.
     */
    public void setTransform(float texWidth, float texHeight, float offsetX, float offsetY, float width,
                             float height, float rotation, float scaleX, float scaleY) {
        float sx = scaleX == 0f ? 1f : scaleX;
        float sy = scaleY == 0f ? 1f : scaleY;
        float cx = offsetX + width / 2f;
        float cy = offsetY + height / 2f;
        float hw = width / 2f / sx;
        float hh = height / 2f / sy;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float[] corners = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            float x = corners[i * 2] * hw;
            float y = corners[i * 2 + 1] * hh;
            coords[i * 2] = (cx + x * cos - y * sin) / texWidth;
            coords[i * 2 + 1] = (cy + x * sin + y * cos) / texHeight;
        }
        buffer.position(0);
        buffer.put(coords).position(0);
    }

    public void bindPointer(int location) {
        buffer.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }
}
