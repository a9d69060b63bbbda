/*
 * Builds thumbnail lists from a sorted set of key frames that subclasses find and decode through
 * prevKeyFrame, nextKeyFrame, isLastKeyFrame and decodeFrame. extractKeyFrames walks from the
 * first key frame at or after s towards e and adds one item per key frame. extractAccurateFrames
 * steps sample times from s by g and pairs each one with the first key frame at or after it, or
 * with the last key frame once the list runs out. Both methods append to the caller's empty list.
 * When a listener is given, it receives slices of that list in batches of no items, and decoding
 * is skipped for frames the listener reports as cached. Any non-null listener must be the matching
 * ThumbClient collector type, because it is cast without a check.
 */
package app.thumb2;

import android.graphics.Bitmap;

import java.util.List;

import com.velnoza.enhancefox.util.BitmapUtil;
import app.thumb.ThumbClient;

public abstract class BaseThumbExtractor implements ThumbExtractor {

    public abstract long prevKeyFrame(long t);

    public abstract Bitmap decodeFrame(long t);

    public abstract boolean isLastKeyFrame(long frameT);

    public abstract long nextKeyFrame(long t);

    @Override public void extractKeyFrames(List<ExtractedKeyItem> ret, long s, long e, long g, int no, KeyFrameListener kk) {
        // An empty range returns before the list and argument checks, so a non-empty ret is
        // accepted in that case; s above e still throws.
        if (s == e) {
            return;
        }
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        if (s > e || no <= 0) {
            throw new IllegalArgumentException(new StringBuilder("s->").append(s).append(" e->").append(e).append(" no->").append(no).toString());
        }
        long prevKey = prevKeyFrame(s);
        // Starts at the first key frame not before s: if prevKeyFrame(2500) is 2000, the walk
        // starts at nextKeyFrame(2000), say 4000, while s=2000 starts at 2000 itself.
        long keyFrame = prevKey < s ? nextKeyFrame(prevKey) : prevKey;
        long nextKey = nextKeyFrame(keyFrame);
        do {
            if (kk != null && ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).isCancelled()) {
                return;
            }
            float scale = 0;
            if (keyFrame < e) {
                // A true answer from cacheIfPresent adds the item with a null bitmap and skips
                // decodeFrame entirely.
                if (kk != null && ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).cacheIfPresent(true, keyFrame)) {
                    ret.add(new ExtractedKeyItem(null, keyFrame, scale));
                } else {
                    Bitmap frame = decodeFrame(keyFrame);
                    ret.add(new ExtractedKeyItem(frame, keyFrame, scale));
                }
                long afterNext = nextKeyFrame(nextKey);
                keyFrame = nextKey;
                nextKey = afterNext;
            }
            if (kk != null) {
                if (keyFrame < e && !isLastKeyFrame(keyFrame)) {
                    // Each time the list reaches a multiple of no, the newest no items go out as a
                    // non-final batch: with no=4, items 0–3 go out at size 4 and items 4–7 at size
                    // 8.
                    if (ret.size() % no == 0) {
                        ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).collectBatch(ret, ret.size() - no, no, false);
                    }
                } else {
                    // Nothing was added, for example because the first key frame is already at or
                    // past e, so the frame at keyFrame is decoded anyway and delivered on its own.
                    if (ret.size() == 0) {
                        Bitmap lastKeyFrame = decodeFrame(keyFrame);
                        ExtractedKeyItem lastKeyItem = new ExtractedKeyItem(lastKeyFrame, keyFrame, scale);
                        ret.add(lastKeyItem);
                        ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).deliver(lastKeyItem);
                        return;
                    }
                    // The final batch is whatever no batch has carried yet: no=4 with 10 items
                    // gives remain 2 (items 8–9), and 8 items gives remain 4 (items 4–7).
                    int remain = ret.size() % no;
                    if (remain == 0) {
                        remain = no;
                    }
                    ((ThumbClient.AlignThumbRange.KeyCollectorImpl) kk).collectBatch(ret, ret.size() - remain, remain, true);
                }
            }
        } while (keyFrame < e && !isLastKeyFrame(keyFrame));
    }

    @Override public void extractAccurateFrames(List<ExtractedAccurateItem> ret, long s, long e, long g, int no, AccurateFrameListener kk) {
        if (!ret.isEmpty()) {
            throw new IllegalArgumentException("ret should be an empty list.");
        }
        // Unlike extractKeyFrames, an empty range s == e is rejected here, and g must be positive
        // because it is the step between sample times.
        if (s >= e || g <= 0 || no <= 0) {
            throw new IllegalArgumentException(new StringBuilder("s->").append(s).append(" e->").append(e).append(" g->").append(g).append(" no->").append(no).toString());
        }
        // Only a KeyFrameThumbExtractor whose keyFrameTimes is loaded and non-empty gets past this
        // point; any other subclass fails the cast.
        KeyFrameThumbExtractor extractor = (KeyFrameThumbExtractor) this;
        long firstKey = extractor.keyFrameTimes.get(0);
        long keyFrame = firstKey;
        // A start before the first key frame begins at that first key frame; otherwise the walk
        // begins at the first key frame at or after s.
        if (s >= firstKey) {
            keyFrame = prevKeyFrame(s);
            if (keyFrame != s) {
                keyFrame = nextKeyFrame(keyFrame);
            }
        }
        long nextKey = nextKeyFrame(keyFrame);
        for (; ; ) {
            if (kk != null && ((ThumbClient.ThumbRangeBase) kk).isCancelled()) {
                break;
            }
            if (s >= e) {
                break;
            }
            // The frame is decoded before it is known whether any sample will use it; it is
            // recycled further down if no item ends up holding it.
            Bitmap frame = decodeFrame(keyFrame);
            if (!isLastKeyFrame(keyFrame)) {
                boolean initFrame = false;
                // Every sample time up to keyFrame pairs with this key frame and shares its one
                // Bitmap: with keys 0, 1000, 2000, s=300 and g=300, samples 300, 600 and 900 all
                // get frameT 1000.
                for (; ; ) {
                    if (kk != null && ((ThumbClient.ThumbRangeBase) kk).isCancelled() || s >= e) {
                        break;
                    }
                    if (s > keyFrame) {
                        break;
                    }
                    float scale = 0;
                    // A true answer from collectAccurate adds the item with a null bitmap; a false
                    // answer, or no listener, attaches the shared frame and marks it as used.
                    if (kk == null || !((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectAccurate(s, true, keyFrame)) {
                        initFrame = true;
                        ret.add(new ExtractedAccurateItem(frame, keyFrame, s, scale));
                    } else {
                        ret.add(new ExtractedAccurateItem(null, keyFrame, s, scale));
                    }
                    s += g;
                    if (kk != null) {
                        // Batches close at each multiple of no, and also early once s reaches e so
                        // the trailing partial batch is sent: no=4 with 6 items sends items 4–5.
                        int remain = ret.size() % no;
                        if (remain == 0) {
                            remain = no;
                            ((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectBatch(ret, ret.size() - remain, remain);
                        } else if (s >= e) {
                            remain = ret.size() % no;
                            ((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectBatch(ret, ret.size() - remain, remain);
                        }
                    }
                }
                // Items in ret hold the bitmap whenever initFrame is set, so it is recycled only
                // when none of them does.
                if (!initFrame) {
                    BitmapUtil.recycleBitmap(frame);
                }
                // Moves to the first key frame at or after the new s, or stops on the last key
                // frame: s=1200 with keyFrame 1000 moves to 2000.
                while (keyFrame < s) {
                    if (isLastKeyFrame(keyFrame)) {
                        break;
                    }
                    keyFrame = nextKey;
                    nextKey = nextKeyFrame(nextKey);
                }
            } else {
                boolean initFrame = false;
                // oldSize marks where the undelivered tail starts: with no=4 and 6 items, items
                // 4–5 have not been sent, so oldSize is 4.
                int oldSize = ret.size() - ret.size() % no;
                // No later key frame exists, so every remaining sample up to e pairs with the last
                // one.
                for (; ; ) {
                    if (s >= e) {
                        break;
                    }
                    float scale = 0;
                    if (kk == null || !((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectAccurate(s, true, keyFrame)) {
                        initFrame = true;
                        ret.add(new ExtractedAccurateItem(frame, keyFrame, s, scale));
                    } else {
                        ret.add(new ExtractedAccurateItem(null, keyFrame, s, scale));
                    }
                    s += g;
                }
                // One final batch carries the tail together with every item added after it, so it
                // can hold more than no items.
                if (kk != null) {
                    ((ThumbClient.AlignThumbRange.AccurateCollectorImpl) kk).collectBatch(ret, oldSize, ret.size() - oldSize);
                }
                if (!initFrame) {
                    BitmapUtil.recycleBitmap(frame);
                }
                break;
            }
        }
    }

}
