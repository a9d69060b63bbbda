/*
 * Base class for a single textured-quad pass in OpenGL ES 2.0. The constructor only reads shader
 * text and builds full-screen coordinate buffers. initProgram must then run on the GL thread to
 * compile the program and find its two attributes. Uniform setters queue Runnables that onDraw
 * runs after glUseProgram, and textures registered with setTexture are bound to consecutive units
 * on every draw and deleted by destroy.
 */
package app.gl4;

import android.opengl.GLES20;

import androidx.annotation.RawRes;

import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.filter.TextureRotationUtil;
import com.velnoza.enhancefox.util.GlConstants;
import com.prilaren.utils.EncryptShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;

import app.gfx.BufferUtils;

/**
 * OpenGL滤镜基类
 */
public class GlFilter {
    // OpenGL程序ID
    public int program;
    // 顶点坐标
    public float[] vertexCoords;
    // 纹理坐标
    public float[] textureCoords;
    // 顶点坐标Buffer
    public FloatBuffer vertexBuffer;
    // 纹理坐标Buffer
    public FloatBuffer textureBuffer;
    // 顶点坐标句柄
    public int positionLocation;
    // 纹理坐标句柄
    public int texCoordLocation;
    //采样器句柄数组
    public int[] textureLocations = new int[20];
    //纹理id映射 index -> textureId
    public Map<Integer, Integer> textureMap;

    // 顶点着色器
    public String vertexShaderSource;
    // 片段着色器
    public String fragmentShaderSource;


    /**
     * OpenGL滤镜基类
     * @param vertexShaderRes 顶点着色器id
     * @param fragmentShaderRes 片段着色器id
     */
    public GlFilter(@RawRes int vertexShaderRes, @RawRes int fragmentShaderRes) {
        //着色器
        String vertexSha = EncryptShaderUtil.instance.getShaderStringFromRaw(vertexShaderRes);
        String fragSha = EncryptShaderUtil.instance.getShaderStringFromRaw(fragmentShaderRes);

        //坐标
        vertexCoords = new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };
        // Pairs with vertexCoords corner by corner in triangle-strip order (bottom-left,
        // bottom-right, top-left, top-right), so texture (0,0) lands on clip (-1,-1).
        textureCoords = new float[]{
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };

        vertexShaderSource = vertexSha;
        fragmentShaderSource = fragSha;
        textureMap = new HashMap<>();
        runOnDraw = new LinkedList<>();
        // 初始化顶点Buffer
        vertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(vertexCoords.length * 4))
                .put(vertexCoords);
        // Rewinds after put so glVertexAttribPointer reads from the first float and not from past
        // the written data.
        vertexBuffer.position(0);
        // 初始化纹理坐标Buffer
        textureBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(textureCoords.length * 4))
                .put(textureCoords);
        textureBuffer.position(0);

    }

    /**
     * The index is both the texture unit and the sampler slot used in onDraw. Indices must run
     * from 0 without gaps, because onDraw looks up every key from 0 to size-1, and at most 20 fit
     * in textureLocations. Reusing an index replaces the id.
     */
    public void setTexture(int index, int texture) {
        textureMap.put(index, texture);
    }

    /**
     * Once this runs, onDraw returns at once because both buffers are null. Every texture id still
     * in textureMap is deleted, so those ids must not be used again.
     */
    public void destroy() {
        GLES20.glDeleteProgram(program);
        program = 0;
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (textureBuffer != null) {
            textureBuffer.clear();
            textureBuffer = null;
        }
        if (runOnDraw != null) runOnDraw.clear();

        int len = textureMap.size();
        int[] textureList = new int[len];
        int t = 0;
        for (Integer temp : textureMap.values()) {
            textureList[t] = temp;
            t++;
        }
        //删除纹理
        GLES20.glDeleteTextures(len, textureList, 0);
    }

    /**
     * 绘制函数
     * @param clearWhite 绘制前是否清屏
     * @param needBlend 启用混合
     */
    public void onDraw(boolean clearWhite, boolean needBlend) {
        // Covers calls made after destroy, which nulls both buffers.
        if (vertexBuffer == null || textureBuffer == null) return;
        //清除颜色和深度缓冲
        if (clearWhite) GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        //透明度混合
        if (needBlend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending: result = src*srcAlpha + dst*(1-srcAlpha). For example, a
            // source alpha of 0.25 keeps 75% of the destination.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        // 使用当前OpenGL程序
        GLES20.glUseProgram(program);
        // Drains the queued uniform updates under the same lock the setters use, and after
        // glUseProgram so that each glUniform call targets this program. Each update is sent once
        // and the program keeps the value until it is changed.
        synchronized (runOnDraw) {
        while (!runOnDraw.isEmpty()) {
            try {
                Runnable runnable = runOnDraw.removeFirst();
                if (runnable != null) runnable.run();
            } catch (NoSuchElementException e) {
                e.printStackTrace();
                break;
            }
        }
        }
        //纹理 句柄数组
        for (int t = 0; t < textureMap.size(); t++) {
            // Sampler names follow the index: 0 uses inputImageTexture, 1 uses inputImageTexture2,
            // 2 uses inputImageTexture3. A name the shader lacks gives location -1, which
            // glUniform1i ignores.
            if (t == 0) {
                //纹理句柄
                textureLocations[t] = GLES20.glGetUniformLocation(program, "inputImageTexture");
            } else {
                textureLocations[t] = GLES20.glGetUniformLocation(program, "inputImageTexture" + (t + 1));
            }
        }

        // 绑定纹理：将纹理ID|纹理句柄 个传递到着色器程序中
        for (int t = 0; t < textureMap.size(); t++) {
            //（1）激活纹理单元GL_TEXTURE0 + t
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + t);
            //（2）绑定纹理ID到当前活动的纹理单元
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.get(t));
            //（3）将纹理单元序号传给采样器
            GLES20.glUniform1i(textureLocations[t], t);
        }


        // 加载顶点坐标
        if (vertexBuffer != null && textureBuffer != null) {
            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            // 加载纹理坐标
            GLES20.glEnableVertexAttribArray(texCoordLocation);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        }
        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // 清理状态
        //关闭顶点属性
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        //解绑纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        //关闭混合
        GLES20.glDisable(GLES20.GL_BLEND);
        // 清除状态
        GLES20.glUseProgram(0);
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            android.util.Log.e("GLFilter", "draw: " + error);
        }

    }

    /**
     * Needs a current GL context on the calling thread. The vertex shader must name its attributes
     * aPosition and aTexCoord, otherwise both locations are -1.
     */
    public void initProgram() {
        program = GlConstants.createProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
    }

    /**
     * Filled by the setters and drained by onDraw, both of which synchronize on this list.
     */
    public final LinkedList<Runnable> runOnDraw;

    //动态更新 Uniform的值
    public void setFloat(final String locationName, final float floatValue) {
        // The location is looked up when the Runnable runs inside onDraw, when the program exists
        // and is in use.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int location = GLES20.glGetUniformLocation(program, locationName);
                GLES20.glUniform1f(location, floatValue);
            }
        };
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public void setFloatVec2(final String locationName, final float[] floatValue) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int location = GLES20.glGetUniformLocation(program, locationName);
                // The caller's array is wrapped only when this runs, so edits made to it before
                // the next draw are what gets uploaded. Only its first two floats form the vec2.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(floatValue));
            }
        };
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * 按旋转和翻转设置纹理坐标
     */
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {

        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold the eight floats of four corners in native order. flip then sets the limit
        // to the written data and moves the position back to 0. Only the buffer is replaced, so
        // textureCoords keeps the constructor values.
        textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textureCords);

        textureBuffer.flip();
    }

}
