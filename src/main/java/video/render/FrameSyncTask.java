/*
 * Runs on the GL render thread to draw the newest decoded frame from a SurfaceTexture into one of
 * the two framebuffers in the decoder's RenderState, then wakes the decoding thread waiting on
 * decodeDone. Swapping, drawing and the optical-flow update happen under the RenderState lock,
 * which ProgressTask and ReleaseTask also take. When rotation is 1, the frame is read back as
 * bytes for the native optical-flow object, and its result texture id is stored for ProgressTask.
 * A frameSlots permit is returned at the end of run.
 */
package video.render;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.FrameBuffer;
import app.state.RenderState;
import app.video.surface.ManagedSurfaceTexture;
import com.weltetec.offrame.data.OFCalcResult;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import java.util.Objects;
import shader.TextureProgram;

public final class FrameSyncTask implements Runnable {
    public final ManagedSurfaceTexture surfaceTexture;
    /**
     * When true, bufferA and bufferB are exchanged before drawing.
     */
    public final boolean swapTextures;
    public final VideoDecoder owner;
    /**
     * Selects the target buffer, bufferA when true and bufferB when false; the flag is also passed
     * to the native side.
     */
    public final boolean useReverseBuffer;
    public final int width;
    public final int height;


    @Override
    public final void run() {
        VideoDecoder videoDecoder = owner;
        boolean bl = swapTextures;
        boolean bl2 = useReverseBuffer;
        ManagedSurfaceTexture surfaceTexture = this.surfaceTexture;
        int n = this.width;
        int n2 = this.height;
        Objects.requireNonNull(videoDecoder);
        Log.e("OfFrameVideoSynchronize", "ppppp:runOnGLThread: ");
        boolean textureReady = false;
        // Nothing is drawn unless the decoder is ready and still holds its optical-flow object.
        if (videoDecoder.isReady() && videoDecoder.opticalFlow != null) {
            videoDecoder.glState.lock.lock();
            if (videoDecoder.glState.hasBuffers()) {
                FrameBuffer frameBuffer;
                RenderState renderState = videoDecoder.glState;
                if (bl) {
                    frameBuffer = renderState.bufferB;
                    renderState.bufferB = renderState.bufferA;
                    renderState.bufferA = frameBuffer;
                }
                frameBuffer = bl2 ? renderState.bufferA : renderState.bufferB;
                try {
                    // A failed update is only logged, and the draw still uses whatever the texture
                    // last held.
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(videoDecoder.transformMatrix);
                    Log.e("OfFrameVideoSynchronize", "bbbbaa:updateTexImage: ");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                TextureProgram textureProgram = videoDecoder.wProgram;
                textureProgram.viewportWidth = n;
                textureProgram.viewportHeight = n2;
                textureProgram.textureMatrix = videoDecoder.transformMatrix;
                int n3 = surfaceTexture.mTextureId;
                frameBuffer.bind(n, n2);
                textureProgram.createProgram();
                GLES20.glUseProgram(textureProgram.programId);
                textureProgram.uploadMatrix();
                textureProgram.drawTexture(n3);
                GLES20.glUseProgram(0);
                frameBuffer.unbind();
                // With rotation 0, the GPU work finishes before the waiter is woken.
                if (videoDecoder.rotation == 0) {
                    GLES20.glFinish();
                }
                synchronized (videoDecoder.decodeDone) {
                    // The flag is set before notify because the decode methods check it before
                    // waiting, so a notify arriving first is not lost.
                    videoDecoder.decodeDone[0] = true;
                    videoDecoder.decodeDone.notify();
                    Log.e("OfFrameVideoSynchronize", "decodeLock: notify  2");
                }
                if (videoDecoder.rotation == 1) {
                    videoDecoder.frameTransfer.setSize(n, n2);
                    byte[] byArray = videoDecoder.frameTransfer.renderToBytes(frameBuffer.getTexture());
                    OpticalFlowObj opticalFlowObj = videoDecoder.opticalFlow;
                    opticalFlowObj.nSetYData(opticalFlowObj.nativeHandle, byArray, n, n2, bl2, bl);
                    videoDecoder.glState.width = n;
                    videoDecoder.glState.height = n2;
                    // Optical flow is computed only while a frame slot is free; otherwise
                    // textureId keeps its old value.
                    if (videoDecoder.frameSlots.availablePermits() >= 1) {
                        opticalFlowObj = videoDecoder.opticalFlow;
                        if (opticalFlowObj.nCheckDataVaild(opticalFlowObj.nativeHandle)) {
                            opticalFlowObj = videoDecoder.opticalFlow;
                            OFCalcResult ofCalcResult = opticalFlowObj.nCalcOpticalFlow(opticalFlowObj.nativeHandle);
                            videoDecoder.glState.textureId = ofCalcResult.ofId;
                        } else {
                            // A value of -1 makes ProgressTask skip drawing.
                            videoDecoder.glState.textureId = -1;
                        }
                    }
                }
                textureReady = true;
            }
            videoDecoder.glState.lock.unlock();
        }
        // Wakes the decoder even when nothing was drawn, so it does not wait for a frame that will
        // not come.
        if (!textureReady) {
            synchronized (videoDecoder.decodeDone) {
                videoDecoder.decodeDone[0] = true;
                videoDecoder.decodeDone.notify();
                Log.e("OfFrameVideoSynchronize", "decodeLock: notify  1");
            }
        }
        videoDecoder.frameSlots.release(1);
        Log.e("OfFrameVideoSynchronize", "ppppp: renderT: " + (System.currentTimeMillis() - videoDecoder.lastRenderTime));
    }

    public FrameSyncTask(VideoDecoder videoDecoder, boolean bl, boolean bl2, ManagedSurfaceTexture surfaceTexture, int n, int n2) {
        this.owner = videoDecoder;
        this.swapTextures = bl;
        this.useReverseBuffer = bl2;
        this.surfaceTexture = surfaceTexture;
        this.width = n;
        this.height = n2;
    }
}
