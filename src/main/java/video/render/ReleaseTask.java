/*
 * Runs decoder teardown and redraw jobs on the render thread, chosen by taskType. Type 0 releases
 * the YUV decoder. Type 1 destroys the native optical-flow handle, the shader programs, the gray
 * filter and both framebuffers, and then the EGL surface and context. Any other value redraws
 * bufferA's texture to the window surface at the video size and swaps. Each reference is checked
 * before it is released and then set to null.
 */
package video.render;

import android.opengl.EGL14;
import android.opengl.GLES20;

import app.state.RenderState;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import app.gl.EglCore;
import gl.RgbToGrayFilter;
import shader.ShaderProgram;
import shader.TextureProgram;
import video.decode.YuvDecoder;

public final class ReleaseTask implements Runnable {
    public final int taskType;
    public final VideoDecoder owner;

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                VideoDecoder videoDecoder = owner;
                YuvDecoder yuvDecoder = videoDecoder.decoder;
                if (yuvDecoder != null) {
                    yuvDecoder.release();
                    videoDecoder.decoder = null;
                }
                return;
            }
            case 1: {
                VideoDecoder videoDecoder = owner;
                OpticalFlowObj opticalFlowObj = videoDecoder.opticalFlow;
                if (opticalFlowObj != null) {
                    // A value of -1 marks the handle as destroyed and is written back, so a later
                    // call skips the native destroy.
                    if (opticalFlowObj.nativeHandle != -1L) {
                        opticalFlowObj.nativeDestroy(opticalFlowObj.nativeHandle);
                        opticalFlowObj.nativeHandle = (long) -1;
                    }
                    videoDecoder.opticalFlow = null;
                }
                ShaderProgram program;
                // Programs are deleted before the EGL context is released further down.
                if ((program = videoDecoder.wProgram) != null) {
                    program.deleteProgram();
                    videoDecoder.wProgram = null;
                }
                RgbToGrayFilter filter;
                if ((filter = videoDecoder.frameTransfer) != null) {
                    filter.release();
                    videoDecoder.frameTransfer = null;
                }
                if ((program = videoDecoder.yTexture) != null) {
                    program.deleteProgram();
                    videoDecoder.yTexture = null;
                }

                if ((program = videoDecoder.uvTexture) != null) {
                    program.deleteProgram();
                    videoDecoder.uvTexture = null;
                }
                if ((program = videoDecoder.yProgram) != null) {
                    program.deleteProgram();
                    videoDecoder.yProgram = null;
                }
                // Framebuffers are destroyed under the same lock that FrameSyncTask and
                // ProgressTask hold while they use them; textureId -1 then stops ProgressTask from
                // drawing.
                videoDecoder.glState.lock.lock();
                boolean hasBuffers = videoDecoder.glState.hasBuffers();
                if (hasBuffers) {
                    RenderState renderState = videoDecoder.glState;
                    renderState.bufferA.destroy();
                    renderState.bufferA = null;
                    renderState.bufferB.destroy();
                    renderState.bufferB = null;
                    renderState.textureId = -1;
                }
                videoDecoder.glState.lock.unlock();
                EglCore eglCore2 = videoDecoder.eglCore;
                if (eglCore2 != null) {
                    // The context is made non-current before its surface is destroyed and the
                    // EglCore is released.
                    eglCore2.makeNothingCurrent();
                    eglCore2 = videoDecoder.eglCore;
                    EGL14.eglDestroySurface(eglCore2.display, videoDecoder.eglSurface);
                    videoDecoder.eglCore.release();
                    videoDecoder.eglCore = null;
                    videoDecoder.eglSurface = null;
                }
                return;
            }
        }
        // Reached for any taskType other than 0 or 1.
        VideoDecoder videoDecoder = owner;
        if (videoDecoder.isReady()) {
            videoDecoder.glState.lock.lock();
            boolean hasBuffers = videoDecoder.glState.hasBuffers();
            if (hasBuffers) {
                TextureProgram textureProgram = videoDecoder.yProgram;
                int n = videoDecoder.videoWidth;
                int n2 = videoDecoder.videoHeight;
                textureProgram.viewportWidth = n;
                textureProgram.viewportHeight = n2;
                int n3 = videoDecoder.glState.bufferA.getTexture();
                textureProgram.createProgram();
                GLES20.glUseProgram(textureProgram.programId);
                textureProgram.uploadMatrix();
                textureProgram.drawTexture(n3);
                GLES20.glUseProgram(0);
            }
            videoDecoder.glState.lock.unlock();
            // The swap happens after the lock is released; eglCore is set to null only by type 1,
            // so this path must not run after type 1.
            videoDecoder.eglCore.swapBuffers(videoDecoder.eglSurface);
        }
    }

    public ReleaseTask(VideoDecoder videoDecoder, int n) {
        this.taskType = n;
        this.owner = videoDecoder;
    }
}
