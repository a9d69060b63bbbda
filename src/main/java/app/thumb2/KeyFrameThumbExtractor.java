/*
 * Supplies thumbnails for one media source using only its key frames. keyFrameTimes from
 * KeyFrameCache must be in ascending order, because prevKeyFrame, nextKeyFrame and isLastKeyFrame
 * look times up in it by binary search. A MediaMetadataRetriever decodes the chosen key frame and
 * scales it to a size derived from the caller's maximum area. init must succeed before any other
 * call: it opens a MediaExtractor only long enough to estimate the key frame gap, then keeps the
 * retriever open until release. The sample-walking logic comes from BaseThumbExtractor, whose
 * accurate mode reads keyFrameTimes directly.
 */
package app.thumb2;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import app.export2.AssetLoader;
import app.export2.KeyFrameCache;
import geom.SurfaceSize;
import com.velnoza.enhancefox.util.BitmapUtil;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import util.ThumbSizes;
import app.facedetect.ContextHolder;
import util.uri.UriUtils;

public class KeyFrameThumbExtractor extends BaseThumbExtractor {
    private static final String tag = "OnlyKeyFrameVideoThumbE";

    public final MediaMetadata source;
    /**
     * Set once init has opened the source; init returns early while it is set, and release clears
     * it so init can run again.
     */
    public MediaMetadataRetriever retriever;
    /**
     * Thumbnail size from ThumbSizes.computeSize; decodeFrame scales every frame to it.
     */
    public int width, height;
    /**
     * Average key frame spacing in microseconds, taken from the track's I-frame interval in
     * seconds or else estimated from duration and key frame count.
     */
    public long keyFrameInterval;
    /**
     * An empty list makes every key frame lookup throw, since each one ends in a get on the list.
     */
    public List<Long> keyFrameTimes;

    public KeyFrameThumbExtractor(MediaMetadata source) {
        this.source = source;
    }

    @Override public boolean init(int maxThumbArea) {
        try {
            if (retriever != null) {
                return true;
            }
            SurfaceSize wh = ThumbSizes.computeSize(maxThumbArea, source.getDisplayAspectRatio());
            width = wh.width;
            height = wh.height;
            keyFrameTimes = KeyFrameCache.instance.getKeyFrames(source);
            MediaExtractor extractor = new MediaExtractor();
            try {
                //noinspection TryFinallyCanBeTryWithResources
                try {
                    // fileFrom 1 opens the source through the asset loader and 0 as a content URI
                    // or plain path; any other value fails init.
                    int fileFrom = source.fileFrom;
                    if (fileFrom == 1) {
                        AssetFileDescriptor fd = AssetLoader.instance.openAssetFd(source.filePath);
                        try {
                            // An asset descriptor can cover a range inside a larger file, so its
                            // offset and length go along with it.
                            extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        } finally {
                            fd.close();
                        }
                    } else if (fileFrom == 0) {
                        if (UriUtils.isContentUri(source.filePath)) {
                            Uri uri = Uri.parse(source.filePath);
                            ParcelFileDescriptor fd = ContextHolder.context.getContentResolver().openFileDescriptor(uri, "r");
                            if (fd == null) {
                                release();
                                return false;
                            }
                            try {
                                extractor.setDataSource(fd.getFileDescriptor());
                            } finally {
                                fd.close();
                            }
                        } else {
                            extractor.setDataSource(source.filePath);
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    Log.e(tag, "init: ", e);
                    release();
                    return false;
                }
                // Picks the first track whose MIME type starts with "audio" or "video", according
                // to the source's media type; if no track matches, init fails.
                String type = source.mediaType == MediaElementType.AUDIO ? "audio" : "video";
                int v = -1;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat decoderFormat = extractor.getTrackFormat(i);
                    if (decoderFormat.getString(MediaFormat.KEY_MIME).startsWith(type)) {
                        v = i;
                        break;
                    }
                }
                if (v < 0) {
                    release();
                    return false;
                }
                extractor.selectTrack(v);
                MediaFormat format = extractor.getTrackFormat(v);
                if (format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                    // Converts seconds to microseconds: an interval of 2 gives 2,000,000.
                    keyFrameInterval = format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * 1000000L;
                } else {
                    // Without that key the spacing is estimated: a durationUs of 10,000,000 over 5
                    // key frames gives 2,000,000.
                    keyFrameInterval = (long) (source.durationUs * 1d / this.keyFrameTimes.size());
                }
            } finally {
                // The extractor is released on every path, including the early returns inside the
                // try.
                extractor.release();
            }
            // The retriever opens the same source by the same asset, content-URI or path choice;
            // fileFrom values other than 0 and 1 have already returned false.
            retriever = new MediaMetadataRetriever();
            try {
                if (source.fileFrom == 1) {
                    AssetFileDescriptor fd = AssetLoader.instance.openAssetFd(source.filePath);
                    try {
                        retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    } finally {
                        fd.close();
                    }
                } else if (UriUtils.isContentUri(source.filePath)) {
                    Uri uri = Uri.parse(source.filePath);
                    ParcelFileDescriptor fd = ContextHolder.context.getContentResolver().openFileDescriptor(uri, "r");
                    if (fd == null) {
                        retriever.release();
                        retriever = null;
                        return false;
                    }
                    try {
                        retriever.setDataSource(fd.getFileDescriptor());
                    } finally {
                        fd.close();
                    }
                } else {
                    retriever.setDataSource(source.filePath);
                }
                return true;
            } catch (Exception e) {
                Log.e(tag, "init: ", e);
                retriever.release();
                retriever = null;
                return false;
            }
        } catch (Throwable t) {
            // Anything thrown outside the inner catches, such as a failure while reading track
            // formats, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    @Override public long getAvgKeyFrameGap() {
        return keyFrameInterval;
    }

    /**
     * Returns the key frame at or before t. On a miss binarySearch returns -(insertion point)-1,
     * so keys 0, 2000, 4000 with t=2500 give -3, insertion point 2, index 1 and the result 2000.
     */
    @Override public long prevKeyFrame(long t) {
        int i = Collections.binarySearch(keyFrameTimes, t);
        if (i < 0) {
            i = -i - 1;
            // When t precedes every key, insertion point 0 has no predecessor, so the first key
            // frame, which is later than t, is returned.
            if (i == 0) {
                i = 0;
            } else {
                i--;
            }
        }
        return keyFrameTimes.get(i);
    }

    /**
     * Decodes the key frame at or before t rather than t itself, then scales it to width by
     * height.
     */
    @Override public Bitmap decodeFrame(long t) {
        Bitmap frame = retriever.getFrameAtTime(prevKeyFrame(t));
        Bitmap scale = Bitmap.createScaledBitmap(frame, width, height, false);
        // createScaledBitmap can hand back the same object when no scaling is needed, so the
        // source is recycled only when a new bitmap was made.
        if (scale != frame) {
            BitmapUtil.recycleBitmap(frame);
        }
        return scale;
    }

    /**
     * True for the last key frame and for any later time.
     */
    @Override public boolean isLastKeyFrame(long frameT) {
        return frameT >= keyFrameTimes.get(keyFrameTimes.size() - 1);
    }

    /**
     * Returns the first key frame strictly after t, held at the last one: with keys 0, 2000, 4000,
     * t=2000 and t=2500 give 4000, and t=4000 or 5000 give 4000 again.
     */
    @Override public long nextKeyFrame(long t) {
        int i = Collections.binarySearch(keyFrameTimes, t);
        if (i < 0) {
            i = -i - 1;
            i = Math.min(i, keyFrameTimes.size() - 1);
        } else {
            i++;
            i = Math.min(i, keyFrameTimes.size() - 1);
        }
        return keyFrameTimes.get(i);
    }

    /**
     * Frees only the retriever; width, height and keyFrameTimes stay as they are until the next
     * init overwrites them.
     */
    @Override public void release() {
        try {
            if (retriever != null) {
                retriever.release();
                retriever = null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so nothing checks it at run time; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t), and the
        // method never returns.
        throw (T) thrown;
    }
}
