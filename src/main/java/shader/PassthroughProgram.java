/*
 * Base for programs that draw a textured quad. A fixed vertex shader passes aPosition through and
 * hands aTexCoord on as uTexCoord, and the fragment shader comes from the caller or a subclass.
 * bindLocations fetches the two attribute locations that drawTexture then feeds.
 */
package shader;

import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

public class PassthroughProgram extends ShaderProgram{//原样显示bitmap内容
    public int positionLoc;
    public int texCoordLoc;

    public PassthroughProgram(String fragmentShader) {
        super(
                "\nattribute vec2 aPosition;\n" +//位置，坐标
                        "attribute vec2 aTexCoord;\n" +
                        " \n" +
                        "varying vec2 uTexCoord;\n" +
                        " \n" +
                        "void main() \n" +
                        "{\n" +
                        "   gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
                        "   uTexCoord = aTexCoord;\n" +//纹理坐标
                        "}",
                fragmentShader);//从纹理中获取color
    }

    /**
     * Lets a subclass replace the vertex stage too; bindLocations still expects the attributes
     * aPosition and aTexCoord.
     */
    public PassthroughProgram(String vertexSource,
                              String fragmentSource) {
        super(vertexSource, fragmentSource);
    }

    @Override
    public void bindLocations() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
    }

    /**
     * Calls neither createProgram nor glUseProgram, so both must already have run; it draws with
     * whatever texture unit is active and unbinds the texture afterwards.
     */
    public void drawTexture(int fromTextureId) {//在对应坐标上，做纹理填充
        if (needsSetup) {
            clearViewport();
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fromTextureId);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 2, GlConstants.TEX_COORD_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Cleanup
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
