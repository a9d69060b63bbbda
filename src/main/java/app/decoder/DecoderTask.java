/*
 * Runs one lifecycle step of a VideoFrameDecoder, chosen by the type code, against the decoder's
 * public fields. Type 0 opens the source, picks the video track and configures a MediaCodec onto
 * the render surface. Type 1 hands a stop task to the decoder's own Handler thread, and that task
 * clears outputPending and wakes a waiter on the shared lock. Type 2 releases the render target
 * and quits the decoder Looper.
 */
package app.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;

public final class DecoderTask implements Runnable {
    public final int type;          // 0=init, 1=post stop request, 2=release, otherwise stop
    public final VideoFrameDecoder owner;

    public DecoderTask(VideoFrameDecoder owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                doInit();
                break;
            case 1:
                doScheduleRelease();
                break;
            case 2:
                doRelease();
                break;
            default:
                doRequestStop();
                break;
        }
    }

    // type 0: opens the source, configures the video decoder and starts decoding
    private void doInit() {
        VideoFrameDecoder d = owner;
        try {
            d.extractor = new MediaExtractor();
            // A non-empty sourcePath is opened directly; otherwise the source comes from a
            // content-resolver descriptor, which is closed once the extractor holds it.
            if (!TextUtils.isEmpty(d.sourcePath)) {
                d.extractor.setDataSource(d.sourcePath);
            } else {
                ParcelFileDescriptor descriptor = BaseApplication.appContext.getContentResolver().openFileDescriptor(null, "r");
                if (descriptor == null) {
                    throw new IllegalArgumentException("Uri is invalid");
                }
                d.fileDescriptor = descriptor;
                d.extractor.setDataSource(descriptor.getFileDescriptor());
                d.fileDescriptor.close();
            }

            int trackIndex = -1;
            int trackCount = d.extractor.getTrackCount();
            // The first track whose MIME type starts with video/ is the one decoded.
            for (int i = 0; i < trackCount; ++i) {
                MediaFormat format = d.extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    trackIndex = i;
                    break;
                }
            }
            d.extractor.selectTrack(trackIndex);
            MediaFormat videoFormat = d.extractor.getTrackFormat(trackIndex);
            String mime = videoFormat.getString(MediaFormat.KEY_MIME);

            // The real dimensions are kept in videoWidth and videoHeight before the format handed
            // to configure is set to 256 by 256.
            d.videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            d.videoHeight = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            videoFormat.setInteger(MediaFormat.KEY_WIDTH, 256);
            videoFormat.setInteger(MediaFormat.KEY_HEIGHT, 256);
            d.durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
            if (videoFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                d.frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
            int fps = d.frameRate;
            if (fps <= 0) fps = 24;
            // Whole seconds rounded up, times the frame rate (24 when none is known): 2,500,000 µs
            // at 30 fps gives ceil(2.5) = 3, so 90 frames.
            d.totalFrames = (int) (Math.ceil(d.durationUs / 1000000.0f) * fps);
            int tmp = d.videoWidth;
            // At 90 or 270 degrees the stored size is swapped, so 1920 by 1080 becomes 1080 by
            // 1920.
            if (d.rotation == 90 || d.rotation == 270) {
                d.videoWidth = d.videoHeight;
                d.videoHeight = tmp;
            }
            d.applyRotation();
            d.decoder = MediaCodec.createDecoderByType(mime);
            d.decoder.configure(videoFormat, d.renderParams.surface, (android.media.MediaCrypto) null, 0);
            d.startDecoding();
        } catch (Exception e) {
            e.printStackTrace();
            if (d.listener != null) {
                d.listener.onStart();
            }
        }
    }

    // type 1: posts a stop request to the decoder thread
    private void doScheduleRelease() {
        VideoFrameDecoder d = owner;
        // Runs from the delayed task that scheduleRelease queues; with no handler the stop is
        // dropped.
        if (d.handler != null) {
            d.handler.post(new DecoderTask(d, 3));
        }
    }

    // type 2: releases the render target and quits the decoder looper
    private void doRelease() {
        VideoFrameDecoder d = owner;
        // Quitting the looper ends Looper.loop in VideoFrameDecoder.run. The nulled handler makes
        // later scheduleRelease calls wait 300 ms and makes release skip posting.
        synchronized (d.lock) {
            d.lock.notify();
            d.renderParams.release();
            d.handler.getLooper().quit();
            d.handler = null;
        }
    }

    // other types: clears the pending output flag and wakes waiting threads
    private void doRequestStop() {
        VideoFrameDecoder d = owner;
        synchronized (d.lock) {
            d.outputPending = false;
            d.lock.notify();
        }
    }
}
