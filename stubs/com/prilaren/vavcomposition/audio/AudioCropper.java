// Stand-in for the native (FFmpeg) audio cropper of the vavcomposition library: opens the file and reads its duration through Android's MediaMetadataRetriever.
package com.prilaren.vavcomposition.audio;

import android.media.MediaMetadataRetriever;

import java.io.File;

public class AudioCropper {
    /**
     * Handle of the opened file: 0 when the file can't be read or the cropper is released.
     */
    public long nativePtr;

    public final String path;

    public AudioCropper(String path) {
        this.path = path;
        this.nativePtr = path != null && new File(path).canRead() ? 1L : 0L;
    }

    /**
     * The file's duration in seconds, 0 when it can't be read.
     */
    public double nativeGetDuration(long ptr) {
        if (ptr == 0L) {
            return 0.0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0.0 : Long.parseLong(ms) / 1000.0;
        } catch (RuntimeException e) {
            return 0.0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public synchronized void release() {
        nativePtr = 0L;
    }
}
