/*
 * Base filter that compiles a vertex and a fragment shader into one program and draws a texture
 * through it as a four-vertex triangle strip. Subclasses get hooks around that draw. Uniform
 * changes are queued with runOnDraw and run in order at the start of the next onDraw, after the
 * program is made current. ifNeedInit calls onInit and then onInitialized while the filter is not
 * initialised. destroy deletes the program and clears the flag, so the next ifNeedInit builds it
 * again.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of the app's filters: one GL program drawing a texture onto the cube, with uniforms
 * sent on the GL thread, and an adjustable value mapped from progress.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    public static final int NO_TEXTURE = -1;

    /**
     * Guarded by its own lock, since setters may queue tasks while onDraw drains them.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    private int glProgId;
    private int glAttribPosition;
    private int glUniformTexture;
    private int glAttribTextureCoordinate;
    private boolean isInitialized;
    /**
     * Subclasses compare their current value against this in isDefaultValue; progress holds the
     * last slider position, 0..100.
     */
    protected float defaultValue;
    protected int progress;
    protected int outputWidth;
    protected int outputHeight;
    protected int imageWidth;
    protected int imageHeight;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * onInit builds the program and finds the locations. onInitialized comes after it so
     * subclasses can send stored values to those locations.
     */
    private void init() {
        onInit();
        onInitialized();
    }

    public void onInit() {
        glProgId = GlConstants.createProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
        isInitialized = true;
    }

    public void onInitialized() {
    }

    public void ifNeedInit() {
        if (!isInitialized) {
            init();
        }
    }

    public final void destroy() {
        isInitialized = false;
        GLES20.glDeleteProgram(glProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * The size of the surface drawn on comes first, then the image's own size.
     */
    public void onOutputSizeChanged(int width, int height, int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The image size is stored first, so an override of the two-argument form already sees it.
        onOutputSizeChanged(width, height);
    }

    /**
     * Lets a filter rewrite the cube's vertices before they are drawn.
     */
    public void changeVertex(FloatBuffer vertexBuffer) {
        // The base leaves the vertices as they are and only rewinds the buffer for reading.
        vertexBuffer.position(0);
    }

    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        // Drained after glUseProgram because glUniform calls act on the current program. A filter
        // that is not yet initialised still runs its queue but draws nothing.
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return textureId;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        // The last chance for a subclass to set uniforms or bind extra textures before the draw.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Returns the input texture id; the drawn output went to whatever framebuffer is bound.
        return textureId;
    }

    public void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // Tasks queued by a running task also run in this pass, since the lock is reentrant
            // and the loop checks again for empty.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public int getProgram() {
        return glProgId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * True while the filter leaves the image as it is; a filter with a value says when.
     */
    public boolean isDefaultValue() {
        return true;
    }

    /**
     * Maps progress 0..100 linearly onto start..end.
     */
    protected float range(final int percentage, final float start, final float end) {
        // Example: percentage 25 onto -1..1 gives 2 * 25 / 100 - 1 = -0.5. Values outside 0..100
        // extend past the ends.
        return (end - start) * percentage / 100.0f + start;
    }

    protected void setFloat(final int location, final float floatValue) {
        // Location and value are captured now and sent at the next draw. Because tasks run in
        // order, a later call for the same location wins.
        runOnDraw(() -> {
            GLES20.glUniform1f(location, floatValue);
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(() -> {
            GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
