/*
 * Wraps one GLES 2.0 shader program that draws a full-screen quad. The quad samples an input
 * texture plus up to four extra textures, and the program gets float-array, size and time
 * uniforms. The constructor compiles the program, caches attribute and uniform locations, then
 * calls onInit so subclasses can look up their own. Each draw clears the viewport, uses the
 * program, drains runOnDraw, uploads uniforms through bindUniforms (which ends in the
 * bindExtraUniforms hook), binds textures, draws the quad and unbinds. renderToTexture wraps
 * onDraw in the frame buffer and returns the result as a texture. Callers set width, height and
 * the uniform fields before drawing, and every call needs a GL context current on the calling
 * thread.
 */
package app.gl2;

import android.opengl.GLES20;

import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GlFilter {
    /**
     * Program handle from GlConstants.createProgram; it stays 0 when the constructor skips program
     * creation.
     */
    public int program;
    public String vertexShader;
    public String fragmentShader;

    public int positionAttr;
    public GLFrameBuffer frameBuffer;
    public int textureCoordAttr;
    public int vertexMatrixLoc;
    public int textureMatrixLoc;
    public int inputTextureLoc;
    public int texture2Loc;
    public int texture3Loc;
    public int texture4Loc;
    public int texture5Loc;
    public int params1Loc;
    public int params2Loc;
    public int params3Loc;
    public int params4Loc;
    public int params5Loc;
    public int colorsLoc;
    public int sizeLoc;
    public int timeLoc;
    public int totalTimeLoc;
    public int uvMatLoc;
    /**
     * -1 means no texture: the sampler uniform still gets its unit, but nothing is bound to that
     * unit.
     */
    public int texture2 = -1;
    public int texture3 = -1;
    public int texture4 = -1;
    public int texture5 = -1;
    /**
     * Output size in pixels, used for the viewport, the frame buffer size and the u_Size uniform,
     * so it must be set before the first draw.
     */
    public int width;
    public int height;
    public float[] vertexMatrix = GlConstants.newMatrix();
    public float[] textureMatrix = GlConstants.newMatrix();
    public float time;
    public float totalTime;
    public float[] params1;
    public float[] params2;
    public float[] params3;
    public float[] params4;
    public float[] params5;
    public float[] colors;
    /**
     * Tasks queued here run on the next draw, in insertion order, after glUseProgram, so they can
     * set uniforms of this program; the queue is emptied on each draw.
     */
    public final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    public boolean initialized = false;
    /**
     * Holds slot numbers 2 to 5, not texture names; drawWithExtraTextures pairs each slot with the
     * next input texture.
     */
    public List<Integer> extraTextureIds = new ArrayList();
    /** Set when one of the shader's textures is the video frame. */
    public boolean hasVideo;

    /**
     * vertexType 0 flips the texture y coordinate (y becomes 1 - y) and 1 passes it through; any
     * other value leaves vertexShader null, so no program or locations are set and onInit is not
     * called.
     */
    public GlFilter(String fragmentShader, int vertexType) {
        if (vertexType == 0) {
            this.vertexShader =
                    "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "   textureCoordinate = vec2(inputTextureCoordinate.x,1.-inputTextureCoordinate.y);\n" +
                            "}";
        } else if (vertexType == 1) {
            this.vertexShader =
                    "attribute vec4 position;\n" +
                            "attribute vec4 inputTextureCoordinate;\n" +
                            "varying vec2 textureCoordinate;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "    gl_Position = position;\n" +
                            "   textureCoordinate = inputTextureCoordinate.xy;\n" +
                            "}";
        }

        this.fragmentShader = fragmentShader;
        // The frame buffer object is created even when no program is built, and renderToTexture
        // depends on it.
        this.frameBuffer = new GLFrameBuffer();
        if (this.vertexShader != null && this.fragmentShader != null) {
            // Creating the program issues GL calls, so the constructor must run with a GL context
            // current.
            this.program = GlConstants.createProgram(this.vertexShader, this.fragmentShader);
            this.positionAttr = GLES20.glGetAttribLocation(this.program, "position");
            this.textureCoordAttr = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
            this.vertexMatrixLoc = GLES20.glGetUniformLocation(this.program, "uVertexMatrix");
            this.textureMatrixLoc = GLES20.glGetUniformLocation(this.program, "uTextureMatrix");
            // glGetUniformLocation returns -1 for names the shader does not use, which is why the
            // bind methods test each location against -1 before uploading.
            this.inputTextureLoc = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
            this.texture2Loc = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
            this.texture3Loc = GLES20.glGetUniformLocation(this.program, "inputImageTexture3");
            this.texture4Loc = GLES20.glGetUniformLocation(this.program, "inputImageTexture4");
            this.texture5Loc = GLES20.glGetUniformLocation(this.program, "inputImageTexture5");
            this.params1Loc = GLES20.glGetUniformLocation(this.program, "u_TextureParams1");
            this.params2Loc = GLES20.glGetUniformLocation(this.program, "u_TextureParams2");
            this.params3Loc = GLES20.glGetUniformLocation(this.program, "u_TextureParams3");
            this.params4Loc = GLES20.glGetUniformLocation(this.program, "u_TextureParams4");
            this.params5Loc = GLES20.glGetUniformLocation(this.program, "u_TextureParams5");
            this.colorsLoc = GLES20.glGetUniformLocation(this.program, "u_Colors");
            this.sizeLoc = GLES20.glGetUniformLocation(this.program, "u_Size");
            this.timeLoc = GLES20.glGetUniformLocation(this.program, "u_Time");
            this.totalTimeLoc = GLES20.glGetUniformLocation(this.program, "u_TotalTime");
            this.uvMatLoc = GLES20.glGetUniformLocation(this.program, "u_UVMat");
            // Runs last, so subclass lookups can use program; it runs before the subclass's own
            // field initializers, which then overwrite any field they also assign.
            this.onInit();
        }
    }

    /**
     * Hook for subclasses to look up extra uniform locations; called from the constructor only
     * when a program was built.
     */
    public void onInit() {
    }

    // Binds the input texture to unit 0 and any extra textures to units 1-4.
    public final void bindInputTextures(int i) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
        GLES20.glUniform1i(this.inputTextureLoc, 0);
        // Slot n's sampler maps to unit n - 1, e.g. texture3 to GL_TEXTURE2; the sampler is set
        // even when no texture is bound there.
        if (this.texture2Loc > -1) {
            GLES20.glUniform1i(this.texture2Loc, 1);
            if (this.texture2 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture2);
            }
        }

        if (this.texture3Loc > -1) {
            GLES20.glUniform1i(this.texture3Loc, 2);
            if (this.texture3 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture3);
            }
        }

        if (this.texture4Loc > -1) {
            GLES20.glUniform1i(this.texture4Loc, 3);
            if (this.texture4 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture4);
            }
        }

        if (this.texture5Loc > -1) {
            GLES20.glUniform1i(this.texture5Loc, 4);
            if (this.texture5 != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture5);
            }
        }
    }

    /**
     * Draws textureId into whichever frame buffer is bound, after clearing width x height to
     * transparent black.
     */
    public void onDraw(int textureId, boolean flip) {
        GlUtils.clearViewport(0, 0, this.width, this.height, 0.0F, 0.0F, 0.0F, 0.0F, GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);

        // Drained after glUseProgram, so queued uniform writes reach this program.
        while (!this.runOnDraw.isEmpty()) {
            this.runOnDraw.removeFirst().run();
        }

        // Uniforms go before textures, and unbindTextures afterwards leaves units 0 to 4 empty for
        // the next filter.
        this.bindUniforms();
        this.bindInputTextures(textureId);
        this.drawQuad(flip);
        this.unbindTextures();
    }

    /**
     * Like onDraw, but first assigns extra textures, removing each used entry from inputTextures
     * so the caller's list shrinks. For example, extraTextureIds [2, 3] and inputTextures [10, 11,
     * 12] give texture2 = 10 and texture3 = 11, and leave [12].
     */
    public void drawWithExtraTextures(int textureId, List<Integer> inputTextures, boolean flip) {
        GlUtils.clearViewport(0, 0, this.width, this.height, 0.0F, 0.0F, 0.0F, 0.0F, GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);

        while (!this.runOnDraw.isEmpty()) {
            this.runOnDraw.removeFirst().run();
        }

        this.bindUniforms();

        for (int i = 0; i < this.extraTextureIds.size(); i++) {
            // Once inputTextures is empty, the remaining slots keep their previous texture.
            if (!inputTextures.isEmpty()) {
                this.setExtraTexture(inputTextures.remove(0), this.extraTextureIds.get(i));
            }
        }
        this.bindInputTextures(textureId);

        this.drawQuad(flip);
        this.unbindTextures();
    }

    /**
     * Binds the frame buffer at width x height, draws into it and returns its attached texture id,
     * which can be passed as another filter's input.
     */
    public int renderToTexture(int inputTexture, boolean flip) {
        this.frameBuffer.bindFrameBuffer(width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        onDraw(inputTexture, flip);
        this.frameBuffer.unBindFrameBuffer();
        return this.frameBuffer.getAttachedTexture();
    }

    /**
     * Draws a four-vertex triangle strip from the GlConstants buffers, two floats per vertex; flip
     * selects the flipped texture coordinates. Both attribute arrays are disabled again
     * afterwards.
     */
    public void drawQuad(boolean flip) {
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        GLES20.glVertexAttribPointer(this.positionAttr, 2, GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(this.textureCoordAttr);
        if (flip) {
            GLES20.glVertexAttribPointer(this.textureCoordAttr, 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_BUFFER_FLIPPED);
        } else {
            GLES20.glVertexAttribPointer(this.textureCoordAttr, 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_BUFFER);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLES20.glDisableVertexAttribArray(this.textureCoordAttr);
    }

    public final void bindUniforms() {
        // A null matrix is replaced by DEFAULT_MATRIX on the field itself, so later draws reuse
        // it.
        if (this.vertexMatrix == null) {
            this.vertexMatrix = GlConstants.DEFAULT_MATRIX;
        }

        if (this.textureMatrix == null) {
            this.textureMatrix = GlConstants.DEFAULT_MATRIX;
        }

        GLES20.glUniformMatrix4fv(this.vertexMatrixLoc, 1, false, this.vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(this.textureMatrixLoc, 1, false, this.textureMatrix, 0);
        // The count is the array length, e.g. a 3-element params1 uploads three floats into a
        // float[3] uniform.
        if (this.params1Loc > -1 && this.params1 != null) {
            GLES20.glUniform1fv(this.params1Loc, this.params1.length, FloatBuffer.wrap(this.params1));
        }

        if (this.params2Loc > -1 && this.params2 != null) {
            GLES20.glUniform1fv(this.params2Loc, this.params2.length, FloatBuffer.wrap(this.params2));
        }

        if (this.params3Loc > -1 && this.params3 != null) {
            GLES20.glUniform1fv(this.params3Loc, this.params3.length, FloatBuffer.wrap(this.params3));
        }

        if (this.params4Loc > -1 && this.params4 != null) {
            GLES20.glUniform1fv(this.params4Loc, this.params4.length, FloatBuffer.wrap(this.params4));
        }

        if (this.params5Loc > -1 && this.params5 != null) {
            GLES20.glUniform1fv(this.params5Loc, this.params5.length, FloatBuffer.wrap(this.params5));
        }

        if (this.colorsLoc > -1 && this.colors != null) {
            GLES20.glUniform1fv(this.colorsLoc, this.colors.length, FloatBuffer.wrap(this.colors));
        }

        // Width and height are sent as floats.
        if (this.sizeLoc > -1) {
            GLES20.glUniform2f(this.sizeLoc, this.width, this.height);
        }

        if (this.timeLoc > -1) {
            GLES20.glUniform1f(this.timeLoc, this.time);
        }

        if (this.totalTimeLoc > -1) {
            GLES20.glUniform1f(this.totalTimeLoc, this.totalTime);
        }

        // u_UVMat always receives (0, 1).
        if (this.uvMatLoc > -1) {
            GLES20.glUniform2f(this.uvMatLoc, 0.0F, 1.0F);
        }

        // Subclass uniforms are uploaded last, while this program is still in use.
        this.bindExtraUniforms();
    }

    public void bindExtraUniforms() {
    }

    /**
     * textureUnit here is a slot number from 2 to 5, not a GL unit, and other values are ignored;
     * bindInputTextures binds slot 2 to GL_TEXTURE1.
     */
    public void setExtraTexture(int textureId, int textureUnit) {
        switch (textureUnit) {
            case 2:
                this.texture2 = textureId;
                break;
            case 3:
                this.texture3 = textureId;
                break;
            case 4:
                this.texture4 = textureId;
                break;
            case 5:
                this.texture5 = textureId;
        }

    }

    public void addExtraTextureId(int textureId) {
        this.extraTextureIds.add(textureId);
    }

    /**
     * Keeps a reference to values, which is uploaded at the next bindUniforms; indexes outside 1
     * to 5 are ignored.
     */
    public void setUniformArray(float[] values, int index) {
        switch (index) {
            case 1:
                this.params1 = values;
                break;
            case 2:
                this.params2 = values;
                break;
            case 3:
                this.params3 = values;
                break;
            case 4:
                this.params4 = values;
                break;
            case 5:
                this.params5 = values;
        }

    }

    /**
     * Leaves GL_TEXTURE4 as the active unit.
     */
    public final void unbindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
