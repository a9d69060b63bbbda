// Stand-in for the native (FFmpeg) video probe of the vavcomposition library; reads through the device's MediaExtractor and MediaMetadataRetriever.
package com.prilaren.vavcomposition.videoextractor;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoExtractor {
    /** Handle of the opened source, passed back to every call. */
    public long a = 1;

    private final MediaExtractor extractor = new MediaExtractor();
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private MediaFormat video;
    private MediaFormat audio;

    public void setDataSourceFd(long handle, FileDescriptor fd, long offset, long length) throws IOException {
        extractor.setDataSource(fd, offset, length);
        retriever.setDataSource(fd, offset, length);
        readTracks();
    }

    public void a(Context context, Uri uri) throws IOException {
        extractor.setDataSource(context, uri, null);
        retriever.setDataSource(context, uri);
        readTracks();
    }

    public void setDataSource(long handle, String path) throws IOException {
        extractor.setDataSource(path);
        retriever.setDataSource(path);
        readTracks();
    }

    private void readTracks() {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) continue;
            if (video == null && mime.startsWith("video")) video = format;
            if (audio == null && mime.startsWith("audio")) audio = format;
        }
    }

    /** {width, height} of a pixel, or null when the stream does not say. */
    public int[] native_getSampleAspectRatio(long handle) {
        if (video == null || !video.containsKey(MediaFormat.KEY_PIXEL_ASPECT_RATIO_WIDTH)
                || !video.containsKey(MediaFormat.KEY_PIXEL_ASPECT_RATIO_HEIGHT)) {
            return null;
        }
        return new int[] {video.getInteger(MediaFormat.KEY_PIXEL_ASPECT_RATIO_WIDTH),
                video.getInteger(MediaFormat.KEY_PIXEL_ASPECT_RATIO_HEIGHT)};
    }

    /** Duration in microseconds: the longest track's. */
    public long getDuration(long handle) {
        long duration = 0;
        for (MediaFormat format : new MediaFormat[] {video, audio}) {
            if (format != null && format.containsKey(MediaFormat.KEY_DURATION)) {
                duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        return duration;
    }

    /** The named tag as text, or null when the source lacks it. */
    public String extractMetadata(long handle, String key) {
        switch (key) {
            case "video_width": return value(video, MediaFormat.KEY_WIDTH);
            case "video_height": return value(video, MediaFormat.KEY_HEIGHT);
            case "framerate": return value(video, MediaFormat.KEY_FRAME_RATE);
            case "video_codec": return value(video, MediaFormat.KEY_MIME);
            case "audio_codec": return value(audio, MediaFormat.KEY_MIME);
            case "sample_rate": return value(audio, MediaFormat.KEY_SAMPLE_RATE);
            case "channel_count": return value(audio, MediaFormat.KEY_CHANNEL_COUNT);
            case "has_audio": return audio != null ? "1" : "0";
            case "rotate": return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case "bitrate": return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            case "media_format": return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            default: return null;
        }
    }

    private static String value(MediaFormat format, String key) {
        if (format == null || !format.containsKey(key)) return null;
        try {
            return String.valueOf(format.getInteger(key));
        } catch (ClassCastException notInt) {
            try {
                return format.getString(key);
            } catch (ClassCastException notString) {
                return String.valueOf(format.getFloat(key));
            }
        }
    }

    public void release(long handle) {
        extractor.release();
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
    }
}
