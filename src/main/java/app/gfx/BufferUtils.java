/*
 * Sets the given byte buffer to native byte order, as GL vertex data needs, and returns a float
 * view over the same bytes.
 */
package app.gfx;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtils {

    /**
     * 将ByteBuffer转换为FloatBuffer
     */
    public static FloatBuffer toFloatBuffer(ByteBuffer buffer) {
        // 设置字节顺序为本地字节顺序
        buffer.order(ByteOrder.nativeOrder());
        // 将ByteBuffer转换为FloatBuffer
        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        return floatBuffer;
    }
}
