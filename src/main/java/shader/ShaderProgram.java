/*
 * Holds a vertex and fragment source pair and compiles it lazily. createProgram builds it only
 * while programId is 0 and then calls bindLocations, which subclasses must override since the base
 * version throws. deleteProgram resets programId so the next createProgram rebuilds.
 */
package shader;

import android.opengl.GLES20;

import app.gl2.GlUtils;
import com.velnoza.enhancefox.util.GlConstants;

public class ShaderProgram {
    public boolean needsSetup;//是否需要GLES20.glClear
    public final String vertexSource;//.v shader中的位置和texCoord坐标
    public final String fragmentSource;//p shader中使用.v中的位置和texCoord坐标，从texture中读取像素
    public int programId;//shader整合的id
    public int viewportWidth;//GLES20.glClear->GLES20.glViewport使用
    public int viewportHeight;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        programId = 0;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        needsSetup = true;
    }

    /**
     * Clears to transparent black over viewportWidth by viewportHeight, both of which start at 0.
     */
    public void clearViewport() {
        GlUtils.clearViewport(0, 0, viewportWidth, viewportHeight
                , 0f, 0f, 0f, 0f,
                GLES20.GL_COLOR_BUFFER_BIT);
    }

    public boolean createProgram() {
        if (programId == 0) {
            try {
                programId = GlConstants.createProgram(vertexSource, fragmentSource);
                bindLocations();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        return programId != 0;
    }

    public void deleteProgram() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    public void bindLocations() {
        throw new NullPointerException();
    }
}
