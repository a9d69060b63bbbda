/*
 * Wraps one linked shader program with the direct buffers and handles needed to draw a textured
 * quad, and the mode fixed at construction decides which shaders load and how draw binds the
 * texture. The constructor fills the corner and texture-coordinate arrays, builds buffers from
 * them through initBuffers, and then looks up the attribute and uniform locations that draw relies
 * on. updateVertices can later replace the vertex buffer with an inset rectangle from
 * computeVertices, and draw reads whichever buffer is current. Every method that issues GL
 * commands must run on a thread with a current GL context.
 */
package app.gl3;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture as a full-screen quad. Mode 1 loads format_vs1/format_fs1 and every other mode
 * loads format_vs/format_fs. In draw, mode 0 samples GL_TEXTURE_EXTERNAL_OES over opaque
 * black, and other modes sample GL_TEXTURE_2D over transparent.
 */
public class FormatProgram extends ShaderProgram {
    /**
     * Handles filled once by the constructor and passed straight to GL by draw; a lookup returns
     * -1 when the linked shader has no active variable of that name.
     */
    public int positionLocation;
    public int texCoordLocation;
    public int vertexMatrixLocation;
    public int textureLocation;
    public int texMatrixLocation;

    /**
     * Eight floats, one x,y pair per corner in the same order as vertices, so corner (-1,1)
     * samples texture point (0,1) and corner (1,-1) samples (1,0).
     */
    public float[] texCoords;
    /**
     * Clip-space corners in fan order: top-left, bottom-left, bottom-right, top-right.
     */
    public float[] vertices;

    /**
     * Native-order direct buffers that GL reads at draw time; each holds 32 bytes, eight floats of
     * four bytes.
     */
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;

    /**
     * Fixed at construction: 1 selects the alternate shader files, and 0 selects the
     * external-texture path in draw.
     */
    public final int mode;

    public FormatProgram(int mode) {
        // The file choice has to be made inside the super call, because Java runs the
        // ShaderProgram constructor, which compiles and links, before any field here is set.
        super(mode != 1 ? "format_vs.glsl" : "format_vs1.glsl", mode != 1 ? "format_fs.glsl" : "format_fs1.glsl", "shader/");
        this.texCoords = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        this.vertices = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
        this.mode = mode;
        // Mode 1 builds buffers from the arrays assigned above; every other mode first reassigns
        // the same coordinates, so both paths end with the same buffer contents and the same five
        // lookups.
        switch (mode) {
            case 1:
                this.initBuffers();
                // Both inner branches look up the same five names and return, so mode 1 never
                // falls through into the default case below.
                switch (this.mode) {
                    case 0: {
                        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
                        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
                        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
                        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
                        this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");
                        return;
                    }
                    default: {
                        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
                        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
                        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
                        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
                        this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");
                        return;
                    }
                }
            default:
                this.texCoords = new float[]{
                        0.0f, 1.0f,
                        0.0f, 0.0f,
                        1.0f, 0.0f,
                        1.0f, 1.0f
                };

                this.vertices = new float[]{
                        -1.0f, 1.0f,
                        -1.0f, -1.0f,
                        1.0f, -1.0f,
                        1.0f, 1.0f

                };

                // The buffers are built here so that draw finds them ready; the location lookups
                // that follow do not depend on them.
                this.initBuffers();
                switch (this.mode) {
                    case 0: {
                        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
                        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
                        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
                        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
                        this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");
                        return;
                    }
                    default: {
                        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
                        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
                        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
                        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
                        this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Clears the bound framebuffer, then draws the whole quad with textureId on unit 0.
     * vertexMatrix and texMatrix must each hold at least 16 floats from index 0, read as
     * column-major 4x4 matrices because transpose is false.
     */
    public void draw(int textureId, float[] vertexMatrix, float[] texMatrix) {
        switch (this.mode) {
            case 0: {
                // With an opaque black clear, any area outside an inset quad shows black in this
                // mode.
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glUseProgram(this.programId);
                // Unit 0, matching the sampler value 0 set below.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // An external OES texture has to be bound to this target rather than GL_TEXTURE_2D
                // for the shader to sample it.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                GLES20.glUniform1i(this.textureLocation, 0);
                GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, texMatrix, 0);
                GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, vertexMatrix, 0);
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                // A stride of 8 bytes is two floats per corner, which matches the tightly packed
                // x,y pairs in the buffers.
                GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
                GLES20.glEnableVertexAttribArray(this.texCoordLocation);
                GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
                // A triangle fan over the four corners.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
                // Disabling the arrays and unbinding the texture and program afterwards keeps this
                // pass from leaving state behind for the next draw call.
                GLES20.glDisableVertexAttribArray(this.positionLocation);
                GLES20.glDisableVertexAttribArray(this.texCoordLocation);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
                GLES20.glUseProgram(0);
                // This reads a single pending error flag, which an earlier GL call may have
                // raised, and only logs it; the method returns normally either way.
                int errorCode = GLES20.glGetError();
                if (errorCode != GLES20.GL_NO_ERROR) {
                    Log.e("FormatFilter", "error code=" + errorCode);
                    return;
                }
                return;
            }
            default: {
                // A transparent clear gives zero alpha to any area outside an inset quad.
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glUseProgram(this.programId);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.textureLocation, 0);
                GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, texMatrix, 0);
                GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, vertexMatrix, 0);
                GLES20.glEnableVertexAttribArray(this.positionLocation);
                GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
                GLES20.glEnableVertexAttribArray(this.texCoordLocation);
                GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
                GLES20.glDisableVertexAttribArray(this.positionLocation);
                GLES20.glDisableVertexAttribArray(this.texCoordLocation);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glUseProgram(0);
                int errorCode = GLES20.glGetError();
                if (errorCode != GLES20.GL_NO_ERROR) {
                    Log.e("FormatFilter", "error code=" + errorCode);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Rebuilds the texture-coordinate buffer on every call but keeps an existing vertex buffer, so
     * an inset set by updateVertices survives a later call; both branches do the same work.
     */
    public void initBuffers() {
        switch (this.mode) {
            case 0: {
                if (this.vertexBuffer == null) {
                    // 32 bytes hold exactly the eight floats of vertices, and a longer array would
                    // overflow the buffer on put.
                    ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
                    vertexBytes.order(ByteOrder.nativeOrder());
                    this.vertexBuffer = vertexBytes.asFloatBuffer();
                    this.vertexBuffer.put(this.vertices);
                    // The rewind to 0 is needed because put advances the position, and GL reads
                    // from the current position.
                    this.vertexBuffer.position(0);
                }

                ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(32);
                texCoordBytes.order(ByteOrder.nativeOrder());
                this.texCoordBuffer = texCoordBytes.asFloatBuffer();
                this.texCoordBuffer.put(this.texCoords);
                this.texCoordBuffer.position(0);
                return;
            }
            default: {
              
                //顶点坐标
                if (this.vertexBuffer == null) {
                    ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
                    vertexBytes.order(ByteOrder.nativeOrder());
                    this.vertexBuffer = vertexBytes.asFloatBuffer();
                    this.vertexBuffer.put(this.vertices);
                    this.vertexBuffer.position(0);
                }
              
                //纹理坐标
                ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(32);
                texCoordBytes.order(ByteOrder.nativeOrder());
                this.texCoordBuffer = texCoordBytes.asFloatBuffer();
                this.texCoordBuffer.put(this.texCoords);
                this.texCoordBuffer.position(0);
                break;
            }
        }
    }

    /**
     * Swaps in a fresh vertex buffer: when changed is true the corners are inset by twice each
     * progress value, and otherwise the full-screen vertices are restored.
     */
    public void updateVertices(boolean changed, float progressX, float progressY) {
        switch (this.mode) {
            case 0: {
                ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
                vertexBytes.order(ByteOrder.nativeOrder());
                this.vertexBuffer = vertexBytes.asFloatBuffer();
                // Clip space spans 2 units per axis, so the progress values are doubled: progressX
                // 0.25 gives insetX 0.5, which moves the left edge to -0.5 and the right edge to
                // 0.5.
                this.vertexBuffer.put(changed ? this.computeVertices(progressX * 2.0f, 2.0f * progressY) : this.vertices);
                this.vertexBuffer.position(0);
                return;
            }
            default: {
                ByteBuffer vertexBytes = ByteBuffer.allocateDirect(32);
                vertexBytes.order(ByteOrder.nativeOrder());

                this.vertexBuffer = vertexBytes.asFloatBuffer();
                this.vertexBuffer.put(changed ? this.computeVertices(progressX * 2.0f, 2.0f * progressY) : this.vertices);
                this.vertexBuffer.position(0);
                break;
            }
        }
    }

    /**
     * Moves every corner toward the centre by insetX horizontally and insetY vertically, keeping the corner
     * order of vertices.
     */
    public final float[] computeVertices(float insetX, float insetY) {
        // Insets above 1 make the corners cross and mirror the quad; for example, insetX 1.5 puts
        // the left edge at 0.5 and the right edge at -0.5, and insets of exactly 1 collapse the
        // quad to the point (0,0).
        switch (this.mode) {
            case 0: {
                return new float[]{
                        -1.0f + insetX, 1.0f - insetY,
                        -1.0f + insetX, -1.0f + insetY,
                        1.0f - insetX, -1.0f + insetY,
                        1.0f - insetX, 1.0f - insetY};
            }
            default: {
                return new float[]{
                        -1.0f + insetX, 1.0f - insetY,
                        -1.0f + insetX, -1.0f + insetY,
                        1.0f - insetX, -1.0f + insetY,
                        1.0f - insetX, 1.0f - insetY};
            }
        }
    }
}
