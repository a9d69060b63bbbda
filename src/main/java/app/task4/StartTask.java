package app.task4;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Pair;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.export.ActionRunnable;
import codec.AacEncoder;
import codec.VideoEncoder;
import media.muxer.BaseMuxer;

/**
 * The first step of FaceAnimExporter.start, on its "export" thread: opens the muxer and the
 * encoders, has the render thread make the encoder's window surface (TaskRunnable 0), then queues
 * frame 0. Every later frame goes through FrameTask; the end goes through ExportCallback. A failed
 * setup ends the export at once with onFinished(false, 0).
 */
public final class StartTask implements Runnable {
    public final FaceAnimExporter exporter;
    public final File outputFile;
    public final FaceAnimExporter.Completion callback;
    public final FaceInfoAnimBean face;
    public final Bitmap startBitmap;

    public StartTask(FaceAnimExporter exporter, File outputFile, FaceAnimExporter.Completion callback,
                     FaceInfoAnimBean face, Bitmap startBitmap) {
        this.exporter = exporter;
        this.outputFile = outputFile;
        this.callback = callback;
        this.face = face;
        this.startBitmap = startBitmap;
    }

    @Override
    public void run() {
        FaceAnimExporter exporter = this.exporter;
        BaseMuxer muxer = null;
        try {
            muxer = new BaseMuxer(outputFile.getPath());
            muxer.videoEncoder = new VideoEncoder(exporter.width, exporter.height, exporter.fps, muxer);
        } catch (Exception e) {
            Log.e("FaceAnimExporter", "start: ", e);
            if (muxer != null) {
                muxer.stopMuxer();
            }
            exporter.handler.getLooper().quit();
            callback.onFinished(false, 0L);
            return;
        }
        // The encoder may choose a smaller size than the start bitmap's; frames are drawn at the
        // size it chose.
        exporter.width = muxer.videoEncoder.width;
        exporter.height = muxer.videoEncoder.height;
        // An audio encoder only when the mixer holds a sound; if it can't be made, the video is
        // exported silent.
        if (exporter.audioMixer != null && exporter.audioMixer.getSoundCount() > 0) {
            try {
                exporter.audioMixer.seekTo(0L);
                muxer.audioEncoder = new AacEncoder(muxer);
            } catch (Exception e) {
                muxer.audioEncoder = null;
            }
        }
        synchronized (exporter.surfaceLock) {
            exporter.callback = muxer;
        }
        // The window surface shares the view's GL context, so it is made on the render thread.
        // The wait is bounded: a view without a render thread drops the post.
        CountDownLatch latch = new CountDownLatch(1);
        exporter.faceView.postToRenderThread(new TaskRunnable(exporter, muxer.videoEncoder, latch));
        boolean surfaceMade = false;
        try {
            surfaceMade = latch.await(5L, TimeUnit.SECONDS) && exporter.glSurface != null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        OpticalFlowObj obj = null;
        if (surfaceMade) {
            try {
                obj = new OpticalFlowObj();
            } catch (IllegalStateException e) {
                Log.e("FaceAnimExporter", "start: ", e);
            }
        }
        if (obj == null) {
            synchronized (exporter.surfaceLock) {
                exporter.callback = null;
            }
            muxer.stop(false);
            muxer.stopMuxer();
            exporter.faceView.postToRenderThread(new ActionRunnable(exporter));
            exporter.handler.getLooper().quit();
            callback.onFinished(false, 0L);
            return;
        }
        // The encoders start draining once their input is ready.
        muxer.videoEncoder.signalFrameAvailable();
        if (muxer.audioEncoder != null) {
            muxer.audioEncoder.signalFrameAvailable();
        }
        long endTimeUs = durationUs(exporter.faceAnim);
        // The native face-animation app would be made here from face; the stand-in library has
        // none (handle 0), so every frame is the face image itself.
        long appHandle = 0L;
        ExportCallback finish = new ExportCallback(exporter, obj, Pair.create(appHandle, endTimeUs), callback);
        exporter.queueFrame(startBitmap, obj, appHandle, 0, endTimeUs, 0L, 0L, finish);
    }

    /**
     * The length of the result: the template's preview clip played saveLoopTimes times (at least
     * once). 0 when the clip can't be read, which ends the export at its first frame.
     */
    public static long durationUs(FaceAnim faceAnim) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(faceAnim.getPreviewPath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long clipUs = ms == null ? 0L : Long.parseLong(ms) * 1000L;
            return clipUs * Math.max(1, faceAnim.saveLoopTimes);
        } catch (Exception e) {
            Log.e("FaceAnimExporter", "durationUs: ", e);
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
