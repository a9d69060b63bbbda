package media.muxer;

import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;

import codec.AacEncoder;
import codec.BaseEncoder;
import codec.VideoEncoder;

public class BaseMuxer implements BaseEncoder.Sink {
    private final static String TAG = "BaseMuxer";

    public long lastTimestampUs = -1;

    public final Object lock = new Object();
    public MediaMuxer muxer;
    public volatile boolean audioDone, videoDone;
    public AacEncoder audioEncoder;
    public VideoEncoder videoEncoder;
    /**
     * The encoder whose first written sample sets lastTimestampUs.
     */
    public BaseEncoder timeBaseEncoder;

    public BaseMuxer(String savePath) throws IOException {
        // Writes an MPEG-4 container and throws IOException when savePath cannot be opened.
        muxer = new MediaMuxer(savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Signals end of stream to each encoder that is present. When the flag is set, it then blocks
     * until the started encoders have finished or the muxer has been stopped.
     */
    public void stop(boolean waitForEncoderCompleteStop) {
        if (audioEncoder != null) {
            audioEncoder.signalEndOfStream();
        }
        if (hasVideoTrack()) {
            videoEncoder.signalEndOfStream();
        }
        if (waitForEncoderCompleteStop)
        waitForEncoderComplete();
    }

    public final boolean hasVideoTrack() {
        return videoEncoder != null;
    }

    public boolean isStarted() {
        // Without an audio track, only videoDone decides.
        return hasAudio() ? (audioDone && videoDone) : (videoDone);
    }

    public final boolean hasAudio() {
        return audioEncoder != null;
    }

    @Override
    public synchronized void onEncoderFinished(BaseEncoder encoder) {
        // If the encoder's flag is already false, the callback only wakes waiters on lock.
        // Otherwise it clears the flag, so a repeat callback for the same encoder only wakes
        // waiters.
        if (encoder == audioEncoder) {
            if (!audioDone) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }
            // stop once
            synchronized (lock) {
                audioDone = false;
                if (!hasVideoTrack() || !videoDone) stopMuxer();
            }
        } else if (encoder == videoEncoder) {
            if (!videoDone) {
                synchronized (lock) {
                    lock.notifyAll();
                }
                return;
            }
            // stop once
            synchronized (lock) {
                videoDone = false;
                if (!audioDone) stopMuxer();
            }
        }
    }

    public final void startMuxer() {
        if (muxer != null)   // nullable, will be set null to prevent reuse this instance.
            muxer.start();
        // notifyAll on this requires the caller to hold this instance's monitor, as
        // onEncoderFinished does.
        notifyAll();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Stop Muxer will release native resources so than this instance can't reuse.
     */
    public final void stopMuxer() {
        if (muxer != null) {
            try {
                // If stop throws, as it does for a muxer that never started, the error is logged;
                // the muxer is still released and set to null, so later calls skip this block.
                muxer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stopMuxerAndNotify: ", e);
            }
            muxer.release();
            muxer = null;
        }
        // Waiters are woken even when the muxer was already stopped.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public final void waitForEncoderComplete() {
        synchronized (lock) {
            try {
                // Returns once no started encoder is pending or the muxer is stopped. An interrupt
                // is logged and also ends the wait.
                while (muxer != null && (audioDone || videoDone)) lock.wait();
            } catch (InterruptedException e) {
                Log.e(TAG, "waitForEncoderComplete: ", e);
            }
        }
    }
}
