/*
 * Wraps the format shader pair to draw one 2D texture. The constructor looks up the attribute and
 * uniform locations once. The setters replace the shared clear colour and corner buffer, which
 * each later draw reads. Draw binds all of it, draws four vertices and then unbinds. The
 * constructor and every draw call need a current GL context.
 */
package app.gl3;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture as a quad (a full-screen triangle strip unless its vertex coordinates are
 * set) over its clear colour, with the format_vs/format_fs program. A null matrix means identity.
 */
public class FilterChain extends ShaderProgram {

    /**
     * Passed to GL whenever a matrix argument is null, and never changed here.
     */
    private static final float[] IDENTITY = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    public int positionLocation;
    public int texCoordLocation;
    public int vertexMatrixLocation;
    public int textureLocation;
    public int texMatrixLocation;

    public final float[] clearColor = {0f, 0f, 0f, 0f};
    /**
     * Corners run bottom-left, bottom-right, top-left, top-right, and texCoordBuffer pairs them
     * with (0,0) to (1,1) in the same order, so the texture appears upright.
     */
    public FloatBuffer vertexBuffer = toBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public FloatBuffer texCoordBuffer = toBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public FilterChain() {
        super("format_vs.glsl", "format_fs.glsl", "shader/");
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "texture");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
    }

    /**
     * 4 bytes per float, so 8 floats take 32 bytes; client-side vertex pointers need direct,
     * native-order memory, and the position is rewound so GL reads from the first float.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Takes effect at the next draw, which reads the array.
     */
    public void setClearColor(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        setClearColor(red, green, blue, alpha);
    }

    /**
     * The quad's four corners (x, y pairs in strip order: bottom-left, bottom-right, top-left,
     * top-right) in clip space.
     */
    public void setVertexCoords(float[] coords) {
        // Needs at least 8 floats, since draw reads four x,y pairs; texture coordinates are
        // unchanged, so they still map to corners in the same order.
        vertexBuffer = toBuffer(coords);
    }

    public void setCoordinates(float[] coords) {
        setVertexCoords(coords);
    }

    /**
     * Clears the bound target to the clear colour, then draws the texture.
     */
    public void draw(int textureId, float[] vertexMatrix, float[] texMatrix) {
        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        // Read as 16 column-major floats because transposition is off.
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix != null ? texMatrix : IDENTITY, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix != null ? vertexMatrix : IDENTITY, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two 4-byte floats, so the x,y pairs are tightly packed.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Resets the texture and program bindings to 0, so later GL code starts with neither
        // bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Same as draw.
     */
    public void drawTexture(int textureId, float[] vertexMatrix, float[] texMatrix) {
        draw(textureId, vertexMatrix, texMatrix);
    }

    public void apply(int textureId, float[] vertexMatrix, float[] texMatrix) {
        draw(textureId, vertexMatrix, texMatrix);
    }
}
