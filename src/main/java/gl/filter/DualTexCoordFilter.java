/*
 * Provides the base for shaders that sample two textures, each through its own coordinate set and
 * texture matrix. The built-in vertex shader transforms the position by uVertexMatrix and each
 * coordinate pair by uTextureMatrix or uTextureMatrix2, and the caller supplies the fragment
 * shader. bindUniforms uploads the three matrices from their MatrixBuffers, then enables both
 * coordinate attributes and points them at their AttribBuffers. disableAttribs turns off the same
 * two attribute arrays.
 */
package gl.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import gl.base.AttribBuffer;
import gl.base.GlFilterBase;
import gl.matrix.MatrixBuffer;

public class DualTexCoordFilter extends GlFilterBase {

    /**
     * Feeds inputTextureCoordinate, while texCoord2Buffer feeds inputTextureCoordinate2. Callers
     * fill them before the draw.
     */
    public final AttribBuffer texCoordBuffer;
    public final AttribBuffer texCoord2Buffer;
    /**
     * Hold uVertexMatrix, uTextureMatrix and uTextureMatrix2, which are uploaded in that order on
     * each bindUniforms call.
     */
    public final MatrixBuffer vertexMatrixBuf;
    public final MatrixBuffer textureMatrixBuf;
    public final MatrixBuffer textureMatrix2Buf;

    public DualTexCoordFilter(String fs) {
        // Some string pieces here have no newline, but each GLSL statement still ends with a
        // semicolon, so the joined source stays valid.
        super("" +
                        "attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "attribute vec2 inputTextureCoordinate2;" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "uniform mat4 uTextureMatrix2;" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "    textureCoordinate2 = (uTextureMatrix2*vec4(inputTextureCoordinate2,0,1)).xy;\n" +
                        "}",
                fs);

        texCoordBuffer = AttribBuffer.obtain();
        texCoord2Buffer = AttribBuffer.obtain();

        vertexMatrixBuf = new MatrixBuffer();
        textureMatrixBuf = new MatrixBuffer();
        textureMatrix2Buf = new MatrixBuffer();
    }

    @Override
    @NonNull
    public String getVertexAttrib() {
        return "position";
    }


    @Override
    public void disableAttribs() {
        // Only the two coordinate arrays are disabled here. The position attribute is not touched
        // by this method.
        final int texCoordLocation = getAttribLocation("inputTextureCoordinate");
        if (texCoordLocation != -1) {
            GLES20.glDisableVertexAttribArray(texCoordLocation);
        }
        final int texCoord2Location = getAttribLocation("inputTextureCoordinate2");
        if (texCoord2Location != -1) {
            GLES20.glDisableVertexAttribArray(texCoord2Location);
        }
    }

    @Override
    public void bindUniforms() {
        // Each buffer is rewound to 0 before upload because glUniformMatrix4fv reads from the
        // buffer's current position. A buffer left at another position would supply the wrong
        // floats or too few of them.
        vertexMatrixBuf.buffer.position(0);
        int vertexMatrixLocation = getUniformLocation("uVertexMatrix");
        if (vertexMatrixLocation != -1) {
            GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, vertexMatrixBuf.buffer);
        }
        textureMatrixBuf.buffer.position(0);
        int textureMatrixLocation = getUniformLocation("uTextureMatrix");
        if (textureMatrixLocation != -1) {
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrixBuf.buffer);
        }
        textureMatrix2Buf.buffer.position(0);
        int textureMatrix2Location = getUniformLocation("uTextureMatrix2");
        if (textureMatrix2Location != -1) {
            GLES20.glUniformMatrix4fv(textureMatrix2Location, 1, false, textureMatrix2Buf.buffer);
        }

        // The array is enabled and bindPointer is called only when the shader actually declares
        // the attribute. A missing attribute is skipped silently.
        final int texCoordLocation = getAttribLocation("inputTextureCoordinate");
        if (texCoordLocation != -1) {
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            texCoordBuffer.bindPointer(texCoordLocation);
        }

        final int texCoord2Location = getAttribLocation("inputTextureCoordinate2");
        if (texCoord2Location != -1) {
            GLES20.glEnableVertexAttribArray(texCoord2Location);
            texCoord2Buffer.bindPointer(texCoord2Location);
        }
    }

}
