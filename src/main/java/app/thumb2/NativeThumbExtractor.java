/*
 * Extracts thumbnails through a native decoder. Every method casts the held ThumbDecoder to
 * SimpleFFThumbDecoder and passes its field a to the native calls; init fills a from nativeCreate
 * and resets it to 0 on failure, so init must succeed before anything is extracted.
 * extractKeyFrames moves from each key frame to the next grid point past it, in steps of g from s,
 * and asks the decoder for the key frame there. extractAccurateFrames steps sample times by g and
 * pairs each sample up to the current key frame time with that key frame. Both fill the caller's
 * empty list and hand a given listener batches tracked by flushed.
 */
package app.thumb2;

import android.graphics.Bitmap;

import com.prilaren.vavcomposition.thumb.extractor.simpleDecoder.SimpleFFThumbDecoder;

import java.util.List;

import app.thumb.ThumbClient;
import com.prilaren.vavcomposition.thumb.extractor.ThumbDecoder;

public abstract class NativeThumbExtractor implements ThumbExtractor {
    public final String tag = getClass().getSimpleName();
    public final Bitmap.Config config;
    public final ThumbDecoder decoder;

    public NativeThumbExtractor(ThumbDecoder decoder, Bitmap.Config config) {
        this.decoder = decoder;
        this.config = config;
    }

    @Override public boolean init(int maxThumbArea) {
        // A decoder for which b() is already true makes init throw IllegalStateException before
        // anything is created.
        if (((SimpleFFThumbDecoder) decoder).b()) {
            throw new IllegalStateException("has initialized");
        }
        boolean init = false;
        // A non-positive area is logged and refused before any native object exists.
        if (maxThumbArea <= 0) {
            android.util.Log.e(tag, "init: thumbArea->" + maxThumbArea);
            return false;
        }
        System.currentTimeMillis();
        SimpleFFThumbDecoder ffDecoder = (SimpleFFThumbDecoder) decoder;
        if (ffDecoder.b()) {
            throw new IllegalStateException("has initialized.");
        }
        // The value from nativeCreate is stored in field a; 0 returns false with nothing to clean
        // up.
        long nativePtr = ffDecoder.nativeCreate(ffDecoder.b);
        ffDecoder.a = nativePtr;
        if (nativePtr != 0L) {
            // An unsupported color config or a failed nativeInit destroys the native object and
            // puts 0 back in a, so no half-built instance is kept.
            if (maxThumbArea > 0 && ffDecoder.nativeIsColorConfigSupported(nativePtr, config)) {
                init = ffDecoder.nativeInit(ffDecoder.a, maxThumbArea, config);
                if (!init) {
                    ffDecoder.nativeDestroy(ffDecoder.a);
                    ffDecoder.a = 0L;
                }
            } else {
                ffDecoder.nativeDestroy(ffDecoder.a);
                ffDecoder.a = 0L;
            }
        }
        return init;
    }

    @Override public long getAvgKeyFrameGap() {
        SimpleFFThumbDecoder ffDecoder = (SimpleFFThumbDecoder) decoder;
        return ffDecoder.nativeGetAvgKeyFrameGap(ffDecoder.a);
    }

    @Override public void extractKeyFrames(List<ExtractedKeyItem> ret, long s, long e, long g, int no, KeyFrameListener kk) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        // Unlike the base class, s == e passes this check, and the loop then stops at the first
        // key frame at or past e.
        if (s > e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException(new StringBuilder("s->").append(s).append(" e->").append(e).append(" g->").append(g).append(" no->").append(no).toString());
        }
        List<ExtractedKeyItem> rawExtracts = ret;
        // flushed is the index of the last item already sent to the listener; -1 means none has
        // been sent.
        int flushed = -1;
        System.currentTimeMillis();
        SimpleFFThumbDecoder ffDecoder = (SimpleFFThumbDecoder) decoder;
        long keyFrame = ffDecoder.nativeSeekTo(ffDecoder.a, s, 2);
        long prevKey;
        long nextKey;
        for (long prevKeyPos = s; ; ) {
            if (kk != null && ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).isCancelled()) {
                break;
            }
            if (keyFrame >= e) {
                break;
            }
            float scale;
            // When the listener reports the key frame as cached, the item gets a null bitmap and
            // scale 0 and nothing is decoded; otherwise the bitmap comes from the decoder through
            // d(keyFrame, 0) followed by a().
            if (kk == null || !((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).cacheIfPresent(true, keyFrame)) {
                ffDecoder.d(keyFrame, 0);
                Bitmap frame = decoder.a();
                scale = getScale(keyFrame);
                rawExtracts.add(new ExtractedKeyItem(frame, keyFrame, scale));
            } else {
                scale = 0;
                rawExtracts.add(new ExtractedKeyItem(null, keyFrame, scale));
            }
            prevKey = keyFrame;
            // Reaching the decoder's last key frame time ends the walk with a final flush of every
            // undelivered item.
            if (prevKey >= ffDecoder.nativeGetLastKeyFrameTime(ffDecoder.a)) {
                flushKeyFrames(rawExtracts, flushed, kk, s);
                break;
            }
            // next key frame after the next grid position
            long nextKeyPos = (long) (prevKeyPos + (Math.ceil(((prevKey - prevKeyPos) * 1d / g)) * g));
            // nextKeyPos is the first grid point s + k*g strictly after prevKey: with s=0 and
            // g=1000, prevKey 2300 gives ceil(2.3)*1000 = 3000, and prevKey 2000 lands exactly on
            // 2000, so g is added to reach 3000.
            if (nextKeyPos == prevKey) {
                nextKeyPos += g;
            }
            nextKey = ffDecoder.nativeGetNextKeyFrameTime(ffDecoder.a, nextKeyPos);
            // Guards progress: a next key frame no later than prevKey throws, with both times in
            // the message.
            if (!(nextKey > prevKey)) throw new RuntimeException(prevKey + " " + nextKey);
            if (kk != null) {
                // When the next key frame is already at or past e, the pending items go out now as
                // the final batch, and the next pass stops at the e check.
                if (nextKey >= e) {
                    flushed = flushKeyFrames(rawExtracts, flushed, kk, s);
                } else if (!((rawExtracts.size() - 1 - flushed) % no == 0)) {
                    // continue
                } else {
                    // A batch goes out each time no undelivered items have built up: with no=3 and
                    // flushed=-1, items 0–2 go out at size 3, flushed becomes 2, and items 3–5 go
                    // out at size 6.
                    flushed = flushed + 1;
                    ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).collectBatch(rawExtracts, flushed, rawExtracts.size() - flushed, false);
                    flushed = rawExtracts.size() - 1;
                }
            }
            keyFrame = nextKey;
            prevKeyPos = nextKeyPos;
        }
    }

    @Override public void extractAccurateFrames(List<ExtractedAccurateItem> ret, long s, long e, long g, int no, AccurateFrameListener kk) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        // s == e is accepted and yields no items, since the loop needs s < e.
        if (s > e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException(new StringBuilder("s->").append(s).append(" e->").append(e).append(" g->").append(g).append(" no->").append(no).toString());
        }
        List<ExtractedAccurateItem> rawExtracts = ret;
        int flushed = -1;
        System.currentTimeMillis();
        System.currentTimeMillis();
        SimpleFFThumbDecoder ffDecoder = (SimpleFFThumbDecoder) decoder;
        long keyFrame = ffDecoder.nativeSeekTo(ffDecoder.a, s, 5);
        for (; ; ) {
            if (kk != null && ((ThumbClient.ThumbRangeBase) kk).isCancelled()) {
                break;
            }
            if (!(s < e)) {
                break;
            }
            // Until nativeReachEnd reports true, samples are served key frame by key frame; after
            // that, the else branch gives every remaining sample the current key frame.
            if (!ffDecoder.nativeReachEnd(ffDecoder.a)) {
                // The bitmap is fetched lazily, only for the first uncached sample of this key
                // frame, so a fully cached key frame fetches none and needs no recycling; all its
                // items share the one bitmap.
                Bitmap frame = null;
                // 加载关键帧
                for (; ; ) {
                    if (kk != null && ((ThumbClient.ThumbRangeBase) kk).isCancelled() || s >= e) {
                        break;
                    }
                    if (s > keyFrame) {
                        break;
                    }
                    float scale;
                    if (kk == null || !((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectAccurate(s, true, keyFrame)) {
                        if (frame == null) {
                            frame = decoder.a();
                        }
                        scale = getScale(keyFrame);
                        rawExtracts.add(new ExtractedAccurateItem(frame, keyFrame, s, scale));
                    } else {
                        scale = 0;
                        rawExtracts.add(new ExtractedAccurateItem(null, keyFrame, s, scale));
                    }
                    s += g;
                    if (kk != null) {
                        // A batch covering items flushed+1 to the end goes out at each multiple of
                        // no, and once more when s reaches e; flushed then points at the last item
                        // sent.
                        if (rawExtracts.size() % no != 0 && !(s >= e)) {
                            // continue
                        } else {
                            flushed = flushed + 1;
                            ((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectBatch(rawExtracts, flushed, rawExtracts.size() - flushed);
                            flushed = rawExtracts.size() - 1;
                        }
                    }
                }
                if (s >= e) {
                    break;
                }
                System.currentTimeMillis();
                // The value from d(s, 4) becomes the new keyFrame and must be later than the old
                // one, so each outer pass either moves forward or throws.
                long prevKey = ffDecoder.d(s, 4);
                if (!(prevKey > keyFrame)) throw new RuntimeException("");
                keyFrame = prevKey;
            } else {
                Bitmap frame = null;
                // Every remaining sample up to e pairs with the current key frame and shares one
                // lazily fetched bitmap.
                for (; s < e; ) {
                    float scale;
                    if (kk == null || !((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectAccurate(s, true, keyFrame)) {
                        if (frame == null) {
                            frame = decoder.a();
                        }
                        scale = getScale(keyFrame);
                        rawExtracts.add(new ExtractedAccurateItem(frame, keyFrame, s, scale));
                    } else {
                        scale = 0;
                        rawExtracts.add(new ExtractedAccurateItem(null, keyFrame, s, scale));
                    }
                    s += g;
                }
                // All undelivered items, possibly more than no of them, go out in one final batch.
                if (kk != null) {
                    flushed = flushed + 1;
                    ((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectBatch(rawExtracts, flushed, rawExtracts.size() - flushed);
                    flushed = rawExtracts.size() - 1;
                }
                break;
            }
        }
    }

    /**
     * Reads the scale from the decoder's c.q field.
     */
    public float getScale(long t) {
        return ((SimpleFFThumbDecoder) decoder).c.q;
    }

    // if ret is empty, then put the start frame at start.
    public final int flushKeyFrames(List<ExtractedKeyItem> rawExtracts, int flushed, KeyFrameListener kk, long s) {
        // With no listener nothing is delivered and flushed comes back unchanged. An empty list
        // gets a single item from a fresh seek to s, timed by nativeCurPosition; that item is
        // delivered directly and 0 is returned. Otherwise everything after flushed goes out as the
        // final batch, and the last index is returned.
        if (kk != null) {
            if (rawExtracts.size() == 0) {
                SimpleFFThumbDecoder ffDecoder = (SimpleFFThumbDecoder) decoder;
                ffDecoder.nativeSeekTo(ffDecoder.a, s, 0);
                Bitmap frame = decoder.a();
                long keyFrame = ffDecoder.nativeCurPosition(ffDecoder.a);
                float scale = ffDecoder.c.q;
                rawExtracts.add(new ExtractedKeyItem(frame, keyFrame, scale));
                ExtractedKeyItem added = rawExtracts.get(0);
                ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).deliver(added);
                return 0;
            } else {
                ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).collectBatch(rawExtracts, flushed + 1, rawExtracts.size() - 1 - flushed, true);
                return rawExtracts.size() - 1;
            }
        }
        return flushed;
    }

    @Override public void release() {
        ((SimpleFFThumbDecoder) decoder).c();
    }
}
