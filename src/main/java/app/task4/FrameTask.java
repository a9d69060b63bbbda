package app.task4;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.gl.GlUtils;
import app.state.RenderState;
import gl.RgbToGrayFilter;

/**
 * One frame of FaceAnimExporter, on its "export" thread. The GL work runs on the view's render
 * thread: the face frame becomes the exporter's texture, its gray copy feeds the optical flow, and
 * renderFrame encodes it (odd frames through the flow blend of the last two frames). Then progress
 * is reported and the next frame, one 1/fps step later, is queued; renderFrame ends the export
 * through callback once endTimeUs is reached. A released exporter stops at the next frame.
 */
public final class FrameTask implements Runnable {
    public final FaceAnimExporter exporter;
    public final FaceAnimExporter.Completion callback;
    public final long frameTimeUs;
    /** Time spent on the frames before this one, in nanoseconds. */
    public final long elapsedNs;
    public final int index;
    public final Bitmap bitmap;
    public final OpticalFlowObj obj;
    public final long encodedId;
    public final long endTimeUs;

    public FrameTask(FaceAnimExporter exporter, FaceAnimExporter.Completion callback, long frameTimeUs,
                     long elapsedNs, int index, Bitmap bitmap, OpticalFlowObj obj, long encodedId,
                     long endTimeUs) {
        this.exporter = exporter;
        this.callback = callback;
        this.frameTimeUs = frameTimeUs;
        this.elapsedNs = elapsedNs;
        this.index = index;
        this.bitmap = bitmap;
        this.obj = obj;
        this.encodedId = encodedId;
        this.endTimeUs = endTimeUs;
    }

    @Override
    public void run() {
        final FaceAnimExporter exporter = this.exporter;
        if (exporter.released) {
            callback.onFinished(false, frameTimeUs);
            return;
        }
        long startNs = System.nanoTime();
        // more: the export goes on; failed: the frame could not be drawn.
        final boolean[] more = new boolean[2];
        final CountDownLatch latch = new CountDownLatch(1);
        exporter.faceView.postToRenderThread(new Runnable() {
            @Override
            public void run() {
                try {
                    more[0] = drawFrame();
                } catch (Throwable t) {
                    Log.e("FaceAnimExporter", "frame " + index + ": ", t);
                    more[1] = true;
                } finally {
                    latch.countDown();
                }
            }
        });
        boolean drawn;
        try {
            drawn = latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            drawn = false;
        }
        if (!drawn || more[1]) {
            // The render thread is gone or the frame failed: the export ends as failed.
            callback.onFinished(false, frameTimeUs);
            return;
        }
        if (!more[0]) {
            return;
        }
        long stepUs = (long) (1000000L / exporter.fps);
        long nextTimeUs = frameTimeUs + stepUs;
        long elapsed = elapsedNs + (System.nanoTime() - startNs);
        exporter.callbacks.onProgress(index, Math.min(1f, (float) nextTimeUs / endTimeUs));
        // The time left in ms: the mean time per frame so far times the frames still to come.
        long framesLeft = Math.max(0L, (endTimeUs - nextTimeUs) / Math.max(1L, stepUs));
        exporter.callbacks.onFrame(elapsed / (index + 1) * framesLeft / 1000000L);
        exporter.queueFrame(bitmap, obj, encodedId, index + 1, endTimeUs, nextTimeUs, elapsed, callback);
    }

    /**
     * Render thread: uploads the frame, feeds the optical flow at half size and encodes. Returns
     * false once the export has ended.
     */
    public boolean drawFrame() {
        FaceAnimExporter exporter = this.exporter;
        if (exporter.textureId == -1) {
            exporter.textureId = GlUtils.createTexture(bitmap);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exporter.textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        int width = Math.max(1, exporter.width / 2);
        int height = Math.max(1, exporter.height / 2);
        if (exporter.pixelReader == null) {
            exporter.pixelReader = new RgbToGrayFilter();
        }
        exporter.pixelReader.setSize(width, height);
        // Even frames fill buffer A and odd frames buffer B, so the flow always has the last two.
        exporter.readFrame(obj, (index & 1) == 0, index > 0, width, height);
        boolean blend = false;
        if ((index & 1) == 1) {
            RenderState state = exporter.frameBuffer;
            state.lock.lock();
            try {
                if (obj.nCheckDataVaild(obj.nativeHandle)) {
                    state.textureId = obj.nCalcOpticalFlow(obj.nativeHandle).ofId;
                    state.width = width;
                    state.height = height;
                    blend = true;
                }
            } finally {
                state.lock.unlock();
            }
        }
        return exporter.renderFrame(blend, endTimeUs, frameTimeUs, callback);
    }
}
