/*
 * Base for full-screen image filters: it owns a quad, texture coordinates, identity vertex and
 * texture matrices and a lazily compiled GL program. Subclasses call useProgram, then bindTexture
 * and setUniform to feed the program, then drawQuad, which issues the draw and unbinds the
 * program, so uniforms and textures must be set again before each draw. The image size is read
 * from the ImageCache singleton at construction. release frees the program and any framebuffer, so
 * a later useProgram compiles again.
 */
package filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.google.android.play.core.assetpacks.QuadGeometry;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;
import app.gl.FrameBuffer;
import app.gl.GlUtils;
import app.image.ImageCache;

public class ShaderFilter extends QuadGeometry {
    public int program = 0;
    public int width;
    public int height;
    public int vertexBufferId;
    public int textureBufferId;
    public FloatBuffer textureCoordBuffer;
    public float[] textureCoords;
    /**
     * Holds the uniform location last bound for each of six texture units. Arrays.asList gives a
     * fixed-size list, so set works but add would throw.
     */
    public List<Integer> textureLocations;
    public FrameBuffer frameBuffer;
    public String fragmentShader;
    public final String vertexShader;

    // Linear interpolation from 'from' to 'to', where n is a percentage (0-100).
    public float interpolate(int n, float from, float to) {
        // Example: n=50, from=2, to=4 gives 3. Values of n outside 0-100 extrapolate past the ends.
        return from + (to - from) * ((float)n) / 100.0f;
    }

    /**
     * Runs useProgram at the end, so the program is compiled and made current during construction
     * and a GL context must already be current.
     */
    public ShaderFilter(String string, String string2) {
        Integer n;
        Integer[] integerArray = new Integer[6];
        integerArray[0] = n = Integer.valueOf(-1);
        integerArray[1] = n;
        integerArray[2] = n;
        integerArray[3] = n;
        integerArray[4] = n;
        integerArray[5] = n;
        this.textureLocations = Arrays.asList(integerArray);
        this.vertexShader = string;
        this.fragmentShader = string2;
        this.width = ImageCache.getInstance().getImage().getWidth();
        this.height = ImageCache.getInstance().getImage().getHeight();
        this.vertexBufferId = ImageWidthProvider.getWidth();
        this.textureBufferId = ImageHeightProvider.getHeight();
        // Four vertices of four floats each give the corners (-1,1), (-1,-1), (1,-1) and (1,1),
        // which cover all of clip space in fan order.
        this.vertices = new float[]{-1.0f, 1.0f, 0.0f, 1.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f};
        this.vertexBuffer = GlUtils.createFloatBuffer(this.vertices);
        // Each texture pair matches the vertex at the same index, so the top-left corner (-1,1)
        // samples at v = 1.
        this.textureCoords = new float[]{0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        this.textureCoordBuffer = GlUtils.createFloatBuffer(this.textureCoords);
        this.vertexMatrix = GlUtils.createIdentityMatrix();
        this.vertexMatrixBuffer = GlUtils.createFloatBuffer(this.vertexMatrix);
        this.textureMatrix = GlUtils.createIdentityMatrix();
        this.textureMatrixBuffer = GlUtils.createFloatBuffer(this.textureMatrix);
        this.useProgram();
    }

    // string2 selects the uniform type: "1f", "1i", "2f", "4f" or "1fv".
    public void setUniform(String string, String string2, Object object) {
        // Locations are looked up on every call and applied to the current program, so useProgram
        // must have run since the last drawQuad. An unknown type does nothing, and an object of
        // the wrong kind throws ClassCastException.
        switch (string2) {
            case "1f": {
                GLES20.glUniform1f(GLES20.glGetUniformLocation(this.program, string), ((Float)object).floatValue());
                break;
            }
            case "1i": {
                GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, string), ((Integer)object).intValue());
                break;
            }
            case "2f": {
                int n = GLES20.glGetUniformLocation(this.program, string);
                float[] fArray = (float[])object;
                GLES20.glUniform2f(n, fArray[0], fArray[1]);
                break;
            }
            case "4f": {
                int n = GLES20.glGetUniformLocation(this.program, string);
                float[] fArray = (float[])object;
                GLES20.glUniform4f(n, fArray[0], fArray[1], fArray[2], fArray[3]);
                break;
            }
            case "1fv": {
                int n = GLES20.glGetUniformLocation(this.program, string);
                float[] fArray = (float[])object;
                GLES20.glUniform1fv(n, fArray.length, fArray, 0);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Units from 6 up are ignored without error. For unit 1 and texture 42, GL_TEXTURE1 gets
     * texture 42 and the sampler uniform is set to 1.
     */
    public void bindTexture(String string, int n, int n2) {
        if (n2 < this.textureLocations.size()) {
            this.textureLocations.set(n2, GLES20.glGetUniformLocation(this.program, string));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + n2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, n);
            GLES20.glUniform1i((int)this.textureLocations.get(n2), n2);
            for (int i = 0; i < this.textureLocations.size(); ++i) {
            }
            return;
        }
    }

    /**
     * Each buffer is rewound to position 0 before its pointer or matrix call so GL reads from the
     * start, whatever earlier reads left behind.
     */
    public void drawQuad() {
        int n = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        ((Buffer)this.vertexMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(n, 1, false, this.vertexMatrixBuffer);
        n = GLES20.glGetUniformLocation(this.program, "textureMatrix");
        ((Buffer)this.textureMatrixBuffer).position(0);
        GLES20.glUniformMatrix4fv(n, 1, false, this.textureMatrixBuffer);
        n = GLES20.glGetAttribLocation(this.program, "position");
        ((Buffer)this.vertexBuffer).position(0);
        // Four floats per vertex give a 16-byte stride.
        GLES20.glVertexAttribPointer(n, 4, GLES20.GL_FLOAT, false, 16, (Buffer)this.vertexBuffer);
        int n2 = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        this.textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(n2, 2, GLES20.GL_FLOAT, false, 8, (Buffer)this.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(n);
        GLES20.glEnableVertexAttribArray(n2);
        // A fan of four vertices covers the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(n);
        GLES20.glDisableVertexAttribArray(n2);
        // Unbinding the program here is why every draw needs a fresh useProgram call first.
        GLES20.glUseProgram(0);
    }

    /**
     * One drawQuad pass with the given texture coordinates; the filter's own coordinates are kept.
     */
    public void render(FloatBuffer texCoords) {
        // Swaps in the caller's coordinates only for this draw, since drawQuad reads the field
        // rather than a parameter.
        FloatBuffer own = this.textureCoordBuffer;
        this.textureCoordBuffer = texCoords;
        this.useProgram();
        this.drawQuad();
        this.textureCoordBuffer = own;
    }

    /**
     * Reads an n by n2 block from the origin of the bound framebuffer; any exception yields null.
     */
    public Bitmap captureBitmap(int n, int n2) {
        try {
            return GlUtils.readPixelsToBitmap(0, 0, n, n2);
        }
        catch (Exception exception) {
            return null;
        }
    }

    public void useProgram() {
        if (this.program == 0) {
            this.program = GlUtils.createProgram(this.vertexShader, this.fragmentShader);
        }
        GLES20.glUseProgram(this.program);
    }

    /**
     * Resetting program to 0 makes the next useProgram build a new program rather than reuse the
     * deleted one.
     */
    public void release() {
        FrameBuffer frameBuffer = this.frameBuffer;
        if (frameBuffer != null) {
            frameBuffer.destroy();
        }
        GLES20.glDeleteProgram(this.program);
        this.program = 0;
    }
}
