package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the filters: buffers, matrices, programs, textures and pixel readback.
 */
public class GlConstants {
    private static final String TAG = "GlConstants";

    public static final float[] IDENTITY_MATRIX = createIdentityMatrix();
    public static final float[] DEFAULT_MATRIX = createIdentityMatrix();

    /**
     * Full-target quad as a triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(new float[]{
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f});
    public static final FloatBuffer TEX_COORD_BUFFER = createFloatBuffer(new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f});
    public static final FloatBuffer DEFAULT_BUFFER = TEX_COORD_BUFFER;

    /**
     * Flips y: maps a quad drawn upside down the right way up.
     */
    public static final float[] FLIP_MATRIX = createFlipMatrix();
    /**
     * Texture-space flip: v becomes 1 - v.
     */
    public static final float[] FLIPPED_TEX_MATRIX = createFlippedTexMatrix();
    public static final FloatBuffer CUBE_BUFFER = VERTEX_BUFFER;
    public static final FloatBuffer TEXTURE_BUFFER = TEX_COORD_BUFFER;
    public static final FloatBuffer TEXTURE_BUFFER_FLIPPED = createFloatBuffer(new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f});
    public static final FloatBuffer FLIPPED_TEX_COORD_BUFFER = TEXTURE_BUFFER_FLIPPED;

    protected GlConstants() {
    }

    private static float[] createFlipMatrix() {
        float[] matrix = createIdentityMatrix();
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        return matrix;
    }

    private static float[] createFlippedTexMatrix() {
        float[] matrix = createIdentityMatrix();
        Matrix.translateM(matrix, 0, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        return matrix;
    }

    public static float[] newMatrix() {
        return createIdentityMatrix();
    }

    /**
     * A new texture name with linear filtering and edge clamping, no storage yet; 0 when GL gives
     * none.
     */
    public static int createTextureId() {
        return createTexture(GLES20.GL_TEXTURE_2D);
    }

    /** A new external (OES) texture name for a decoder's SurfaceTexture, linear and edge-clamped. */
    public static int createOesTexture() {
        return createTexture(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    private static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] != 0) {
            GLES20.glBindTexture(target, ids[0]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindTexture(target, 0);
        }
        return ids[0];
    }

    private static int maxTextureSize;

    /**
     * The GPU's largest texture side, asked once from the current GL context and then kept;
     * refresh asks again. 0 when no context answers.
     */
    public static int getMaxTextureSize(boolean refresh) {
        if (maxTextureSize <= 0 || refresh) {
            int[] size = new int[1];
            android.opengl.GLES20.glGetIntegerv(android.opengl.GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            maxTextureSize = size[0];
        }
        return maxTextureSize;
    }

    /**
     * A direct native-order buffer holding values, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /**
     * The text of an asset, through the shader loader.
     */
    public static String readAsset(String path) {
        return EncryptShaderUtil.instance.getShaderStringFromAsset(path);
    }

    public static String readRawResource(int resId) {
        return EncryptShaderUtil.instance.getShaderStringFromRaw(resId);
    }

    /**
     * The filters' name for reading a shader from res/raw.
     */
    public static String loadRawShader(int resId) {
        return readRawResource(resId);
    }

    /**
     * Compiles and links the two shaders; 0 when either step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vs == 0) {
            return 0;
        }
        int fs = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fs == 0) {
            GLES20.glDeleteShader(vs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            Log.e(TAG, "createProgram: glCreateProgram failed");
            return 0;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "createProgram: link failed " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compileShader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Uploads the bitmap into a new linear, edge-clamped 2D texture; 0 when GL gives no texture.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            Log.e(TAG, "loadTexture: glGenTextures failed");
            return 0;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    /**
     * Uploads the bitmap into usedTexId when it names a texture (above 0), else into a new one;
     * recycles the bitmap afterwards when asked.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int textureId;
        if (usedTexId > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            textureId = usedTexId;
        } else {
            textureId = loadTexture(bitmap);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return textureId;
    }

    /**
     * Deletes the texture; ids of 0 or below are ignored.
     */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Reads a rectangle of the bound framebuffer into an ARGB_8888 bitmap.
     */
    public static Bitmap readPixelsToBitmap(int x, int y, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }
}
