/*
 * Finds sync-frame times for video files and caches them per MediaMetadata. extractKeyFrames reads
 * them with MediaExtractor, probing every half second. getKeyFrames queues a request for a
 * background worker and waits on lock, waking every 300 ms, until the entry appears in
 * keyFrameCache or rejectedList. The worker is a ModuleTaskRunnable given this cache, started on a
 * single-thread executor by the constructor and again by getKeyFrames whenever workerRunning is
 * false.
 */
package app.export2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.media.metadata.MediaMetadata;
import app.facedetect.ContextHolder;
import app.videoexport.ModuleTaskRunnable;
import util.uri.UriUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class KeyFrameCache {

    public static final KeyFrameCache instance = new KeyFrameCache();

    /**
     * getKeyFrames waits on this with a 300 ms timeout, so a stored result is noticed within about
     * that time even without a notify.
     */
    public final Object lock = new Object();
    /**
     * Keyed by MediaMetadata, so its equals and hashCode decide which requests count as the same
     * file.
     */
    public final HashMap<MediaMetadata, ArrayList<Long>> keyFrameCache = new HashMap<>();
    public final BlockingQueue<MediaMetadata> pendingQueue = new LinkedBlockingQueue<>();
    public final List<MediaMetadata> loadingList = Collections.synchronizedList(new ArrayList<>());
    public final List<MediaMetadata> rejectedList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Read by getKeyFrames to decide whether to start another worker; nothing shown here sets it.
     */
    public volatile boolean workerRunning = false;

    public KeyFrameCache() {
        Runnable worker = new ModuleTaskRunnable(this);
        Executors.newSingleThreadExecutor(RenderThreadFactory.KEY_FRAME).execute(worker);
    }

    /**
     * Returns null for an empty path, a missing content descriptor or any exception; a cached
     * entry is returned as the stored list itself, and this method never writes to the cache.
     */
    public final ArrayList<Long> extractKeyFrames(MediaMetadata metadata) {
        if (TextUtils.isEmpty(metadata.filePath)) {
            return null;
        }
        if (keyFrameCache.keySet().contains(metadata)) {
            return keyFrameCache.get(metadata);
        }

        ArrayList<Long> keyFrameTimeList = null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            // A fileFrom of 1 opens the path as an asset through AssetLoader, passing the
            // descriptor's start offset and length.
            if (metadata.fileFrom == 1) {
                AssetFileDescriptor fd = AssetLoader.instance.openAssetFd(metadata.filePath);
                try {
                    extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            } else {
                if (UriUtils.isContentUri(metadata.filePath)) {
                    Uri contentUri = Uri.parse(metadata.filePath);
                    ParcelFileDescriptor fileDescriptor = ContextHolder.context.
                            getContentResolver().openFileDescriptor(contentUri,"r");
                    if (fileDescriptor != null) {
                        try {
                            FileDescriptor fd = fileDescriptor.getFileDescriptor();
                            extractor.setDataSource(fd);
                        } finally {
                            fileDescriptor.close();
                        }
                    } else {
                        return null;
                    }
                } else {
                    extractor.setDataSource(metadata.filePath);
                }
            }

            int videoIndex = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // A track with no mime throws here, and the catch turns that into a null result,
                // as it does for a missing duration below.
                if (mime.startsWith("video")) {
                    videoIndex = i;
                    break;
                }
            }
            if (videoIndex < 0) {
                throw new Exception("No track found for video");
            }
            extractor.selectTrack(videoIndex);
            long duration = extractor.getTrackFormat(videoIndex).getLong(MediaFormat.KEY_DURATION);
            keyFrameTimeList = new ArrayList<>();
            // Example with a 1,200,000 µs duration and sync frames at 0 and 1,000,000: probes at
            // 0, 500000 and 1000000 give 0, 1000000 and 1000000 again (skipped), then the duration
            // is appended, giving [0, 1000000, 1200000].
            long seekTime = 0;
            // every 0.5s, seek to the next sync frame and record its time once
            while (seekTime < duration) {
                extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long sampleTime = extractor.getSampleTime();
                if (!keyFrameTimeList.contains(sampleTime)) {
                    keyFrameTimeList.add(sampleTime);
                }
                seekTime += 500 * 1000;
            }
            // a seek past the last sync frame yields a negative time; use the duration instead
            if (keyFrameTimeList.get(keyFrameTimeList.size() - 1) < 0) {
                keyFrameTimeList.set(keyFrameTimeList.size() - 1, duration);
            } else {
                keyFrameTimeList.add(duration);
            }
        } catch (Exception e) {
            keyFrameTimeList = null;
        } finally {
            extractor.release();
        }
        return keyFrameTimeList;
    }

    /**
     * Never returns null. It returns an empty list for an empty path or a rejected entry,
     * otherwise it blocks until the worker stores a result or the waiting thread is interrupted
     * (then also an empty list).
     */
    public ArrayList<Long> getKeyFrames(MediaMetadata metadata) {
        if (TextUtils.isEmpty(metadata.filePath)) {
            return new ArrayList<>();
        }
        if (rejectedList.contains(metadata)) {
            return new ArrayList<>();
        }
        // A cache hit here returns the stored list itself, unlike the copy returned after waiting.
        if (keyFrameCache.keySet().contains(metadata)) {
            return keyFrameCache.get(metadata);
        }
        // No new request is queued when the entry is already pending, loading, rejected or cached.
        if (!pendingQueue.contains(metadata) &&
                !loadingList.contains(metadata) &&
                !rejectedList.contains(metadata) &&
                !keyFrameCache.keySet().contains(metadata)) {
            if (!TextUtils.isEmpty(metadata.filePath) &&
                    !keyFrameCache.keySet().contains(metadata)) {
                // When no worker is running, a new single-thread executor is created to run one.
                if (!workerRunning) {
                    Runnable worker = new ModuleTaskRunnable(this);
                    Executors.newSingleThreadExecutor(RenderThreadFactory.KEY_FRAME).execute(worker);
                }
                pendingQueue.add(metadata);
            }
        }
        synchronized (lock) {
            // The loop ends only once the worker has stored a result or rejected the entry.
            while (!rejectedList.contains(metadata) && !keyFrameCache.keySet().contains(metadata)) {
                try {
                    lock.wait(300, 0);
                } catch (InterruptedException e) {
                    // An interrupt is logged, the interrupt flag is restored, and the wait ends.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return new ArrayList<>();
                }
            }
            if (rejectedList.contains(metadata) || !keyFrameCache.keySet().contains(metadata)) {
                return new ArrayList<>();
            }
            // The clone gives the caller its own list, so changes to it leave the cached entry
            // intact.
            return (ArrayList<Long>) keyFrameCache.get(metadata).clone();
        }
    }
}
