/*
 * Base class for the beauty passes: it compiles a shader pair into one program and draws a
 * full-screen quad through it. Every constructor ends in initProgram. initProgram builds the quad
 * buffers and identity matrices and looks up the four shared locations; subclasses override it to
 * add their own lookups. draw is the shared render step: it clears the target, uses the program,
 * calls the setExtraUniforms hook, uploads the matrices and quad, then draws four vertices as a
 * triangle strip. Subclasses use setUniform and bindTexture to set named inputs before draw.
 */
package app.beauty.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import androidx.annotation.CallSuper;

import java.nio.FloatBuffer;

import app.gl.GlUtils;

public class GlFilter {

    /**
     * Position is transformed by vertexMatrix and aTextureCoord by textureMatrix; initProgram
     * starts both matrices as identity.
     */
    protected static final String DEFAULT_VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    public int programId = 0;

    public float[] vertexCoords;

    public float[] textureCoords;

    public FloatBuffer vertexBuffer;

    public FloatBuffer textureBuffer;

    public FloatBuffer vertexMatrixBuffer;

    public FloatBuffer textureMatrixBuffer;

    public int vertexMatrixLocation;

    public int textureMatrixLocation;

    public int positionLocation;

    public int textureCoordLocation;

    public GlFilter() {
        // The inline fragment shader samples inputImageTexture unchanged, so this default filter
        // copies its input.
        this.initProgram(DEFAULT_VERTEX_SHADER,
                "precision highp float;\nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
    }

    public GlFilter(String vertexShader, String fragmentShader, boolean isSource) {
        // When isSource is true the two strings are GLSL source; when false they are asset names
        // read from shader/beauty/.
        if (isSource) {
            this.initProgram(vertexShader, fragmentShader);
        } else {
            this.initFromAssets(vertexShader, fragmentShader, "shader/beauty/");
        }
    }

    public GlFilter(String vertexAsset, String fragmentAsset, String folder) {
        initFromAssets(vertexAsset, fragmentAsset, folder);
    }

    public static String loadBeautyShader(String assetPath) {
        return readShaderAsset("shader/beauty/", assetPath);
    }

    public static String readShaderAsset(String folder, String assetPath) {
        return GlUtils.readAsset(folder + assetPath);
    }

    public static String readTmpShader(String filename) {
        return GlUtils.readAsset("tmp/" + filename);
    }

    public void setExtraUniforms() {
    }

    /**
     * The location is looked up by name on every call. type picks the glUniform variant. The value
     * must be a Float for 1f, an Integer for 1i, and otherwise a float array long enough for the
     * variant. An unknown type string sets nothing.
     */
    public void setUniform(String name, String type, Object value) {
        if (type.equals("1f")) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, name), ((Float) value).floatValue());
        } else if (type.equals("3f")) {
            GLES20.glUniform3f(GLES20.glGetUniformLocation(this.programId, name), ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2]);
        } else if (type.equals("4f")) {
            GLES20.glUniform4f(GLES20.glGetUniformLocation(this.programId, name), ((float[]) value)[0], ((float[]) value)[1], ((float[]) value)[2], ((float[]) value)[3]);
        } else if (type.equals("1fv")) {
            // The whole array is uploaded as the element count; for example, a 9-float array fills
            // a 9-element uniform array.
            GLES20.glUniform1fv(GLES20.glGetUniformLocation(this.programId, name), ((float[]) value).length, (float[]) value, 0);
        } else if (type.equals("1i")) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, name), ((Integer) value).intValue());
        } else if (type.equals("2f")) {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(this.programId, name), ((float[]) value)[0], ((float[]) value)[1]);
        }
    }

    /**
     * bindNum is the texture unit. GL_TEXTURE0 + bindNum receives the texture and the sampler is
     * set to the same number, so each sampler needs its own unit, such as 0, 1 and 2.
     */
    public void bindTexture(String name, int textureId, int bindNum) {
        int textureLocation = GLES20.glGetUniformLocation(this.programId, name);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + bindNum);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, bindNum);
    }

    public void draw() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.programId);
        // The hook runs after glUseProgram because uniforms go to the program currently in use.
        setExtraUniforms();
        this.vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, this.vertexMatrixBuffer);
        this.textureMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(this.textureMatrixLocation, 1, false, this.textureMatrixBuffer);
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, this.vertexBuffer);
        this.textureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, this.textureBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        // The stride of 2 * 4 bytes means two floats per vertex. Only four vertices are drawn,
        // whatever the length of the coordinate arrays.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.textureCoordLocation);
        // The program is unbound on exit, so subclasses call glUseProgram themselves before
        // setting uniforms ahead of draw.
        GLES20.glUseProgram(GLES20.GL_NONE);
    }

    public void initFromAssets(String vertexAsset, String fragmentAsset, String folder) {
        this.initProgram(readShaderAsset(folder, vertexAsset), readShaderAsset(folder, fragmentAsset));
    }

    @CallSuper
    public void initProgram(String vertexShader, String fragmentShader) {
        // The quad is in strip order: top-left, top-right, bottom-left, bottom-right. The texture
        // coordinates match it corner for corner, with t = 1 at the top.
        this.vertexCoords = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
        this.vertexBuffer = GlUtils.createFloatBuffer(this.vertexCoords);
        this.textureCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        this.textureBuffer = GlUtils.createFloatBuffer(this.textureCoords);
        float[] mVM = new float[16];
        Matrix.setIdentityM(mVM, 0);
        this.vertexMatrixBuffer = GlUtils.createFloatBuffer(mVM);
        float[] mTM = new float[16];
        Matrix.setIdentityM(mTM, 0);
        this.textureMatrixBuffer = GlUtils.createFloatBuffer(mTM);
        // A program is created only while programId is 0, so calling initProgram again keeps the
        // existing program.
        if (this.programId == 0) {
            this.programId = GlUtils.createProgram(vertexShader, fragmentShader);
        }
        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
        this.textureMatrixLocation = GLES20.glGetUniformLocation(this.programId, "textureMatrix");
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.programId, "aTextureCoord");
    }

    public void release() {
        GLES20.glDeleteProgram(this.programId);
        // Resetting to 0 lets a later initProgram build a fresh program.
        this.programId = 0;
    }

    public void setCoordinates(float[] vCoords, float[] tCoords) {
        // An array of the same length overwrites the existing buffer in place; another length
        // allocates a new buffer. The array is stored as given either way, and a null argument
        // throws on the length check.
        if (this.vertexCoords.length != vCoords.length) {
            this.vertexCoords = vCoords;
            this.vertexBuffer = GlUtils.createFloatBuffer(vCoords);
        } else {
            this.vertexCoords = vCoords;
            this.vertexBuffer.clear();
            this.vertexBuffer.put(vCoords).position(0);
        }

        if (this.textureCoords.length != tCoords.length) {
            this.textureCoords = tCoords;
            this.textureBuffer = GlUtils.createFloatBuffer(tCoords);
        } else {
            this.textureCoords = tCoords;
            this.textureBuffer.clear();
            this.textureBuffer.put(tCoords).position(0);
        }
    }
}
