/*
 * Runs a native super-resolution model on frames. apply draws the source into a pooled 1024x1024
 * texture and reads it back as RGBA bytes. It passes those bytes to EnhanceNative, uploads the
 * result into a reused 1024x1024 texture, and draws that into the target. draw does no drawing: it
 * frees the native enhancer, the program and the output texture. After that isEnabled reports
 * true, and apply can no longer run.
 */
package enhance;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import com.weltetec.basicvideoenhance.jni.EnhanceNative;
import com.weltetec.basicvideoenhance.jni.PixelFormat;
import com.prilaren.utils.EncryptShaderUtil;

import app.task2.BaseEffect;

import gl.filter.AntiAliasFilter;

import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;

import glcore.BaseTexture;
import glcore.FrameOutput;
import glcore.RenderInput;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EnhanceFilter extends BaseEffect {
    private static final String TAG = "EnhanceFilter";
    public FrameOutput outputTexture = new FrameOutput();
    public final AntiAliasFilter program = new AntiAliasFilter();
    public EnhanceNative enhancer;

    /**
     * Type 1 picks the d2u2 model. Type 2 and any other value pick d4u4.
     */
    public EnhanceFilter(int type) {
        String modelPath;
        byte[] result;
        if (1 == type) {
            modelPath = "resrgan_srvggx1_d2u2_1024.mnn";
        } else if (2 == type) {
            modelPath = "resrgan_srvggx1_d4u4_1024.mnn";
        } else {
            modelPath = "resrgan_srvggx1_d4u4_1024.mnn";
        }

        // The model bytes are read from an asset through EncryptShaderUtil and handed to the
        // native enhancer.
        result = EncryptShaderUtil.instance.getBinFromAsset(modelPath);
        this.enhancer = new EnhanceNative(result);
    }

    @Override
    public void draw(@NonNull FilterContext context) {
        // This leaves enhancer null, and apply dereferences it, so apply must not be called after
        // draw.
        this.enhancer.destroy();
        this.enhancer = null;
        this.program.release();
        this.outputTexture.destroy();
    }

    @Override
    public boolean isEnabled() {
        return this.enhancer == null;
    }

    @Override
    public void apply(@NonNull FilterContext context, @NonNull RenderInput input, @NonNull FrameOutput output) {
        // The context must be a FrameBufferPool, or this cast throws a ClassCastException.
        FrameBufferPool pool = (FrameBufferPool) context;
        StringBuilder sb = new StringBuilder();
        sb.append(EnhanceFilter.class);
        sb.append(" ");
        sb.append(1);
        // The pool key is the class's toString plus " 1", giving "class enhance.EnhanceFilter 1".
        BaseTexture texture = pool.acquire(1, 1024, 1024, sb.toString());
        // Render the source into a 1024x1024 working texture
        this.program.ensureInitialized();
        GLES20.glUseProgram(this.program.programId);
        this.program.setViewport(0, 0, 1024, 1024);
        // The output parameter is the source sampled here. input is the destination drawn at the
        // end.
        this.program.setTexture(this.program.getTextureUniform(), output);
        this.program.drawTo(texture);
        GLES20.glUseProgram(0);

        int textureId = texture.getTexture().id;
        int width = 1024;
        int height = width;

        int[] idArray = new int[1];
        GLES20.glGenFramebuffers(1, idArray, 0);
        int framebufferId = idArray[0];

        // The current framebuffer binding is saved so it can be rebound after the readback.
        int[] orginFbo = new int[1];

        // Read the working texture back through a temporary framebuffer
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, orginFbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

        // 1024·1024·4 = 4,194,304 bytes, one RGBA byte quad per pixel.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

        // The texture is detached before the temporary framebuffer is deleted.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, orginFbo[0]);
        GLES20.glDeleteFramebuffers(1, idArray, 0);

        // The pooled texture goes back to the pool once its pixels are in the buffer.
        pool.recycle(texture);

        long currentTimeMillis = System.currentTimeMillis();
        // Enhancement runs synchronously on this GL thread. Its time in milliseconds is logged at
        // error level.
        byte[] result = this.enhancer.enhance(buffer.array(), PixelFormat.RGBA.getId(), 1024, 1024);

        long endTime = System.currentTimeMillis();
        Log.e(TAG, "enhance: " + (endTime - currentTimeMillis));
        buffer.clear();
        // The result is copied into a heap buffer and flipped so the upload reads from position 0.
        // glTexImage2D reads 1024×1024×4 bytes from it.
        ByteBuffer buffer2 = ByteBuffer.allocate(result.length);
        buffer2.put(result);
        buffer2.flip();
        // The output texture is created on first use and reused on later calls. A failed init
        // throws.
        if (!this.outputTexture.isValid() && !this.outputTexture.init(1024, 1024, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
            throw new RuntimeException("???");
        }
        FrameOutput textureDrawer = this.outputTexture;
        textureDrawer.bind();
        // GL_RGBA and GL_UNSIGNED_BYTE match the readback format.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 1024, 1024, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer2);
        textureDrawer.unbind();
        buffer2.clear();

        // Draw the enhanced result into the target
        this.program.ensureInitialized();
        GLES20.glUseProgram(this.program.programId);
        // The viewport takes the target's size, so the 1024x1024 result is scaled onto it.
        this.program.setViewport(0, 0, input.getWidth(), input.getHeight());
        this.program.setTexture(this.program.getTextureUniform(), this.outputTexture);
        this.program.drawTo(input);
        GLES20.glUseProgram(0);
    }
}
