/*
 * Serves as the base for single-texture filters. It owns one texture-coordinate AttribBuffer and
 * MatrixBuffers for uVertexMatrix and uTextureMatrix. bindUniforms uploads whichever of the two
 * matrices the shader declares, then enables the coordinate attribute that the subclass names and
 * points it at attribBuffer. disableAttribs disables that same attribute. Subclasses call
 * super.bindUniforms first and then add their own uniforms.
 */
package gl.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import gl.base.AttribBuffer;
import gl.base.GlFilterBase;
import gl.matrix.MatrixBuffer;

import java.nio.FloatBuffer;

public abstract class TransformFilter extends GlFilterBase  {

    public final AttribBuffer attribBuffer;

    public final MatrixBuffer vertexMatrixBuf;
    public final MatrixBuffer textureMatrixBuf;

    public TransformFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);

        attribBuffer = AttribBuffer.obtain();

        vertexMatrixBuf = new MatrixBuffer();
        textureMatrixBuf = new MatrixBuffer();
    }

    /**
     * Must name an attribute in the vertex shader. If it does not, the location is -1 and the
     * coordinate array is neither enabled nor disabled.
     */
    @NonNull
    public abstract String getTexCoordAttrib();

    @Override
    public void disableAttribs() {
        final int texMatrixLocation = getAttribLocation(getTexCoordAttrib());
        if (texMatrixLocation != -1) {
            GLES20.glDisableVertexAttribArray(texMatrixLocation);
        }
    }

    @Override
    public void bindUniforms() {
        // The matrix buffers are rewound before upload, since GL reads from the current buffer
        // position.
        vertexMatrixBuf.buffer.position(0);
        if (getUniformLocation("uVertexMatrix") != -1) {
            FloatBuffer vertexMatrix = vertexMatrixBuf.buffer;
            int vertexMatrixLocation = getUniformLocation("uVertexMatrix");
            if (vertexMatrixLocation != -1) {
                GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrix);
            }
        }

        textureMatrixBuf.buffer.position(0);
        if (getUniformLocation("uTextureMatrix") != -1) {
            FloatBuffer textureMatrix = textureMatrixBuf.buffer;
            int textureMatrixLocation = getUniformLocation("uTextureMatrix");
            if (textureMatrixLocation != -1) {
                GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix);
            }
        }

        final int texMatrixLocation = getAttribLocation(getTexCoordAttrib());
        if (texMatrixLocation != -1) {
            GLES20.glEnableVertexAttribArray(texMatrixLocation);
            attribBuffer.bindPointer(texMatrixLocation);
        }
    }

}
