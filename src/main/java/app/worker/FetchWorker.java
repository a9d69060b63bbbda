package app.worker;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.facedetect.ContextHolder;
import util.uri.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide cache of key frame times, in microseconds, keyed by video path. Keys wait in queue,
 * sit in pending while a worker (TaskRunnable kind 20) fetches them, and end in results or failed,
 * with lock notified.
 */
public final class FetchWorker {

    public static final FetchWorker instance = new FetchWorker();

    public final Object lock = new Object();
    public final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    public final List<String> pending = Collections.synchronizedList(new ArrayList<>());
    public final List<String> failed = Collections.synchronizedList(new ArrayList<>());
    public final HashMap<String, ArrayList<Long>> results = new HashMap<>();
    public volatile boolean running;

    /**
     * Reads the sync frame times of the first video track, seeking every 0.5 s, and ends the list
     * with the duration. Returns null when the source can't be read or has no video track.
     */
    public ArrayList<Long> fetch(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (UriUtils.isContentUri(path)) {
                ParcelFileDescriptor descriptor = ContextHolder.context.getContentResolver()
                        .openFileDescriptor(Uri.parse(path), "r");
                if (descriptor == null) {
                    return null;
                }
                try {
                    extractor.setDataSource(descriptor.getFileDescriptor());
                } finally {
                    descriptor.close();
                }
            } else {
                extractor.setDataSource(path);
            }
            int videoIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video")) {
                    videoIndex = i;
                    break;
                }
            }
            if (videoIndex < 0) {
                return null;
            }
            extractor.selectTrack(videoIndex);
            long duration = extractor.getTrackFormat(videoIndex).getLong(MediaFormat.KEY_DURATION);
            ArrayList<Long> times = new ArrayList<>();
            for (long seekTime = 0; seekTime < duration; seekTime += 500 * 1000) {
                extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sampleTime = extractor.getSampleTime();
                if (!times.contains(sampleTime)) {
                    times.add(sampleTime);
                }
            }
            // a seek past the last sync frame gives -1; the duration ends the list instead
            if (!times.isEmpty() && times.get(times.size() - 1) < 0) {
                times.set(times.size() - 1, duration);
            } else {
                times.add(duration);
            }
            return times;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }
}
