/*
 * Opens a file path or content URI with MediaExtractor, picks the first video track, checks its
 * duration and size, and builds a MediaCodec decoder that renders to the surface set earlier. It
 * therefore needs setDataSource and setSurface to be called before prepare. prepare keeps all
 * decoder state in a DecoderSession, asks it to decode at time 0, then starts a worker thread that
 * takes TimeMark requests from the feeder's queue. seekTo adds requests to that queue, release
 * queues a mark with time -1 and joins the worker before freeing the session, and onFrameAvailable
 * passes the feeder's times to the seek listener.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.callback3.LogAppender;
import app.codec.check.CodecUtils;
import app.codec.check.VideoDecoderListener;
import app.dispatch.EventWorker;
import app.dispatch.TimeMark;
import app.panel.CallbackHandler;
import app.facedetect.ContextHolder;
import app.videoexport.ModuleTaskRunnable;
import app.decoder.DecoderSession;
import app.player.SeekCompleteListener;
import media.encoder.TrackFinder;
import util.uri.UriUtils;

import java.io.IOException;

public class MediaCodecDecoder implements VideoDecoderListener {

    public String sourcePath;
    public DecoderSession session;
    public Surface surface;
    public EventWorker frameFeeder;
    public SeekCompleteListener seekListener;

    /**
     * The path argument is not stored; the source reaches prepare only through setDataSource.
     */
    public MediaCodecDecoder(String path) {
    }

    @Override
    public void setDataSource(String path) {
        this.sourcePath = path;
    }

    @Override
    public boolean prepare() {
        DecoderSession decoder = new DecoderSession();
        session = decoder;
        String path = sourcePath;
        Surface outputSurface = surface;
        decoder.extractor = new MediaExtractor();
        try {
            // Content URIs are opened as read-only descriptors through the content resolver; any
            // other string goes to the extractor as a plain path.
            if (UriUtils.isContentUri(path)) {
                Uri contentUri = Uri.parse(path);
                ParcelFileDescriptor fileDescriptor = ContextHolder.context.
                        getContentResolver().openFileDescriptor(contentUri, "r");
                if (fileDescriptor == null) {
                    decoder.release();
                    return false;
                }
                // MediaExtractor lets the caller close the descriptor as soon as setDataSource
                // returns, so it is closed here in all cases and a failing close is ignored.
                try {
                    decoder.extractor.setDataSource(fileDescriptor.getFileDescriptor());
                } finally {
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } else {
                decoder.extractor.setDataSource(path);
            }
        } catch (IOException e) {
            decoder.release();
            return false;
        }

        // The first track that TrackFinder.matchesTrackFormat accepts for the mime key and the
        // value video is used; later video tracks are ignored.
        int videoIndex = -1;
        for (int i = 0; i < decoder.extractor.getTrackCount(); i++) {
            if (TrackFinder.matchesTrackFormat(decoder.extractor, i, "mime", "video")) {
                videoIndex = i;
                break;
            }
        }
        if (videoIndex < 0) {
            Log.e("aa.a", "Not Found Video Track!!!");
            decoder.release();
            return false;
        }

        decoder.extractor.selectTrack(videoIndex);
        decoder.format = decoder.extractor.getTrackFormat(videoIndex);
        if (decoder.format.containsKey("durationUs")) {
            decoder.durationUs = decoder.format.getLong("durationUs");
        }
        LogAppender.appendLog(new StringBuilder("d:"), decoder.durationUs, "duration format");
        // A zero or negative duration makes prepare fail, as does a missing width or height below.
        if (decoder.durationUs <= 0L) {
            decoder.release();
            return false;
        }

        if (decoder.format.containsKey("width")) {
            decoder.width = decoder.format.getInteger("width");
        }
        if (decoder.format.containsKey("height")) {
            decoder.height = decoder.format.getInteger("height");
        }
        if (decoder.width <= 0 || decoder.height <= 0) {
            decoder.release();
            return false;
        }

        int frameRate = 0;
        if (decoder.format.containsKey("frame-rate")) {
            frameRate = decoder.format.getInteger("frame-rate");
        }
        if (frameRate > 0) {
            // At 30 fps this gives 1 / 30 * 1,000,000 = 33333 µs per frame; a missing or zero rate
            // falls back to 30000 µs.
            decoder.frameIntervalUs = (long) (1.0 / frameRate * 1000.0 * 1000.0);
        } else {
            decoder.frameIntervalUs = 30000L;
        }
        // The input buffer limit becomes the pixel count, for example 1920 * 1080 = 2073600 for a
        // 1080p track.
        decoder.format.setInteger("max-input-size", decoder.width * decoder.height);

        // Both values are -1 only when the extractor has no sample to read, so there is nothing to
        // decode.
        if (decoder.extractor.getSampleTrackIndex() == -1 && decoder.extractor.getSampleTime() == -1L) {
            return false;
        }
        String mime = decoder.format.getString("mime");
        if (TextUtils.isEmpty(mime)) {
            decoder.release();
            return false;
        }
        if (!CodecUtils.isSupportMediaFormat(decoder.format)) {
            return false;
        }

        try {
            decoder.codec = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            Log.e("aa.a", "init: ", e);
            decoder.release();
            return false;
        }

        boolean configured = false;
        if (CodecUtils.isInBlackList()) {
            // try growing sizes, starting from a short side of at most 160,
            // with the long side rounded up to a multiple of 16
            int shortSide = Math.min(160, Math.min(decoder.width, decoder.height));
            boolean portrait = decoder.height > decoder.width;
            // Example for a 1920x1080 track: shortSide is 160, scaledWidth is 1920 / 1080 * 160 =
            // 284, rounded up to 288, so 288x160 is tried first; each failure adds 16, and when
            // shortSide reaches 2000 the loop ends with configured still false.
            while (shortSide < 2000) {
                if (portrait) {
                    int scaledHeight = (int) ((float) decoder.height / decoder.width * shortSide);
                    if (scaledHeight % 16 != 0) {
                        scaledHeight = (scaledHeight / 16 + 1) * 16;
                    }
                    decoder.format.setInteger("width", shortSide);
                    decoder.format.setInteger("height", scaledHeight);
                } else {
                    int scaledWidth = (int) ((float) decoder.width / decoder.height * shortSide);
                    if (scaledWidth % 16 != 0) {
                        scaledWidth = (scaledWidth / 16 + 1) * 16;
                    }
                    decoder.format.setInteger("width", scaledWidth);
                    decoder.format.setInteger("height", shortSide);
                }
                try {
                    decoder.codec.configure(decoder.format, outputSurface, null, 0);
                    decoder.codec.start();
                    configured = true;
                    break;
                } catch (Exception e) {
                    shortSide += 16;
                }
            }
        } else {
            try {
                decoder.codec.configure(decoder.format, outputSurface, null, 0);
                decoder.codec.start();
                configured = true;
            } catch (Exception e) {
                configured = false;
            }
        }
        if (!configured) {
            decoder.release();
            return false;
        }

        try {
            // Waits 100 ms after start before the first decode; an interrupt is only printed.
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        decoder.bufferInfo = new MediaCodec.BufferInfo();
        try {
            // The first decode runs on this thread before the worker exists; an exception here
            // makes prepare return false.
            decoder.decodeFrame(0L, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The feeder shares the same session, and its worker thread runs ModuleTaskRunnable over
        // it.
        EventWorker feeder = new EventWorker(session, sourcePath);
        frameFeeder = feeder;
        feeder.worker = new Thread(new ModuleTaskRunnable(feeder));
        feeder.worker.setName("aacacacac");
        feeder.worker.start();
        // The listener is attached only after the worker thread has started.
        frameFeeder.mark = new CodecListener(this);
        return true;
    }

    @Override
    public void release() {
        if (frameFeeder != null) {
            // The flag is set and the -1 mark is queued before the join below, so join returns
            // only after the worker thread has ended.
            frameFeeder.running = true;
            try {
                frameFeeder.queue.put(new TimeMark(-1L, false));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (frameFeeder != null) {
            try {
                frameFeeder.worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            frameFeeder.queue.clear();
            frameFeeder = null;
        }

        // The session is released only after the join, so the worker thread has already ended when
        // the session is freed.
        if (session != null) {
            session.release();
            session = null;
        }
    }

    @Override
    public void seekTo(long time, boolean seekToNearestSync) {
        if (frameFeeder != null) {
            try {
                frameFeeder.queue.put(new TimeMark(time, seekToNearestSync));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSize(int width, int height, float ratio) {
        //NOP
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void onFrameAvailable() {
        // The listener is cast to CallbackHandler, so any other listener type throws
        // ClassCastException here; it receives the feeder's startTime and the session's frameTime.
        if (seekListener != null) {
            EventWorker feeder = frameFeeder;
            if (feeder != null) {
                ((CallbackHandler) seekListener).onSeekComplete(feeder.startTime, feeder.owner.frameTime);
            }
        }
    }

    /**
     * The feeder's listener: reports play progress to owner's seek listener.
     */
    public static class CodecListener implements EventWorker.Listener {
        public final MediaCodecDecoder owner;

        public CodecListener(MediaCodecDecoder owner) {
            this.owner = owner;
        }
    }
}
