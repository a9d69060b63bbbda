/*
 * One node of a render graph. loadProgram compiles and links a shader pair, updateViewport sizes
 * the output and creates the render target, setInput wires Bitmaps, texture ids or upstream
 * filters to input slots, and render draws a full-screen quad into the framebuffer. After drawing,
 * render writes its output texture id into each dependent filter's textureIds, so upstream filters
 * must render before their dependents. A filter with no dependents instead hands its texture to
 * finishListener. Subclasses set extra uniforms in applyUniforms, which render calls after
 * attribute setup and before the draw.
 */
package app.gfx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import com.prilaren.utils.EncryptShaderUtil;

import app.gl.FrameBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GlFilter {
    /**
     * Fits the output aspect ratio inside the input area, centred, and stores the result in
     * viewport. inputSize is read as left = input width, top = input height, right = output width,
     * bottom = output height. Example: input 1000x1000 with output 1920x1080 gives 1.0 < 1.78, so
     * the width is 1000 and the height is 1080/1920*1000 = 562 after truncation. offsetY is then
     * (1000-562)/2 = 219, so viewport is (0, 219, 1000, 781).
     */
    public void updateViewport(IntRect inputSize) {
        int inputSizeWidth = inputSize.left;
        int inputSizeHeight = inputSize.top;
        int outputSizeWidth = inputSize.right;
        int outputSizeHeight = inputSize.bottom;
        int offsetX, offsetY;
        int rectWidth;
        int rectHeight;
        // Multiplying by 1.0f forces float division; integer division would turn a ratio like
        // 1080/1920 into 0.
        if (inputSizeWidth * 1.0f / inputSizeHeight <  outputSizeWidth * 1.0f / outputSizeHeight) {
            // 输入宽度为基准
            rectWidth = inputSizeWidth;
            rectHeight = (int) MathUtils.scaleValue(outputSizeHeight, 1.0f, outputSizeWidth, inputSizeWidth);
            offsetX = 0;
            offsetY = (inputSizeHeight - rectHeight)/2;
        }else {
            // 输入高度为基准
            rectWidth = (int) (outputSizeWidth * 1.0f / outputSizeHeight * inputSizeHeight);
            rectHeight = inputSizeHeight;
            offsetX = (inputSizeWidth - rectWidth)/2;
            offsetY = 0;
        }

        viewport = new Rect();

        viewport.left = offsetX;
        viewport.top = offsetY;
        viewport.right = viewport.left + rectWidth;
        viewport.bottom = viewport.top + rectHeight;

        // render takes the GL viewport and the framebuffer size from size.right and size.bottom
        // (the output size), not from viewport.
        size = inputSize;
        // A new render target is created on every call, and render binds it at the output size.
        renderTarget = new FrameBuffer(0);
    }


    /**
     * Full-screen quad in clip space, ordered top-left, top-right, bottom-left, bottom-right, so
     * four vertices drawn as a triangle strip cover the screen.
     */
    public float[] quadVertices = {
            -1.0f, 1.0f,
            1.0f, 1.0f ,
            -1.0f, -1.0f,
            1.0f, -1.0f
    };

    /**
     * A failed compile of either shader, or a failed link, leaves program at 0 with the GL message
     * logged. Attribute and uniform locations are looked up afterwards in every case.
     */
    public void loadProgram(Context context, int vertexShaderId, int fragmentShaderId) {
        String vertexShaderSource = EncryptShaderUtil.instance.getShaderStringFromRaw(vertexShaderId);
        String fragmentShaderSource = EncryptShaderUtil.instance.getShaderStringFromRaw(fragmentShaderId);

        int vertexShader = RenderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        int linkedProgram;
        // The fragment shader is compiled only after the vertex shader succeeds, and each shader
        // object is deleted on the path that created it.
        if (vertexShader != 0) {
            int fragmentShader = RenderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            if (fragmentShader != 0) {
                linkedProgram = GLES20.glCreateProgram();
                RenderUtils.checkGlError("glCreateProgram");
                if (linkedProgram == 0) {
                    Log.e("ShaderUtils", "Could not create program");
                }
                GLES20.glAttachShader(linkedProgram, vertexShader);
                RenderUtils.checkGlError("glAttachShader");
                GLES20.glAttachShader(linkedProgram, fragmentShader);
                RenderUtils.checkGlError("glAttachShader");
                GLES20.glLinkProgram(linkedProgram);
                // On link failure the info log is printed and the program is deleted, so a
                // half-built program never reaches the field.
                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(linkedProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Log.e("ShaderUtils", "Could not link program: ");
                    Log.e("ShaderUtils", GLES20.glGetProgramInfoLog(linkedProgram));
                    GLES20.glDeleteProgram(linkedProgram);
                    linkedProgram = 0;
                }
                // Deleting shaders that are attached to a program only flags them; GL frees them
                // together with the program.
                GLES20.glDeleteShader(fragmentShader);
            } else {
                linkedProgram = 0;
            }
            GLES20.glDeleteShader(vertexShader);
        } else {
            linkedProgram = 0;
        }

        program = linkedProgram;

        // 获取着色器中的变量位置
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");

        // Looks up one sampler per input slot: slot 0 is "sTexture" and slot i is "u_Texture"+i,
        // so slot 2 is "u_Texture2". textureCount must not exceed 20, the size of textureUniforms
        // and textureUnits.
        for (int i = 0; i< textureCount; i++) {
            if (i == 0) {
                textureUniforms[i] = GLES20.glGetUniformLocation(program, "sTexture");
            } else {
                textureUniforms[i] = GLES20.glGetUniformLocation(program, "u_Texture" + i);
            }
        }

        // The location is -1 when the shader has no u_Time; render writes 0 to it after each draw.
        timeLocation = GLES20.glGetUniformLocation(program, "u_Time");
    }

    /**
     * Receives the output texture id of a filter that has no dependents at the time it renders.
     */
    public interface FinishListener {
        void onFinish(int texId);
    }

    public FinishListener finishListener;


    /**
     * Number of input slots bound in render; each index from 0 to textureCount-1 needs a
     * textureIds entry before rendering.
     */
    public int textureCount = 1;

    /**
     * 纹理id集合
     */
    public Set<Integer> ownedTextures = new HashSet<>();

    /**
     * 着色器纹理变量位置数组
     */
    public int[] textureUniforms = new int[20];

    /**
     * Slot i is bound to unit GL_TEXTURE0+i, matching the sampler value i that render sets.
     */
    public List<Integer> textureUnits = Arrays.asList(GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7, GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9, GLES20.GL_TEXTURE10, GLES20.GL_TEXTURE11, GLES20.GL_TEXTURE12, GLES20.GL_TEXTURE13, GLES20.GL_TEXTURE14, GLES20.GL_TEXTURE15, GLES20.GL_TEXTURE16, GLES20.GL_TEXTURE17, GLES20.GL_TEXTURE18, GLES20.GL_TEXTURE19);

    /**
     * 着色器中变量位置属性
     */
    public int positionLocation;
    public int texCoordLocation;
    public int timeLocation;
    /**
     * Program handle; it is 0 after a failed load or after release with gl true.
     */
    public int program;

    /**
     * 顶点坐标
     */
    public FloatBuffer vertexBuffer;


    /**
     * render passes flippedTexCoordBuffer, not this buffer, to aTexCoord.
     */
    public FloatBuffer texCoordBuffer;
    public FloatBuffer flippedTexCoordBuffer;

    /**
     * 渲染目标frameBuffer
     */
    public FrameBuffer renderTarget;

    /**
     * Letterboxed rectangle built by updateViewport. ShaderFilter reads it for some types; render
     * here does not.
     */
    public Rect viewport;
    public IntRect size;

    /**
     *
     * 此滤镜包含的纹理id
     */
    public Map<Integer, Integer> textureIds = new HashMap<>();

    /**
     * Raw objects given to setInput, keyed by slot and kept alongside the texture ids.
     */
    public Map<Integer, Object> inputs = new HashMap<>();


    /**
     * 此滤镜下游滤镜（本滤镜作为下游滤镜输入的一部分）
     */
    public Map<GlFilter, Integer> dependents = new HashMap<>();


    public GlFilter() {
        this(1);
    }

    /**
     * The buffers are direct and in native order so GL can read them. Each buffer is rewound after
     * put, because put advances the position and the GL attribute call reads from the current
     * position.
     */
    public GlFilter(int textureCount) {
        this.textureCount = textureCount;
        // 8 floats of 4 bytes each make 32 bytes.
        vertexBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(quadVertices.length * 4)).put(quadVertices);
        vertexBuffer.position(0);
        float[] texCoords = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        texCoordBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(java.nio.ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoords);
        texCoordBuffer.position(0);

        // Each vertex's v coordinate is inverted, so the top-left vertex (-1, 1) samples (0, 1).
        float[] flippedTexCoords = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        flippedTexCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(flippedTexCoords);
        flippedTexCoordBuffer.position(0);
    }


    /**
     * The three flags act independently. gl deletes the program, drops the three coordinate
     * buffers and destroys the render target. frameBuffer destroys only the render target.
     * normalTexture deletes every id in textureIds, including ids written there by upstream
     * filters and ids passed in as Integer inputs.
     */
    public void release(boolean normalTexture, boolean frameBuffer, boolean gl) {
        if (gl) {
            // 删除着色器程序与顶点缓冲区
            GLES20.glDeleteProgram(program);
            program = 0;
            if (vertexBuffer != null) {
                vertexBuffer.clear();
                vertexBuffer = null;
            }
            if (texCoordBuffer != null){
                texCoordBuffer.clear();
                texCoordBuffer = null;
            }
            if (flippedTexCoordBuffer != null) {
                flippedTexCoordBuffer.clear();
                flippedTexCoordBuffer = null;
            }

            if (renderTarget != null) {
                renderTarget.destroy();
            }
        }

        if (frameBuffer) {
            if (renderTarget != null) {
                renderTarget.destroy();
            }
        }

        if (normalTexture) {
            // 删除纹理
            int[] texturesToDelete = new int[textureIds.size()];
            int i = 0;
            for (Integer value : textureIds.values()) {
                texturesToDelete[i] = (int) value;
                i++;
            }
            GLES20.glDeleteTextures(texturesToDelete.length, texturesToDelete, 0);
        }

    }

    /**
     * Any exception, such as a missing textureIds entry failing to unbox, is logged, the remaining
     * steps are skipped, and the framebuffer and program are unbound.
     */
    public void render() {
        try {
            // Calling render before updateViewport leaves size null, so this line throws and the
            // failure is only logged.
            GLES20.glViewport(0, 0, size.right, size.bottom);
            // The target is bound before the clear so that the clear and the draw land in the
            // framebuffer.
            renderTarget.bind(size.right, size.bottom);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            // 使用着色器程序
            GLES20.glUseProgram(program);

            // 绑定输入纹理
            for (int i = 0; i < textureCount; i++) {
                // A missing textureIds entry for slot i unboxes null and throws, which skips the
                // rest of the render through the catch.
                GLES20.glActiveTexture(textureUnits.get(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds.get(i));
                GLES20.glUniform1i(textureUniforms[i], i);
            }

            GLES20.glEnableVertexAttribArray(positionLocation);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            GLES20.glEnableVertexAttribArray(texCoordLocation);
            // The flipped coordinates feed the shader, inverting v relative to texCoordBuffer.
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, flippedTexCoordBuffer);

            // Runs while the program is in use, so subclass glUniform calls reach this program
            // before the draw.
            applyUniforms();

            // 渲染四边形
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


            // Texture attached to the render target; the same id is handed to the listener or to
            // dependents.
            int renderTargetTex = renderTarget.getTexture();
            // 没有下游滤镜时通知渲染完成
            if (dependents.isEmpty() && finishListener != null) {
                finishListener.onFinish(renderTargetTex);
            }

            // 设置下游滤镜纹理
            for (Map.Entry<GlFilter, Integer> entry : dependents.entrySet()) {
                // The downstream filter's slot is overwritten here, so that filter must render
                // after this one to see the new output.
                GlFilter dsv = entry.getKey();
                dsv.textureIds.put(entry.getValue(), renderTargetTex);
            }


            renderTarget.unbind();

            // glUniform acts on the current program, so u_Time is reset before glUseProgram(0).
            GLES20.glUniform1f(timeLocation, 0.0f);
            GLES30.glDisableVertexAttribArray(positionLocation);
            GLES30.glDisableVertexAttribArray(texCoordLocation);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        } catch (Exception e) {
            Log.e("GlFilter", "render failed", e);
            if (renderTarget != null) {
                renderTarget.unbind();
            }
            GLES20.glUseProgram(0);
        }
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    public void applyUniforms(){

    }

    /**
     * A Bitmap is uploaded immediately. A GlFilter registers this filter as its dependent, and the
     * texture id arrives when that filter renders. An Integer is used directly as an existing
     * texture id. Other types are only stored in inputs. Reusing an index overwrites both maps.
     */
    public void setInput(int index, Object input) {
        if (input instanceof Bitmap){
            int tex = RenderUtils.loadTexture((Bitmap) input);
            textureIds.put(index, tex);
        }else if (input instanceof GlFilter) {
            ((GlFilter) input).dependents.put(this, index);
        } else if (input instanceof Integer) {
            textureIds.put(index, (int)input);
        }
        inputs.put(index, input);
    }

    /**
     * Behaves like setInput, but with release true the texture id of a Bitmap or Integer input
     * goes into ownedTextures. Inputs of any other type are ignored and not stored in inputs.
     */
    public void setInputWithRecycle(int index, Object input, boolean release) {
        if (input instanceof Bitmap){
            int tex = RenderUtils.loadTexture((Bitmap) input);
            textureIds.put(index, tex);
            inputs.put(index, input);
            if (release) {
                ownedTextures.add(tex);
            }
        }else if (input instanceof GlFilter) {
            setInput(index, input);
        } else if (input instanceof Integer) {
            setInput(index, input);
            if (release) {
                ownedTextures.add((int)input);
            }
        }
    }
}
