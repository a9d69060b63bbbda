/*
 * Contract for thumbnail extractors: call init with a maximum thumbnail area, then fill an empty
 * list with one item per key frame or one per sample time stepped by g, optionally reporting
 * batches to a listener, and call release when done. A null bitmap in an item marks a frame the
 * listener already had cached.
 */
package app.thumb2;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 提取缩略图
 */
public interface ThumbExtractor {

    boolean init(int maxThumbArea);

    long getAvgKeyFrameGap();

    void extractKeyFrames(List<ExtractedKeyItem> ret, long s, long e, long g, int no, KeyFrameListener kk);

    void extractAccurateFrames(List<ExtractedAccurateItem> ret, long s, long e, long g, int no, AccurateFrameListener kk);

    void release();

    final class ExtractedKeyItem {
        public final Bitmap frame;
        public final long frameT;
        public final float scale;

        public ExtractedKeyItem(Bitmap frame, long frameT, float scale) {
            this.frame = frame;
            this.frameT = frameT;
            this.scale = scale;
        }

        @Override public String toString() {
            return "ExtractedKeyItem{frame=" + frame + ", frameT=" + frameT + '}';
        }
    }

    final class ExtractedAccurateItem {
        public final Bitmap frame;
        public final long frameT;
        /**
         * The sample time requested; frameT is the key frame standing in for it, so several items
         * can share one frameT and one Bitmap.
         */
        public final long forT;
        public final float scale;

        public ExtractedAccurateItem(Bitmap frame, long frameT, long forT, float scale) {
            this.frame = frame;
            this.frameT = frameT;
            this.forT = forT;
            this.scale = scale;
        }

        @Override public String toString() {
            return "ExtractedAccurateItem{frame=" + frame + ", frameT=" + frameT + ", forT=" + forT + '}';
        }
    }

    interface KeyFrameListener {

    }

    interface AccurateFrameListener {
        boolean collectAccurate(long start, boolean cacheIfPresent, long targetStart);

        void collectBatch(List<ExtractedAccurateItem> batch, int offset, int count);
    }
}
