/*
 * Draws a textured mask mesh with its own shader pair, attribute locations and vertex,
 * texture-coordinate and index buffers, apart from GlFilter's full-screen quad. initProgram adds
 * the mask locations after the base setup. drawMask clears to transparent black, binds the texture
 * on unit 0, sets the matrix, uploads the three arrays and draws them as indexed triangles. The
 * setters swap in another mesh and resize the backing buffers when lengths change.
 */
package app.beauty.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.gfx.BufferUtils;
import app.gl.FrameBufferUtil;
import app.gl.TextureBinder;
import render.filter.GlBufferUtil;

public class FaceMaskFilter extends GlFilter {

    public int maskPositionLocation;
    public int maskTexCoordLocation;
    public int maskTextureLocation;
    public int maskMatrixLocation;
    // sized for the default mesh below; the setters replace them for meshes of other sizes
    public FloatBuffer maskVertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(8 << 2));
    /**
     * 8 << 2 is 32 bytes, room for eight floats, which is four (s, t) pairs, the same size as the
     * vertex buffer above.
     */
    public FloatBuffer maskTexCoordBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(8 << 2));
    /**
     * 6 << 1 is 12 bytes, six shorts in native byte order, enough for the two-triangle index list.
     */
    public ShortBuffer indexBuffer = ByteBuffer.allocateDirect(6 << 1).order(ByteOrder.nativeOrder()).asShortBuffer();


    public float[] maskVertexCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public float[] maskTexCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Triangles 0-1-2 and 1-2-3 together cover the quad formed by the four default vertices.
     */
    public short[] indices = new short[]{0, 1, 2, 1, 2, 3};

    public FaceMaskFilter() {
        // Passing false makes GlFilter read both names as assets from shader/beauty/. The
        // initProgram override below runs inside that constructor call.
        super("face_mask_vs.glsl", "face_mask_fs.glsl", false);
    }

    @Override
    public void initProgram(String vertexShader, String fragmentShader) {
        // The base setup creates the program first, so programId is valid for the four lookups
        // that follow.
        super.initProgram(vertexShader, fragmentShader);
        maskPositionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        maskTexCoordLocation = GLES20.glGetAttribLocation(programId, "aTexCoord");
        maskTextureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
        maskMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
    }

    /**
     * Uses the mask attributes and buffers, not GlFilter's quad state, and leaves the choice of
     * framebuffer to the caller. A null matrix falls back to the identity matrix.
     */
    public void drawMask(int textureId, float[] matrix) {
        if (matrix == null) {
            matrix = GlBufferUtil.IDENTITY_MATRIX;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        TextureBinder.bindProgramTexture(programId, GLES20.GL_TEXTURE0,
                GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(maskTextureLocation, 0);
        GLES20.glUniformMatrix4fv(maskMatrixLocation, 1, false, matrix, 0);
        // The arrays are uploaded again on every call, so arrays replaced through the setters take
        // effect on the next draw.
        maskVertexBuffer.clear();
        maskVertexBuffer.put(maskVertexCoords).position(0);
        GLES20.glEnableVertexAttribArray(maskPositionLocation);
        GLES20.glVertexAttribPointer(maskPositionLocation, 2, GLES20.GL_FLOAT,
                false, 0, maskVertexBuffer);
        maskTexCoordBuffer.clear();
        maskTexCoordBuffer.put(maskTexCoords).position(0);
        GLES20.glEnableVertexAttribArray(maskTexCoordLocation);
        GLES20.glVertexAttribPointer(maskTexCoordLocation, 2, GLES20.GL_FLOAT,
                false, 0, maskTexCoordBuffer);
        indexBuffer.clear();
        indexBuffer.put(indices).position(0);
        // The element count comes from indices.length, so a custom mesh draws all of its indices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        GLES20.glDisableVertexAttribArray(maskPositionLocation);
        FrameBufferUtil.resetBindings(maskTexCoordLocation, GLES20.GL_TEXTURE_2D,
                0, GLES20.GL_NONE);
    }

    public void setMaskTexCoords(float[] coords) {
        // A new buffer is made only when the length changes; an array of the same length reuses
        // the old buffer. A null array is stored without making a new buffer.
        if (coords != null && coords.length != maskTexCoords.length) {
            maskTexCoordBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(coords.length << 2));
        }
        this.maskTexCoords = coords;
    }

    public void setMaskVertexCoords(float[] coords) {
        if (coords != null && coords.length != maskVertexCoords.length) {
            maskVertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(coords.length << 2));
        }
        this.maskVertexCoords = coords;
    }

    public void setIndices(short[] shorts) {
        if (shorts != null && shorts.length != indices.length) {
            indexBuffer = ByteBuffer.allocateDirect(shorts.length << 1).
                    order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        this.indices = shorts;
    }
}
