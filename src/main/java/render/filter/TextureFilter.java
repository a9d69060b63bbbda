/*
 * Draws a full-screen quad with a shader program into an offscreen target and hands the output
 * texture on. initProgram compiles the shaders and finds attributes and samplers, and
 * updateViewport records the input size. draw then binds textureCount inputs and lets onDraw set
 * uniforms. After rendering, it writes the output id into each downstream filter's textureIds, or
 * into the listener when there are none. All calls issue GL commands and need a current GL
 * context.
 */
package render.filter;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.asset.AssetLoader;
import app.gfx.BufferUtils;
import app.gfx.IntRect;
import app.gfx.MathUtils;
import app.gl.FrameBufferUtil;
import app.gl2.GlUtils;
import app.panel.CallbackHandler;
import classfile.Drawer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureFilter {

    public int program = -1;
    /**
     * Sampler locations indexed like textureUnits, so textureCount can be at most 20.
     */
    public int[] textureLocations = new int[20];
    /**
     * Shader属性
     */
    public int positionLocation;  // 对应 aPosition
    public int texCoordLocation; // 对应 aTexCoord
    public  Drawer fbo;
    /**
     * Input texture ids keyed by index; draw unboxes one for every index below textureCount, so
     * each must be set first.
     */
    public Map<Integer, Integer> textureIds = new HashMap<>(6);
    /**
     * Downstream filters mapped to the texture index at which each receives this filter's output.
     */
    public Map<TextureFilter, Integer> targets = new HashMap<>(6);
    public Rect viewport;
    public List<Integer> textureUnits = Arrays.asList(
            GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4,
            GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9,
            GLES20.GL_TEXTURE10, GLES20.GL_TEXTURE11, GLES20.GL_TEXTURE12, GLES20.GL_TEXTURE13, GLES20.GL_TEXTURE14,
            GLES20.GL_TEXTURE15, GLES20.GL_TEXTURE16, GLES20.GL_TEXTURE17, GLES20.GL_TEXTURE18, GLES20.GL_TEXTURE19
    );
    public int timeLocation;
    public IntRect inputSize;
    public Listener listener;

    /**
     * Full-screen quad in triangle-strip order: top-left, top-right, bottom-left, bottom-right.
     */
    public float[] vertexCoords = new float[]{
            -1f, 1f,
             1f, 1f,
            -1f, -1f,
             1f, -1f
    };
    public FloatBuffer vertexBuffer;

    // 纹理坐标
    public float[] texCoords = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    /**
     * Holds texCoords, whose v of 1 on the top vertices matches GL's bottom-left texture origin.
     */
    public FloatBuffer texCoordBuffer;
    public int textureCount;

    public TextureFilter() {
        this(1);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = -1;
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
        if (fbo != null) {
            fbo.release();
            fbo = null;
        }
    }
    public void initProgram(Context context, String vertexShader, String fragmentShader, String dir) {
        createProgram(context, vertexShader, fragmentShader, dir);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Index 0 binds to sTexture and index i to u_Texture followed by i, for example u_Texture2
        // for index 2.
        for (int i = 0; i < textureCount;i++) {
            if (i == 0) {
                textureLocations[i] = GLES20.glGetUniformLocation(program, "sTexture");
            } else {
                textureLocations[i] = GLES20.glGetUniformLocation(program, "u_Texture" + i);
            }
        }
        // glGetUniformLocation returns -1 when the shader has no u_Time, which draw checks.
        timeLocation = GLES20.glGetUniformLocation(program, "u_Time");
    }
    public TextureFilter(int count) {
        textureCount = count;
        // Four bytes per float; position(0) rewinds after put so GL reads from the first element.
        vertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4)).put(vertexCoords);
        vertexBuffer.position(0);
        texCoordBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4)).put(texCoords);
        texCoordBuffer.position(0);
        fbo = new Drawer(1);
    }



    public void updateViewport(IntRect video) {
        // Recomputes only when the rect differs field by field from the stored one. left and top
        // are read as canvas width and height, right and bottom as video width and height, and the
        // video's aspect ratio is fitted centred inside the canvas.
        if (inputSize == null || !(video.left == inputSize.left && video.top == inputSize.top
                && video.right == inputSize.right && video.bottom == inputSize.bottom)) {
            inputSize = video;
            int cdsWidth = video.left;
            int cdsHeight = video.top;
            int vieWidth = video.right;
            int vieHeight = video.bottom;
            int x, y, width, height;
            if ((cdsWidth * 1.0f / cdsHeight) < (vieWidth * 1.0f / vieHeight)) {
                height = (int) MathUtils.scaleValue(vieHeight, 1.0f, vieWidth, cdsWidth);
                width = cdsWidth;

                x = (cdsWidth - width) / 2;
                y = (cdsHeight - height) / 2;
            } else {
                // Example: canvas 1920x1080, video 1080x1920: 1.78 is not below 0.5625, so width
                // is 0.5625*1080 truncated to 607, height 1080, x 656, y 0.
                width = (int) ((vieWidth * 1.0f / vieHeight) * cdsHeight);
                height = cdsHeight;

                x = (cdsWidth - width) / 2;
                y = (cdsHeight - height) / 2;
            }
            viewport = new Rect();
            viewport.left = x;
            viewport.top = y;
            viewport.right = x + width;
            viewport.bottom = y + height;
        }
    }


    public void createProgram(Context context, String vertexShader, String fragmentShader, String dir) {
        // A null dir falls back to shader/base/; file names are appended directly, so dir needs
        // its trailing slash.
        if (dir == null) dir = "shader/base/";
        String vs = AssetLoader.INSTANCE.loadText(dir + vertexShader);
        String fs = AssetLoader.INSTANCE.loadText(dir + fragmentShader);
        program = com.velnoza.enhancefox.util.GlConstants.createProgram(vs, fs);
    }


    public void draw() {
        // Renders at the video size held in inputSize.right and bottom, so updateViewport must
        // have run first.
        fbo.setSize(inputSize.right, inputSize.bottom);
        GlUtils.clearViewport(0, 0, inputSize.right, inputSize.bottom, 0f, 0f, 0f, 0f, GLES20.GL_COLOR_BUFFER_BIT);
        // 使用着色器程序
        GLES20.glUseProgram(program);
        for (int i = 0; i < textureCount;i++) {
            GLES20.glActiveTexture(textureUnits.get(i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(i));
            GLES20.glUniform1i(textureLocations[i], i);

        }

        // 设置顶点属性
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // 更新 ps shader 的 uniform 变量
        onDraw();

        // onDraw runs after the program is in use and before this call, so uniforms set by
        // subclasses apply to this draw.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        fbo.unbind();
        final int textureId = fbo.getTexture();

        // With no downstream filters the output id goes into slot 0 of the listener's array, so
        // listener must be a CallbackHandler whose target is an int[].
        if (targets.isEmpty() && listener != null) {
            ((int[]) ((CallbackHandler) listener).target)[0] = textureId;
        }
        // A downstream filter must draw after this one to sample this frame's output.
        for (Map.Entry<TextureFilter, Integer> entry : targets.entrySet()) {
            TextureFilter nextShader = entry.getKey();
            int textureIndex = entry.getValue();
            nextShader.textureIds.put(textureIndex, textureId);
        }
        if (timeLocation >= 0) {
            GLES20.glUniform1f(timeLocation, 0f);
        }
        GLES20.glDisableVertexAttribArray(positionLocation);
        FrameBufferUtil.resetBindings(texCoordLocation, GLES20.GL_TEXTURE_2D, 0, 0);
    }
    public void setTexture(int textureIndex, int texture) {
        textureIds.put(textureIndex, texture);
    }
    public void onDraw(){}

    /**
     * A buffer is reallocated only when its array's length changes; otherwise it is cleared and
     * refilled. Example: passing another pair of 8-float arrays reuses both buffers.
     */
    public void setCoords(float[] vertexCoords, float[] texCoords) {
        if (vertexCoords.length != this.vertexCoords.length) {
            vertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4));
        }
        this.vertexCoords = vertexCoords;
        vertexBuffer.clear();
        vertexBuffer.put(this.vertexCoords).position(0);

        if (texCoords.length != this.texCoords.length) {
            texCoordBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(texCoords.length * 4));
        }
        this.texCoords = texCoords;
        texCoordBuffer.clear();
        texCoordBuffer.put(this.texCoords).position(0);
    }
    /**
     * Has no methods; draw casts the listener to CallbackHandler.
     */
    public interface Listener {
    }
}
