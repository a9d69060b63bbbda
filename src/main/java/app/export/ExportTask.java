/*
 * Drives an export for an app.export ExportSession, chosen by type. Type 0 walks the segments in
 * order, each lasting its offset in seconds, and steps a shared microsecond clock by 1/24 s. For
 * each frame it posts progress, feeds mixed audio up to the clock, and sets the segment's local
 * time. It then queues a DrawFrameTask on the session's looper thread and waits for it. Any other
 * type releases the EGL surface, the EGL core and the looper thread.
 */
package app.export;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import app.callback3.MultiTaskRunnable2;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.dispatch3.LooperThread;
import app.gl.EglCore;
import render.VideoExporter;
import app.util2.GlTaskRunner;
import app.util2.Task;

import java.util.concurrent.CountDownLatch;

// 片段合成任务
final public class ExportTask implements Task{
    /**
     * 0 runs the export loop; any other value tears the session down.
     */
    public final int type;
    public final ExportSession exporter;

    public ExportTask(ExportSession exporter, int type)
    {
        this.type = type;
        this.exporter = exporter;
    }

    @Override
    final public void execute()
    {
        switch(this.type)
        {
            case 0:
                int index = 0;
                long nextPass = 0L;
                // readSampleCount is the audio cursor in samples and is kept across segments;
                // nextPass is the current segment's start in microseconds.
                for (int readSampleCount = 0; index < this.exporter.segments.size();) {
                    // Cumulative end in microseconds: offsets 2.0 and 3.0 give ends of 2,000,000
                    // and 5,000,000.
                    long end = nextPass + (long)(this.exporter.segments.get(index).offset * 1000000.0F);
                    Log.d("VideoExporter", "startDecodeThread: " + end / 1000000L);
                    // A frame whose clock equals end still belongs to this segment; the next
                    // segment starts at the first clock value past end. Cancelling ends this loop
                    // and, with it, each later one.
                    while (!this.exporter.canceled && this.exporter.duration <= end) {
                        ExportSession.ExportCallback callback = this.exporter.callback;
                        if (callback != null) {
                            // The callback is cast to AlbumDetailActivity, and progress is posted
                            // through the handler with the current clock value.
                            AlbumDetailActivity activity = (AlbumDetailActivity) callback;
                            Log.e("AlbumDetailActivity", "onExportProgressChanged: " + this.exporter.duration);
                            HandlerUtil.post(new MultiTaskRunnable2(activity, this.exporter.duration), 0L);
                        }
                        // Only with the audio encoder that EncodeTask made: a track the mixer
                        // gains during the export (the music copied out meanwhile) waits for the next.
                        if (this.exporter.decoder.hasAudioEncoder() && this.exporter.audioMixer.getSoundCount() > 0) {
                            // Samples become microseconds at 44100 Hz: 44100 samples give
                            // 1,000,000 µs. Audio is read until it passes the video clock.
                            for (long audioUs = readSampleCount * 1000000L / 44100L; !this.exporter.canceled && audioUs <= this.exporter.duration; audioUs = readSampleCount * 1000000L / 44100L) {
                                byte[] audioData = this.exporter.audioMixer.readFrame(audioUs);
                                if (audioData != null && audioData.length > 0) {
                                    // Every 4 bytes count as one sample, so a 4096-byte frame adds
                                    // 1024 samples, about 23,219 µs.
                                    readSampleCount += audioData.length / 4;
                                    try {
                                        this.exporter.decoder.audioEncoder.encode(audioData, audioData.length, audioUs);
                                    } catch (IllegalStateException e) {
                                        // The sample count has already advanced, so a chunk the
                                        // encoder rejects is skipped, not retried.
                                        Log.d("VideoExporter", "startDecodeThread: ");
                                    }
                                } else {
                                    // No data ends this round; reading resumes on the next frame
                                    // from the same cursor.
                                    break;
                                }
                            }
                        }
                        Log.d("VideoExporter", "startDecodeThread: 片段实际设置时间" + (float) (this.exporter.duration - nextPass) * 1.0F / 1000000.0F);
                        // Segment-local seconds: a clock of 2,041,666 with nextPass 2,000,000
                        // gives about 0.0417.
                        this.exporter.segments.get(index).setTime((float) (this.exporter.duration - nextPass) * 1.0F / 1000000.0F);
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        DrawFrameTask drawFrameTask = new DrawFrameTask(this.exporter, index, countDownLatch);
                        // Drawing happens on the looper thread that holds the GL context; this
                        // thread then blocks on the latch until that frame is submitted.
                        LooperThread looperThread = this.exporter.cancelThread;
                        if (looperThread != null) {
                            TaskRunnable task = new TaskRunnable(drawFrameTask, 0);
                            looperThread.queueRunnable(task);
                        }
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // 41666.668 µs is 1/24 s, which fixes the export at 24 frames per second.
                        this.exporter.duration += 41666.668F;
                        Log.d("VideoExporter", "startDecodeThread: " + this.exporter.duration);
                    }

                    ++index;
                    nextPass = end;
                }
                Log.d("VideoExporter", "startDecodeThread: finish");
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Code 2 reports a cancelled export and code 1 a completed one; EncodeTask reports
                // setup failure with 0.
                if (this.exporter.canceled) {
                    this.exporter.finish(2, this.exporter.outputPath);
                } else {
                    this.exporter.finish(1, this.exporter.outputPath);
                }
                break;
            default:
                // 释放EGL表面与上下文
                VideoExporter surface = this.exporter.exporter;
                if (surface != null) {
                    EglCore core = surface.eglCore;
                    EGLSurface eglSurface = surface.eglSurface;
                    EGL14.eglDestroySurface(core.display, eglSurface);
                    // The handle is replaced with EGL_NO_SURFACE, so the destroyed surface is not
                    // referenced again.
                    surface.eglSurface = EGL14.EGL_NO_SURFACE;
                    Surface outputSurface = surface.surface;
                    if (outputSurface != null) {
                        // The Surface is released only when the exporter owns it; otherwise only
                        // the reference is dropped.
                        if (surface.ownsSurface) {
                            outputSurface.release();
                        }
                        surface.surface = null;
                    }
                    this.exporter.exporter = null;
                }
                // muxer holds the EglCore made in EncodeTask, despite its name.
                if(this.exporter.muxer != null)
                    this.exporter.muxer.release();
                this.exporter.cancelThread.quitHandler();
                // Cleared so the export loop queues no further DrawFrameTasks.
                this.exporter.cancelThread = null;
                break;
        }
    }

    @Override
    public void run() {
        GlTaskRunner.run(this);
    }
}
