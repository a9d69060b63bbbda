/*
 * Gathers duration, frame size, rotation, frame rate, bitrates, codecs and audio properties of one
 * media source into public fields, all during construction. Video from a path, content URI or
 * asset goes through three readers in turn: VideoExtractor, then MediaExtractor, then
 * MediaMetadataRetriever. The later readers mostly fill gaps that the earlier ones left at zero.
 * Images take size and rotation from BitmapUtil, audio takes its duration from
 * MediaMetadataRetriever with a MediaPlayer fallback, and GIF is rejected. Failures are kept in
 * exception rather than thrown, for isOk and isValid to check, and fetch obtains an instance
 * through the shared MetadataManager.
 */
package app.media.metadata;

import android.graphics.BitmapFactory;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilaren.vavcomposition.videoextractor.VideoExtractor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

import app.facedetect.ContextHolder;
import annotation.ExposedApi;
import com.velnoza.enhancefox.util.BitmapUtil;
import util.uri.UriUtils;

/**
 * 获取媒体的 长度 大小 ratio 比特率等信息  3个方法  MediaExtractor  MediaMetadataRetriever  自研的服务
 */
public final class MediaMetadata {

    /**
     * Set when the constructor's own steps throw, including the GIF rejection and the
     * RuntimeException for an unhandled fileFrom. The three read methods catch their own errors,
     * so a video that nothing could read can still leave this null.
     */
    @ExposedApi
    public Exception exception;

    /**
     * Chooses the constructor branch; a null value makes the switch throw NullPointerException,
     * which the outer catch stores in exception.
     */
    public MediaElementType mediaType;
    /**
     * A plain path, a content URI string, or an asset name when fileFrom is 1. Together with
     * fileFrom it is the only input to equals and hashCode.
     */
    public String filePath;
    /**
     * 来源
     */
    public int fileFrom;
    /**
     * 绝对路径
     */
    public String absPath;
    /**
     * 媒体时间长度，单位 us
     */
    public long durationUs;
    /**
     * 比特率
     */
    public long bitrate;
    /**
     * 文件扩展名
     */
    public String fileExtension;
    //容器格式
    public String containerFormat;
    /**
     * 编码类型
     */
    public String videoEncodeType;
    /**
     * Video track bitrate from MediaExtractor's KEY_BIT_RATE, kept apart from the container-level
     * bitrate; stays 0 when the track format lacks the key.
     */
    public long videoBitrate;
    /**
     * 帧率
     */
    public double frameRate;
    /**
     * Derived from frameRate at the end of the constructor, e.g. 30 fps gives (long)(1/30*1e6) =
     * 33333. It is Long.MAX_VALUE when frameRate is zero, as for audio.
     */
    public long frameIntervalUs;

    /**
     * 视频宽，单位 px
     */
    public int width;
    /**
     * 视频高，单位 px
     */
    public int height;
    /**
     * 视频宽高比
     */
    public float aspect;
    /**
     * 旋转角度
     */
    public float rotDegree;

    /**
     * 像素格式
     */
    public int pixelFormat = -1;

    /**
     * VideoExtractor sets it true or false from "has_audio", readFromExtractor only ever sets it
     * true when an audio track exists, and the audio branch sets it from the retriever's "yes".
     */
    public boolean hasAudio;
    //音频编码类型
    public String audioEncodeType;
    /**
     * Audio track bitrate from MediaExtractor's KEY_BIT_RATE; 0 when the key is absent or the
     * audio track was not reached.
     */
    public long audioBitrate;
    //采样率
    public long sampleRate;
    /**
     * First taken from VideoExtractor's "channel_count", then replaced by the audio track's
     * KEY_CHANNEL_COUNT when readFromExtractor gets that far.
     */
    public int channelCount;

    /**
     * 获取显示出来的宽
     */
    public final int getDisplayWidth() {
        // Quarter turns swap the axes: a rotDegree of 90 or 270 gives 90 here, so 1920x1080
        // rotated 90 displays 1080 wide. Java's remainder keeps the sign, so -90 stays -90 and
        // does not swap.
        if (rotDegree % 180 == 90) {
            return height;
        } else {
            return width;
        }
    }

    /**
     * 获取显示出来的高
     */
    public final int getDisplayHeight() {
        // Mirror of getDisplayWidth, swapping on the same rotations.
        if (rotDegree % 180 == 90) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * 获取显示出来的宽高比
     */
    public final double getDisplayAspectRatio() {
        // Uses double division, so a display height of 0 gives Infinity (or NaN if width is also
        // 0) instead of throwing; e.g. 1080x1920 gives 0.5625.
        return getDisplayWidth() * 1d / getDisplayHeight();
    }

    /**
     * Leaves every field at its default (pixelFormat -1, exception null) and reads nothing.
     */
    public MediaMetadata() {
    }

    /**
     * Thrown inside the main constructor for a type it has no branch for, and caught there into
     * exception.
     */
    public static final class UnsupportedTypeException extends Exception {

        /**
         * The message is the constant's name, e.g. "GIF".
         */
        public UnsupportedTypeException(@NonNull MediaElementType mediaType) {
            super(mediaType.name());
        }
    }

    /**
     * Reads all metadata at construction, and no Exception escapes: each failure ends in
     * exception, and fields set before the failure are kept. frameIntervalUs is computed after the
     * switch for every type that gets that far.
     */
    public MediaMetadata(MediaElementType mediaType, String filePath, String absPath, int fileFrom) {
        try {
            this.mediaType = mediaType;
            this.filePath = filePath;
            this.absPath = absPath;
            this.fileFrom = fileFrom;
            switch (mediaType) {
                case VIDEO:
                    // 0: 普通文件, 1: assets
                    if (fileFrom == 0 || fileFrom == 1) {
                        Log.e("MediaMetadata", "getInfoFromMediaExtractor: 11111");
                        try {
                            // For size, rotation, duration, frame rate and overall bitrate, a
                            // value this first reader sets wins, since the later two only fill
                            // those fields while still zero.
                            readFromVideoExtractor(filePath);
                            Log.e("MediaMetadata", "getInfoFromMediaExtractor: 2222");
                            readFromExtractor(filePath);
                            readFromRetriever(filePath);
                            // The extension is the text after the last dot, e.g.
                            // "/sdcard/clip.v2.mp4" gives "mp4". A dotless path yields the whole
                            // path. A path made only of dots splits to an empty array, which the
                            // length check skips.
                            if (fileExtension == null) {
                                String[] split = filePath.split("\\.");
                                if (split.length > 0) {
                                    fileExtension = split[split.length - 1];
                                }
                            }
                        } catch (Exception e) {
                            // Catching here rather than in the outer block still lets
                            // frameIntervalUs be computed from whatever the readers set.
                            Log.e("MediaMetadata", "MediaMetadata: ", e);
                            exception = e;
                        }
                    } else {
                        // Other fileFrom values reach the outer catch and are stored in exception.
                        throw new RuntimeException("TODO " + fileFrom);
                    }
                    break;
                case STATIC_IMAGE:
                    // Size comes from the returned options' outWidth and outHeight; the second
                    // argument tells the helper whether the path is a content URI.
                    BitmapFactory.Options bounds = BitmapUtil.getBitmapBounds(filePath, UriUtils.isContentUri(filePath));
                    int[] size = {bounds.outWidth, bounds.outHeight};
                    width = size[0];
                    height = size[1];
                    // A height of 0 gives Infinity or NaN here rather than an exception.
                    aspect = width * 1f / height;
                    rotDegree = BitmapUtil.readPictureDegreeFromPath(filePath);
                    // Images get Integer.MAX_VALUE microseconds (about 2147 s) as duration. The
                    // frame rate below is then about 0.000466 fps, and frameIntervalUs works back
                    // to roughly that same duration rather than Long.MAX_VALUE.
                    durationUs = 2147483647L;
                    frameRate = 1D / (durationUs * 1D / 1000000);
                    break;
                case AUDIO:
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // Content URIs go through an AssetFileDescriptor from the resolver, closed
                        // right after setDataSource; if the resolver returns null, no data source
                        // is set.
                        if (UriUtils.isContentUri(filePath)) {
                            AssetFileDescriptor assetFileDescriptor = ContextHolder.context.getContentResolver().openAssetFileDescriptor(Uri.parse(filePath), "r");
                            if (assetFileDescriptor != null) {
                                try {
                                    mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor());
                                } finally {
                                    assetFileDescriptor.close();
                                }
                            }
                        } else {
                            mediaMetadataRetriever.setDataSource(filePath);
                        }
                        String has_audio = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                        // Matches "yes" case-insensitively, so a missing key (null) gives false.
                        hasAudio = "yes".equalsIgnoreCase(has_audio);
                        try {
                            // The retriever reports milliseconds, e.g. "2500" becomes 2,500,000
                            // us. A missing or non-numeric value throws NumberFormatException and
                            // falls through to the MediaPlayer path.
                            durationUs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                        } catch (Exception e) {
                            Log.e("MediaMetadata", "MediaMetadata: ", e);
                            // The fallback prepares a MediaPlayer on the same source and takes its
                            // duration. Failures here propagate to the outer catch, while release
                            // still runs.
                            MediaPlayer m = new MediaPlayer();
                            try {
                                if (UriUtils.isContentUri(filePath)) {
                                    ParcelFileDescriptor parcelFileDescriptor = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                                    if (parcelFileDescriptor != null) {
                                        m.setDataSource(parcelFileDescriptor.getFileDescriptor());
                                        parcelFileDescriptor.close();
                                    }
                                } else {
                                    m.setDataSource(filePath);
                                }
                                m.prepare();
                                // getDuration returns int milliseconds; multiplying by 1000L
                                // widens to long first, so long media do not overflow int.
                                durationUs = m.getDuration() * 1000L;
                            } finally {
                                m.release();
                            }
                        }
                    } finally {
                        // Released on every path, including when the MediaPlayer fallback throws.
                        mediaMetadataRetriever.release();
                    }
                    break;
                // GIF, the one constant without a case, lands here and is stored in exception by
                // the outer catch.
                default:
                    //GIF
                    throw new UnsupportedTypeException(mediaType);
            }
            // Frame rates within 1e-7 of zero count as zero, so nothing divides by them. The audio
            // branch does not set frameRate, so audio gets Long.MAX_VALUE.
            if (Math.abs(frameRate - 0D) < 0.0000001D) {
                frameIntervalUs = Long.MAX_VALUE;
            } else {
                frameIntervalUs = (long) (1D / frameRate * 1000000);
            }
        } catch (Exception e) {
            Log.e("MediaMetadata", "MediaMetadata: ", e);
            exception = e;
        }
    }

    /**
     * Reads size, rotation, duration, frame rate, bitrate, codecs and audio properties through
     * VideoExtractor, overwriting those fields whenever a value is found. Any exception stops the
     * remaining reads and is only printed. Fields already set stay, and the extractor and asset
     * descriptor are still released.
     */
    public final void readFromVideoExtractor(String filePath) {
        VideoExtractor videoExtractor = new VideoExtractor();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // Assets are opened as a descriptor plus start offset and length, so only the asset's
            // slice of the underlying file is read.
            if (fileFrom == 1) {
                assetFileDescriptor = ContextHolder.context.getAssets().openFd(filePath);
                FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                videoExtractor.setDataSourceFd(videoExtractor.a, fileDescriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            } else {
                if (UriUtils.isContentUri(filePath)) {
                    // Content URIs are opened with the application context; other strings go to
                    // setDataSource as a path.
                    videoExtractor.a(ContextHolder.context, Uri.parse(filePath));
                } else {
                    videoExtractor.setDataSource(videoExtractor.a, filePath);
                }
            }
            // The sample aspect ratio is read first but applied only after width and height are
            // known.
            int[] sampleAspectRatio = videoExtractor.native_getSampleAspectRatio(videoExtractor.a);
            String width_str = videoExtractor.extractMetadata(videoExtractor.a, "video_width");
            if (!TextUtils.isEmpty(width_str)) {
                width = Integer.parseInt(width_str);
            }
            String height_str = videoExtractor.extractMetadata(videoExtractor.a, "video_height");
            if (!TextUtils.isEmpty(height_str)) {
                height = Integer.parseInt(height_str);
            }
            // Stretches one side by the sample aspect ratio, e.g. 720x480 with {1,2} sets height
            // to 1440, and with {2,1} sets width to 960. A zero part or a null array leaves the
            // size alone.
            if (sampleAspectRatio != null && sampleAspectRatio[0] != 0 && sampleAspectRatio[1] != 0) {
                float ratio = sampleAspectRatio[0] * 1f / sampleAspectRatio[1];
                if (sampleAspectRatio[0] < sampleAspectRatio[1]) {
                    height = (int) (width / ratio);
                } else {
                    width = (int) (height * ratio);
                }
            }
            // Aspect is only computed when both sides are nonzero, so a missing size leaves aspect
            // at its prior value.
            if (height != 0 && width != 0) {
                aspect = width * 1F / height;
            }
            String rotate_str = videoExtractor.extractMetadata(videoExtractor.a, "rotate");
            if (!TextUtils.isEmpty(rotate_str)) {
                rotDegree = Float.parseFloat(rotate_str);
            }
            // Assigned unconditionally; readFromExtractor supplies a duration only if this
            // returned 0.
            durationUs = videoExtractor.getDuration(videoExtractor.a);
            String framerate_str = videoExtractor.extractMetadata(videoExtractor.a, "framerate");
            if (!TextUtils.isEmpty(framerate_str)) {
                frameRate = Double.parseDouble(framerate_str);
            } else {
                // A missing "framerate" defaults to 30, which also stops readFromExtractor from
                // replacing it.
                frameRate = 30F;
            }
            String bitrate_str = videoExtractor.extractMetadata(videoExtractor.a, "bitrate");
            Log.e("MediaMetadata", "bitrateStr: " + bitrate_str);
            if (!TextUtils.isEmpty(bitrate_str)) {
                // A nonzero value here stops readFromRetriever from querying its own bitrate.
                bitrate = Long.parseLong(bitrate_str);
            }

            // These three codec and format strings may be null when the keys are absent; nothing
            // later in this class fills them.
            videoEncodeType = videoExtractor.extractMetadata(videoExtractor.a, "video_codec");

            containerFormat = videoExtractor.extractMetadata(videoExtractor.a, "media_format");
            audioEncodeType = videoExtractor.extractMetadata(videoExtractor.a, "audio_codec");
            String has_audio_str = videoExtractor.extractMetadata(videoExtractor.a, "has_audio");
            if (!TextUtils.isEmpty(has_audio_str)) {
                // Any positive number counts as having audio, e.g. "1" or "2"; "0" gives false.
                hasAudio = Integer.parseInt(has_audio_str) > 0 ? true : false;
            }
            String sample_rate_str = videoExtractor.extractMetadata(videoExtractor.a, "sample_rate");
            if (!TextUtils.isEmpty(sample_rate_str)) {
                // Parsed as int, then widened into the long field; a non-numeric value throws and
                // ends the remaining reads.
                sampleRate = Integer.parseInt(sample_rate_str);
            }
            String channel_count_str = videoExtractor.extractMetadata(videoExtractor.a, "channel_count");
            if (!TextUtils.isEmpty(channel_count_str)) {
                channelCount = Integer.parseInt(channel_count_str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Release runs on every path, after which the asset descriptor, if one was opened, is
            // closed and its close error ignored.
            videoExtractor.release(videoExtractor.a);
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Fills video size, rotation, duration and frame rate only where they are still zero. It sets
     * videoBitrate, pixelFormat and audio values whenever their keys are present. A source that
     * cannot be opened returns early, and a missing video track throws into the final catch;
     * either way the extractor is released.
     */
    public final void readFromExtractor(String filePath) {
        Log.e("MediaMetadata", "getInfoFromMediaExtractor: ");
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if (fileFrom == 1) {
                AssetFileDescriptor assetFileDescriptor = ContextHolder.context.getAssets().openFd(filePath);
                FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                long startOffset = assetFileDescriptor.getStartOffset();
                long length = assetFileDescriptor.getLength();
                try {
                    mediaExtractor.setDataSource(fileDescriptor, startOffset, length);
                } catch (Exception e) {
                    Log.e("MediaMetadata", "MediaMetadata: mediaExtractor: " + e.toString());
                    // Returning here skips all track reads; the inner finally closes the asset
                    // descriptor and the outer finally still releases the extractor.
                    return;
                } finally {
                    assetFileDescriptor.close();
                }
            } else {
                try {
                    if (UriUtils.isContentUri(filePath)) {
                        ParcelFileDescriptor parcelFileDescriptor = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                        if (parcelFileDescriptor != null) {
                            try {
                                mediaExtractor.setDataSource(parcelFileDescriptor.getFileDescriptor());
                            } finally {
                                parcelFileDescriptor.close();
                            }
                        }
                    } else {
                        mediaExtractor.setDataSource(filePath);
                    }
                } catch (Exception e) {
                    Log.e("MediaMetadata", "MediaMetadata: mediaExtractor: " + e.toString());
                    return;
                }
            }
            // A source without a video track throws into the final catch, so no audio fields are
            // read either.
            int videoTrackIndex = findTrack(mediaExtractor, "video");
            if (videoTrackIndex < 0) {
                throw new Exception("No track found for video");
            }
            mediaExtractor.selectTrack(videoTrackIndex);
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(videoTrackIndex);
            // Fills size only when VideoExtractor left a zero, then recomputes aspect from the
            // track's dimensions.
            if (width == 0 || height == 0) {
                width = trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                height = trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
                aspect = width * 1F / height;
            }
            Log.e("MediaMetadata", "getInfoFromMediaExtractor: " + width + "  " + height);
            if (trackFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                videoBitrate = trackFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            }
            if (trackFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                // pixelFormat keeps its -1 default when the track format has no color format.
                pixelFormat = trackFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            }
            // KEY_ROTATION is read only on API 23 and later, and only when no rotation was found
            // earlier; a real 0 rotation looks the same as a missing one.
            if (rotDegree == 0 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && trackFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                rotDegree = trackFormat.getInteger(MediaFormat.KEY_ROTATION);
            }
            // Used only when VideoExtractor returned 0; MediaFormat's KEY_DURATION is in
            // microseconds, like the field.
            if (durationUs == 0) {
                durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
            }
            // Falls back to 30 when the track has no frame rate either.
            if (frameRate == 0) {
                if (trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = (double) trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                } else {
                    frameRate = 30;
                }
            }
            int audioTrackIndex = findTrack(mediaExtractor, "audio");
            // This method only raises hasAudio, never clears it, so a true from VideoExtractor
            // stands.
            if (audioTrackIndex >= 0) {
                hasAudio = true;
            }
            mediaExtractor.selectTrack(audioTrackIndex);
            MediaFormat audioTrackFormat = mediaExtractor.getTrackFormat(audioTrackIndex);
            // These overwrite VideoExtractor's sample rate and channel count whenever the audio
            // track format has the keys.
            if (audioTrackFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                audioBitrate = audioTrackFormat.getInteger(MediaFormat.KEY_BIT_RATE);
            }
            if (audioTrackFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRate = audioTrackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
            if (audioTrackFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCount = audioTrackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
        } catch (Exception e) {
            Log.e("MediaMetadata", "MediaMetadata: mediaExtractor: " + e.toString());
        } finally {
            mediaExtractor.release();
        }
    }

    /**
     * Contributes only the overall bitrate, and only when neither earlier reader set one. Errors
     * inside are printed and swallowed; release sits in the finally, outside that catch.
     */
    public final void readFromRetriever(String filePath) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (fileFrom == 1) {
                AssetFileDescriptor assetFileDescriptor = ContextHolder.context.getAssets().openFd(filePath);
                try {
                    mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            } else {
                if (UriUtils.isContentUri(filePath)) {
                    ParcelFileDescriptor parcelFileDescriptor = ContextHolder.context.getContentResolver().openFileDescriptor(Uri.parse(filePath), "r");
                    if (parcelFileDescriptor != null) {
                        try {
                            mediaMetadataRetriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
                        } finally {
                            parcelFileDescriptor.close();
                        }
                    }
                } else {
                    mediaMetadataRetriever.setDataSource(filePath);
                }
            }
            // Skipped when bitrate is already nonzero, so the VideoExtractor value takes
            // precedence.
            if (bitrate == 0) {
                String bitrate_str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                Log.e("MediaMetadata", "mediaMetadataRetriever  bitrate: " + bitrate_str);
                if (!TextUtils.isEmpty(bitrate_str)) {
                    bitrate = Long.parseLong(bitrate_str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaMetadataRetriever.release();
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, e.g. "video"
     * matches "video/avc"; returns -1 when no track matches.
     */
    public static int findTrack(MediaExtractor mediaExtractor, String trackFormat) {
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            // 按 mime 前缀匹配轨道类型
            if (mediaExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(trackFormat)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaMetadata mediaMetadata = (MediaMetadata) o;
        // Equality uses only filePath and fileFrom, so metadata for the same source compares equal
        // regardless of mediaType or what was read.
        return fileFrom == mediaMetadata.fileFrom && Objects.equals(filePath, mediaMetadata.filePath);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, with fileFrom boxed, keeping the two consistent.
        return Arrays.hashCode(new Object[]{filePath, fileFrom});
    }

    public final boolean isOk() {
        Log.e("MediaMetadata", "isOk: exception" + exception + " w " + width + " h " + height);
        // Needs a positive size as well as no exception, so audio and videos whose readers all
        // failed silently are rejected.
        return exception == null && width > 0 && height > 0;
    }

    /**
     * The read succeeded; unlike isOk, audio (no frame size) passes too.
     */
    public final boolean isValid() {
        return exception == null;
    }

    @Override
    public String toString() {
        // Width and height are labelled w and h in this text.
        return "MediaMetadata{" +
                "exception=" + exception +
                ", mediaType=" + mediaType +
                ", filePath='" + filePath + '\'' +
                ", fileFrom=" + fileFrom +
                ", absPath='" + absPath + '\'' +
                ", durationUs=" + durationUs +
                ", bitrate=" + bitrate +
                ", fileExtension='" + fileExtension + '\'' +
                ", videoEncodeType='" + videoEncodeType + '\'' +
                ", videoBitrate=" + videoBitrate +
                ", frameRate=" + frameRate +
                ", frameIntervalUs=" + frameIntervalUs +
                ", w=" + width +
                ", h=" + height +
                ", aspect=" + aspect +
                ", rotDegree=" + rotDegree +
                ", pixelFormat=" + pixelFormat +
                ", hasAudio=" + hasAudio +
                ", audioEncodeType='" + audioEncodeType + '\'' +
                ", audioBitrate=" + audioBitrate +
                ", sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                '}';
    }

    /**
     * 拷贝
     */
    public MediaMetadata(MediaMetadata source) {
        // Copies every field except exception, so the copy's exception is null; ResultDispatcher
        // uses this to give each requester its own instance.
        this.mediaType = source.mediaType;
        this.filePath = source.filePath;
        this.absPath = source.absPath;
        this.fileFrom = source.fileFrom;
        this.durationUs = source.durationUs;
        this.bitrate = source.bitrate;
        this.fileExtension = source.fileExtension;
        this.containerFormat = source.containerFormat;
        this.videoEncodeType = source.videoEncodeType;
        this.videoBitrate = source.videoBitrate;
        this.frameRate = source.frameRate;
        this.frameIntervalUs = source.frameIntervalUs;
        this.width = source.width;
        this.height = source.height;
        this.aspect = source.aspect;
        this.rotDegree = source.rotDegree;
        this.pixelFormat = source.pixelFormat;
        this.hasAudio = source.hasAudio;
        this.audioEncodeType = source.audioEncodeType;
        this.audioBitrate = source.audioBitrate;
        this.sampleRate = source.sampleRate;
        this.channelCount = source.channelCount;
    }

    public static MediaMetadata fetch(MediaElementType mediaType, String path) {
        // Asks the shared MetadataManager with fileFrom 0 and waits at most 2000 ms; returns null
        // if no result arrives in time.
        return MetadataManager.SingletonHolder.INSTANCE.request(mediaType, path, 0, 2000L);
    }
}
