package curve;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.gl.GlUtils;

/**
 * Tone curve over the blurred copy of an image: the base tone goes through the curve and the
 * detail (original minus blur) is added back. The curve maps points to values; its owner fills
 * values and tangents (a monotone cubic Hermite spline) and uploadCurve turns them into a
 * 256-entry lookup texture on unit 2. Drawing needs a current GL context.
 */
public class CurveFilter {

    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate;\n}";

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D blurTexture;\nuniform sampler2D curveTexture;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 blurred = texture2D(blurTexture, textureCoordinate).rgb;\n    vec3 toned = vec3(texture2D(curveTexture, vec2(blurred.r, 0.5)).r, texture2D(curveTexture, vec2(blurred.g, 0.5)).r, texture2D(curveTexture, vec2(blurred.b, 0.5)).r);\n    gl_FragColor = vec4(clamp(toned + (color.rgb - blurred), 0.0, 1.0), color.a);\n}";

    /** Curve inputs, ascending from 0 to 1. */
    public float[] points = new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
    /** The outputs the curve reaches at factor 1: a lift of the mid tones. */
    public float[] targets = new float[]{0.0f, 0.32f, 0.62f, 0.86f, 1.0f};
    /** Current outputs; the identity until the owner interpolates toward targets. */
    public float[] values = new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
    /** Hermite tangents at each point; all 1 keeps the identity line. */
    public float[] tangents = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    public float factor;

    public int program;
    public int positionHandle;
    public int texCoordHandle;
    public int inputTextureHandle;
    public int blurTextureHandle;
    public int curveTextureHandle;
    public int curveTexture;

    public CurveFilter() {
        this.program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.blurTextureHandle = GLES20.glGetUniformLocation(this.program, "blurTexture");
        this.curveTextureHandle = GLES20.glGetUniformLocation(this.program, "curveTexture");
    }

    /**
     * Where value lies between min and max, as a fraction clamped to [0, 1]; -1 when the range is
     * empty, which leaves the curve unchanged.
     */
    public float computeStep(float value, float min, float max) {
        if (max <= min) {
            return -1.0f;
        }
        return Math.max(0.0f, Math.min(1.0f, (value - min) / (max - min)));
    }

    /** The curve's output at x, by cubic Hermite interpolation between the two nearest points. */
    public float evaluate(float x) {
        int last = this.points.length - 1;
        if (x <= this.points[0]) {
            return this.values[0];
        }
        if (x >= this.points[last]) {
            return this.values[last];
        }
        int i = 0;
        while (i < last - 1 && x > this.points[i + 1]) {
            i++;
        }
        float h = this.points[i + 1] - this.points[i];
        float t = (x - this.points[i]) / h;
        float t2 = t * t;
        float t3 = t2 * t;
        return (2 * t3 - 3 * t2 + 1) * this.values[i] + (t3 - 2 * t2 + t) * h * this.tangents[i]
                + (-2 * t3 + 3 * t2) * this.values[i + 1] + (t3 - t2) * h * this.tangents[i + 1];
    }

    /** Writes the curve into its lookup texture and binds it on unit 2; the program must be in use. */
    public void uploadCurve() {
        ByteBuffer lut = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 256; i++) {
            int level = Math.round(Math.max(0.0f, Math.min(1.0f, evaluate(i / 255.0f))) * 255.0f);
            lut.put((byte) level).put((byte) level).put((byte) level).put((byte) 255);
        }
        lut.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        if (this.curveTexture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            this.curveTexture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTexture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.curveTexture);
        }
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, lut);
        GLES20.glUniform1i(this.curveTextureHandle, 2);
    }

    public void release() {
        GLES20.glDeleteProgram(this.program);
        this.program = 0;
        if (this.curveTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.curveTexture}, 0);
            this.curveTexture = 0;
        }
    }
}
