/*
 * Runs a seek worker for a VideoDecoder. After decoding a first frame at time zero, it sleeps on
 * lock. Each time it is woken, it seeks or decodes one frame at a time until the decoder's first
 * frame time lies within tolerance of seekTarget, then posts the decoder's surface texture to the
 * listener. running and seekTarget are volatile because they are shared across threads, and
 * seekTarget is read under lock. stop() ends the loop, drops pending decode-thread work and quits
 * that thread.
 */
package app.video;

import android.util.Log;

import app.gl2.LooperVideoTextureView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SeekLoop implements Runnable {
    public VideoDecoder decoder;
    public LooperVideoTextureView listener;
    public long tolerance;
    public long duration;
    public final Object lock = new Object();
    public volatile boolean running;
    /**
     * Starts at -1; run() clamps it up to decoder.getVideoWidth() before use, so a negative value
     * never reaches seekTo.
     */
    public volatile long seekTarget = -1;

    public CountDownLatch latch;
    public String videoName;
    public long debug;

    public SeekLoop(VideoDecoder decoder, LooperVideoTextureView listener, long tolerance, long duration, long debug, String videoName) {
        this.decoder = decoder;
        this.listener = listener;
        this.tolerance = tolerance;
        this.duration = duration;
        this.debug = debug;
        this.videoName = videoName;
    }

    /**
     * Pulls frames until decoder.decodeNextFrame() returns true; any exception ends the attempt
     * silently, so callers cannot tell whether a frame arrived.
     */
    public void decodeFrame(){
        try {
            while (!decoder.decodeNextFrame()){ }
        }catch (Exception e){

        }
    }

    /**
     * Clears running and wakes the waiting loop first, then drops pending decode work and waits up to one second for
     * a marker message, so work already on the decode thread finishes before that thread quits.
     */
    public void stop() {
        // Cleared before the notify so the woken loop sees false in its checks and exits instead
        // of starting another seek.
        running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        if (decoder!=null){
            // A null token removes every pending callback and message on the decode handler.
            decoder.decodeHandler.removeCallbacksAndMessages(null);
            CountDownLatch stopLatch = new CountDownLatch(1);
            decoder.decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopLatch.countDown();
                }
            });
            try {
                // If the marker has not run within the second, stop carries on and quits the
                // thread anyway.
                stopLatch.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }
            if (decoder.decodeThread != null) {
                // quitSafely lets messages already due run and drops later ones; nulling the field
                // keeps a second stop() from quitting the thread again.
                decoder.decodeThread.quitSafely();
                decoder.decodeThread = null;
            }
            // run() checks decoder for null between steps, so clearing it here makes a seek in
            // progress break out.
            decoder = null;
        }
    }

    @Override
    public void run() {
        // A fresh latch is made for each run; it is counted down only after the while condition
        // turns false, not on the early returns.
        latch = new CountDownLatch(1);
        if (decoder==null){
            return;
        }

        // Decodes the frame at time zero before any seek request arrives.
        decoder.seekTo(0);
        decodeFrame();
        long curFirst;
        long curLast;
        long curDuration;
        running = true;
        long seekTime;
        while (running) {
            Log.e("VideoSeekLoop", "run: " + "thread:" + Thread.currentThread().getName() + "   active  " + videoName);

            synchronized (lock) {
                try {
                    // Waits for a notifyAll on lock; checking running under the lock keeps a
                    // stop() that already notified from leaving this thread asleep.
                    if (running) lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!running) return;
            long originFirst = decoder.getFirstFrameTime();
            long originLast = decoder.getLastFrameTime();
            long originDuration = decoder.getVideoHeight();

            long orginSeek;
            synchronized (lock) {
                // Clamps the target to the range from getVideoWidth() to duration. For example,
                // with duration 5000000 and getVideoWidth() 0, a target of -1 becomes 0 and
                // 6000000 becomes 5000000.
                orginSeek = Math.min(duration, Math.max(decoder.getVideoWidth(), seekTarget));
            }
            if (debug != 0)
                Log.e("VideoSeekLoop", "run: ");
            curFirst = originFirst;
            curLast = originLast;
            curDuration = originDuration;
            seekTime = orginSeek;
            // originFirst holds the first frame time from before the latest step
            while (running && Math.abs(seekTime - curFirst) >= tolerance) {
                Log.e("VideoSeekLoop", "run1: " + "thread:" + Thread.currentThread().getName() + "   active  " + videoName);

                if (debug != 0)
                    Log.e("VideoSeekLoop", "run: ");
                if (decoder==null){
                    break;
                }
                // Seeks when the target is behind curLast, or when it is past curDuration while
                // curDuration is more than 160000 (5 * 32000) beyond curFirst. A target above
                // decoder.lastSeekTime ends this seek instead.
                if (seekTime < curLast || (seekTime > curDuration && curDuration - curFirst > 5 * 32000)) {
                    Log.e("VideoSeekLoop", "run1: seekTo:" + seekTime +  "   videoName  "+videoName);
                    if (seekTime <= decoder.lastSeekTime) {
                        decoder.seekTo(seekTime);
                        decodeFrame();
                    } else {
                        break;
                    }
                } else if (seekTime > curFirst) {
                    try {
                        Log.e("VideoSeekLoop", "run1: decoder.decodeVideoNextBuffer()   videoName  "+videoName);
                        decodeFrame();
                    } catch (Exception e) {
                    }
                } else if (seekTime < curFirst && seekTime > originFirst) {
                    listener.postFrame(decoder.source.surfaceTexture);
                    break;
                } else {
                    // When the first and last times are equal, no seek is issued on this pass.
                    if (curFirst != curLast) {
                        decoder.seekTo(seekTime);
                        decodeFrame();
                    }
                }
                if (decoder==null){
                    break;
                }
                long nextFirst = decoder.getFirstFrameTime();
                curLast = decoder.getLastFrameTime();
                curDuration = decoder.getVideoHeight();

                // originFirst takes the old curFirst so the next pass's overshoot test compares
                // against the frame just left; here seekTarget is clamped only from below, not to
                // duration.
                synchronized (lock) {
                    orginSeek = Math.max(decoder.getVideoWidth(), seekTarget);
                    originFirst = curFirst;
                    curFirst = nextFirst;
                }
                seekTime = orginSeek;
            }
            // After stop() nulls decoder, nothing is posted and the while condition ends the loop.
            if (decoder == null || listener == null) continue;
            listener.postFrame(decoder.source.surfaceTexture);
        }
        latch.countDown();
    }
}
