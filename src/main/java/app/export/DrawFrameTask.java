/*
 * Draws one frame of one segment on the GL thread into the encoder's input surface. It stamps the
 * frame with the session clock, swaps buffers, signals the video encoder, and finally counts down
 * the latch. The ExportTask loop waits on that latch before it advances the clock.
 */
package app.export;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import app.gl.EglCore;
import render.VideoExporter;
import app.util2.GlTaskRunner;
import app.util2.Task;

import java.util.concurrent.CountDownLatch;

final public class DrawFrameTask implements Task {
    public final ExportSession exporter;
    public final int index;
    public final CountDownLatch latch;

    public DrawFrameTask(ExportSession exporter, int index, CountDownLatch latch)
    {
        this.exporter = exporter;
        this.index = index;
        this.latch = latch;
    }

    @Override
    final public void execute()
    {
        // 渲染一帧
        this.exporter.exporter.makeCurrent();
        // The viewport uses the session size, which EncodeTask copies from the video encoder.
        GLES20.glViewport(0, 0, this.exporter.width, this.exporter.height);

        Log.d("VideoExporter", "onDraw: index:" + index);
        this.exporter.segments.get(this.index).draw();

        VideoExporter surface = this.exporter.exporter;
        // duration is the session clock in microseconds; multiplying by 1000 gives the nanoseconds
        // that eglPresentationTimeANDROID expects, so 41666 µs becomes 41,666,000 ns.
        long presentationTime = this.exporter.duration * 1000L;
        EglCore core = surface.eglCore;
        EGLSurface eglSurface = surface.eglSurface;
        EGLExt.eglPresentationTimeANDROID(core.display, eglSurface, presentationTime);
        VideoExporter swapSurface = this.exporter.exporter;
        EglCore swapCore = swapSurface.eglCore;
        EGLSurface swapEglSurface = swapSurface.eglSurface;
        // A failed swap is only logged; the encoder is still signalled and the latch still
        // released.
        if (!EGL14.eglSwapBuffers(swapCore.display, swapEglSurface)) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }

        // 写编码器
        this.exporter.decoder.videoEncoder.signalInput();
        // Released last, so the waiting loop moves on only after this frame has been submitted.
        latch.countDown();
    }

    @Override
    public void run() {
        // Runs execute through GlTaskRunner.
        GlTaskRunner.run(this);
    }
}
