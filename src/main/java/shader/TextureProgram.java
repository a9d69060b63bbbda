/*
 * Draws a quad from either an external OES texture or an ordinary 2D texture, chosen once by
 * textureType. A value of 1 builds a samplerExternalOES fragment shader; any other value builds a
 * sampler2D one. The vertex shader multiplies each texture coordinate by uTextureMatrix, which
 * uploadMatrix fills from textureMatrix or the identity. The program must be compiled with
 * createProgram and made current before uploadMatrix and drawTexture are called.
 */
package shader;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

public class TextureProgram extends ShaderProgram {
    public int positionLoc;
    public int texCoordLoc;
    public int matrixLoc;
    public int textureLoc;
    /**
     * Null means identity in uploadMatrix; the array is passed to GL as given.
     */
    public float[] textureMatrix;
    public final int textureType;
    /**
     * 0 selects the 2D path; 1 selects samplerExternalOES in the fragment shader.
     */
    private static final int MODEl_2D = 0;
    private static final int MODEl_EXTERNAL_OES = 1;

    public TextureProgram(int textureType) {
        // The extension line is always emitted, even for sampler2D, so the shader requires
        // GL_OES_EGL_image_external support either way.
        super(
                "attribute vec2 aPosition;\n" +
                        "attribute vec2 aTexCoord;\n" +
                        "\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "\n" +
                        "varying vec2 uTexCoord;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                        "    uTexCoord = (uTextureMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        +
                        "varying vec2 uTexCoord;\n"
                        +
                        ((textureType == MODEl_EXTERNAL_OES) ? "uniform samplerExternalOES inputImageTexture;\n"
                                : "uniform sampler2D inputImageTexture;\n")
                        +
                        "void main() {\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, uTexCoord);\n" +
                        "}");
        this.textureType = textureType;
    }

    @Override
    public void bindLocations() {
        // Every type uses the same names, so the switch has one shared branch.
        switch (textureType) {
            case MODEl_2D:
            default:
                positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
                texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
                textureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
                matrixLoc = GLES20.glGetUniformLocation(programId, "uTextureMatrix");
                break;
        }
    }

    public void drawTexture(int fromTextureId) {
        // Only textureType 0 reaches the 2D branch; 1 and any other value take the first branch
        // and bind to GL_TEXTURE_EXTERNAL_OES, so 2, for example, also binds as external OES.
        switch (textureType) {
            case MODEl_EXTERNAL_OES:
            default: {
                if (needsSetup) {//是否需要glClear
                    clearViewport();
                }
                // -1 skips binding and the uniform, so unit 0 keeps whatever texture is already
                // bound there.
                if (fromTextureId != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, fromTextureId);
                    GLES20.glUniform1i(textureLoc, 0);
                }
                GLES20.glEnableVertexAttribArray(positionLoc);
                GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.VERTEX_BUFFER);
                GLES20.glEnableVertexAttribArray(texCoordLoc);
                // Texture coordinates come from FLIPPED_TEX_COORD_BUFFER and are then transformed
                // by uTextureMatrix in the vertex shader.
                GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.FLIPPED_TEX_COORD_BUFFER);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                // Cleanup
                GLES20.glDisableVertexAttribArray(positionLoc);
                GLES20.glDisableVertexAttribArray(texCoordLoc);
                // Unbinds from the external target so the texture does not stay bound on the
                // active unit.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                break;
            }
            case MODEl_2D: {
                if (needsSetup) {
                    clearViewport();
                }
                if (fromTextureId != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fromTextureId);
                    GLES20.glUniform1i(textureLoc, 0);
                }
                GLES20.glEnableVertexAttribArray(positionLoc);
                GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.VERTEX_BUFFER);
                GLES20.glEnableVertexAttribArray(texCoordLoc);
                GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.FLIPPED_TEX_COORD_BUFFER);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                // Cleanup
                GLES20.glDisableVertexAttribArray(positionLoc);
                GLES20.glDisableVertexAttribArray(texCoordLoc);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                break;
            }
        }
    }

    /**
     * Writes to the program currently in use, so glUseProgram on programId must run first; both
     * branches send the same data.
     */
    public void uploadMatrix() {
        switch (textureType) {
            case MODEl_EXTERNAL_OES:
            default:
                GLES20.glUniformMatrix4fv(matrixLoc, 1, false, (textureMatrix == null) ? GlConstants.IDENTITY_MATRIX : textureMatrix, 0);
                break;
            case MODEl_2D:
                GLES20.glUniformMatrix4fv(matrixLoc, 1, false, (textureMatrix == null) ? GlConstants.IDENTITY_MATRIX : textureMatrix, 0);
                break;
        }
    }
}
