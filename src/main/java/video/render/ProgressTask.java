/*
 * Draws an in-between frame on the render thread. It stores in RenderState.scale how far
 * currentTime lies from startTime toward endTime, draws through the optical-flow program when a
 * result texture exists, and then swaps the EGL surface.
 */
package video.render;

import java.util.Objects;

public final class ProgressTask implements Runnable {
    public final long currentTime;
    public final long endTime;
    public final VideoDecoder owner;
    public final long startTime;

    @Override
    public final void run() {
        VideoDecoder videoDecoder = owner;
        long l = startTime;
        long l2 = endTime;
        long l3 = currentTime;
        Objects.requireNonNull(videoDecoder);
        System.currentTimeMillis();
        videoDecoder.glState.lock.lock();
        // Example: start 1000, end 2000 and current 1250 give 0.25; current 2500 gives 1.25, which
        // is clamped to 1; equal start and end give 0.
        float f = l == l2 ? 0.0f : (float) (l3 - l) * 1.0f / (float) (l2 - l);
        videoDecoder.glState.scale = f;
        videoDecoder.glState.scale = Math.min(1.0f, Math.max(0.0f, videoDecoder.glState.scale));
        if (videoDecoder.glState.hasBuffers() && videoDecoder.glState.textureId != -1) {
            videoDecoder.yTexture.drawWithOpticalFlow(videoDecoder.glState);
        }
        videoDecoder.glState.lock.unlock();
        boolean bl = videoDecoder.eglCore != null;
        if (bl) {
            videoDecoder.eglCore.swapBuffers(videoDecoder.eglSurface);
        }
    }

    public ProgressTask(VideoDecoder videoDecoder, long l, long l2, long l3) {
        this.owner = videoDecoder;
        this.startTime = l;
        this.endTime = l2;
        this.currentTime = l3;
    }
}
