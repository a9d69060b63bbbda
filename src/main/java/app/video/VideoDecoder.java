/*
 * Wraps a SampleExtractor behind its own HandlerThread and makes each public operation
 * synchronous. The caller installs a fresh CountDownLatch, posts a task that receives this object
 * to the decode thread, and blocks until that task counts the latch down. Interrupts during a wait
 * are caught and ignored, so a call can return before its task finishes. None of these methods may
 * be called on the decode thread itself, because the posted task could not run while that thread
 * waits.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.CountDownLatch;

import app.callback3.MultiTaskRunnable2;
import app.dispatch3.DispatchRunnable;
import app.dispatch4.UiUpdateTask;
import app.task3.TaskDispatcher;
import app.video2.SampleExtractor;

public class VideoDecoder {
    public boolean finished;

    public HandlerThread decodeThread;
    public Handler decodeHandler;
    public CountDownLatch latch;
    public SampleExtractor source;
    public boolean frameReady = false;
    public long lastSeekTime;


    public VideoDecoder(String path, SampleExtractor.SampleCallback listener) {
        decodeThread = new HandlerThread("Decode handler " + System.currentTimeMillis());
        decodeThread.start();
        // Runnables given to post run through the Message callback and never reach this method. It
        // only runs Runnables sent as msg.obj; any other obj type throws ClassCastException.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                ((Runnable) msg.obj).run();
            }
        };
        latch = new CountDownLatch(1);
        decodeHandler.post(new UiUpdateTask(this, path, listener));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }

    public boolean decodeNextFrame() {
        Log.e("VideoDecoderSimple", "decodeVideoNextBuffer: ");
        try {
            // Waits for any earlier operation's latch first, so a new frame request does not
            // overlap a pending one.
            if (latch != null) {
                latch.await();
            }
        } catch (Exception e) {
        }
        latch = new CountDownLatch(1);
        // frameReady is reset before posting so the result reflects only this request; if the task
        // never sets it, false is returned.
        frameReady = false;
        decodeHandler.post(new TaskDispatcher(this));
        try {
            latch.await();
        } catch (Exception e) {
        }
        return frameReady;
    }

    /**
     * Each of these getters returns a field of source, or 0 while source is still null.
     */
    public long getFirstFrameTime () {
        if (source != null) {
            return source.currentTimeUs;
        }
        return 0;
    }

    public long getLastFrameTime () {
        if (source != null) {
            return source.startTimeUs;
        }
        return 0;
    }

    public long getVideoWidth() {
        if (source != null) {
            return source.firstTimeUs;
        }
        return 0;
    }

    public long getVideoHeight() {
        if (source != null) {
            return source.endTimeUs;
        }
        return 0;
    }

    public void seekTo(long timeUs) {
        Log.e("VideoDecoderSimple", "seekTo: " + timeUs);
        // Unlike decodeNextFrame, this replaces the latch without first waiting on the previous
        // one.
        latch = new CountDownLatch(1);
        decodeHandler.post(new MultiTaskRunnable2(this , timeUs));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }

    /**
     * textureId and listener go to the posted DispatchRunnable on the decode thread, and the call
     * returns once that task opens the latch.
     */
    public void attachSurface(int textureId, SurfaceTexture.OnFrameAvailableListener listener) {
        latch = new CountDownLatch(1);
        decodeHandler.post(new DispatchRunnable(this, textureId, listener));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }
}
