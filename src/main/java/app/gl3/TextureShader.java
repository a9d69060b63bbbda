/*
 * Links the format_vs and format_fs shaders, the same pair FormatProgram loads outside mode 1, and
 * looks up the same five attribute and uniform handles without adding any drawing code.
 */
package app.gl3;

import android.opengl.GLES20;

public class TextureShader extends ShaderProgram {
    public int positionLocation;
    public int texCoordLocation;

    public int vertexMatrixLocation;

    public int textureLocation;

    public int texMatrixLocation;

    public TextureShader() {
        super("format_vs.glsl", "format_fs.glsl", "shader/");
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "texCoord");
        vertexMatrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "texture");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "texMatrix");
    }
}
