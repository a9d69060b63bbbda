/*
 * Keeps, for one media source and thumbnail area, a grid of thumbnails at a
 * power-of-two-times-1000 step and fills it from a shared bitmap pool, a time cache and frame
 * extractors. requestRange records a range and submits an extraction task to the manager's
 * executor, cancelling the previous one; abandon detaches the client and queues a BrakeRunnable.
 * AlignThumbRange.align moves the grid to a new range, reusing overlapping slots, then
 * reuseAndExtract picks an extractor and runs keyframe and accurate passes. The passes feed
 * cachedThumbs and the slots through the two collector classes. Finished thumbs are posted to the
 * manager with one pool reference each, given back if posting fails. Extraction polls the
 * cancelled flag under lock and aborts with ThumbAbortException.
 */
package app.thumb;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.velnoza.enhancefox.util.BitmapUtil;
import app.callback3.MultiTaskRunnable;
import app.dialog.DispatchRunnable;
import app.thumb.pool.ThumbPool;
import app.thumb.pool.ThumbPool.PooledThumb;
import app.thumb2.ThumbExtractor;
import concurrent.priority.FairPriorityRunnableWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class ThumbClient {
    /**
     * Next serial to hand out; each constructor call takes the current value and then increments
     * it.
     */
    public static int serialCounter;
    public final int serial;
    public final String tag;

    /**
     * Zero-length array used only as a monitor: the cancelled flag is read under it by
     * checkCancelled and ThumbRangeBase.isCancelled.
     */
    public final int[] lock = new int[0];
    public boolean abandoned;
    /**
     * Future of the last task submitted by requestRange; cancelPending clears it so at most one
     * submitted task is tracked.
     */
    public Future future;
    public boolean cancelled;
    public boolean closed;
    public final ThumbManager manager;
    public ThumbBatchListener listener;
    public final Object path;
    public final int thumbArea;
    /**
     * Tried in list order by reuseAndExtract until one extractor's init accepts thumbArea.
     */
    public final List<Supplier<ThumbExtractor>> extractorFactories;

    /**
     * Holds the last range accepted by requestRange; equals, hashCode and toString include it.
     */
    public final RangeAndGap rangeAndGap = new RangeAndGap();

    public final AlignThumbRange alignRange = new AlignThumbRange();
    public ThumbClient(
            ThumbManager manager,
            @NonNull Object path,
            List<Supplier<ThumbExtractor>> extractorFactories,
            int thumbArea
    ) {
        this.serial = serialCounter++;
        tag = "ThumbClient "+serial;
        this.manager = manager;
        this.path = path;
        this.extractorFactories = extractorFactories;
        this.thumbArea = thumbArea;
    }

    /**
     * Rounds time up to the next multiple of gap, leaving exact multiples unchanged: alignUp(2500,
     * 1000) gives 3500 / 1000 * 1000 = 3000, alignUp(3000, 1000) gives 3000. A gap of zero throws
     * ArithmeticException from the modulo.
     */
    public static long alignUp(long time,long gap){
        boolean multiplies = time % gap==0;
        return !multiplies ? (time+gap)/gap*gap : time;
    }

    /**
     * Detaches this client from its manager; fails if the manager does not hold it.
     */
    public void abandon() {
        checkNotAbandoned();
        Looper.myLooper();
        // Removal comes before the abandoned flag is set, so when the manager does not hold this
        // client the exception leaves the client unchanged and still usable.
        if (!manager.tasks.remove(this)) {
            throw new IllegalArgumentException("\u4e0d\u662f\u4eb2\u751f\u7684.");
        }
        abandoned = true;
        cancelPending();
        // After the pending future is cancelled, a BrakeRunnable for alignRange with code 1 is
        // queued through the executor, wrapped with Integer.MIN_VALUE as its priority and the
        // current time.
        manager.executor.execute(
                new FairPriorityRunnableWrapper(
                        new BrakeRunnable(alignRange, 1),
                        Integer.MIN_VALUE,
                        System.currentTimeMillis(),
                        "ThumbManager_abandoenVThumbClient->"+this
                )
        );
    }

    /**
     * Cancels with interruption, so a task already running may see an interrupt; the field is
     * nulled so a second call does nothing.
     */
    public void cancelPending() {
        Looper.myLooper();
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    public final void checkNotAbandoned() {
        if (abandoned) {
            throw new IllegalStateException(tag + " has been abandoned.");
        }
        Looper.myLooper();
    }

    /**
     * Called between extraction steps; when the flag is set, the ThumbAbortException unwinds the
     * whole extraction, and reuseAndExtract's finally block still releases the extractor.
     */
    public void checkCancelled(String msg) {
        synchronized (lock) {
            if (cancelled) {
                throw new ThumbAbortException(msg);
            }
        }
    }

    /**
     * Equality covers the source, the thumbnail area and the rangeAndGap object through its own
     * equals; serial and tag are ignored, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this==o){
            return true;
        }
        if (o==null || ThumbClient.class!=o.getClass()){
            return false;
        }
        ThumbClient that = (ThumbClient) o;
        return thumbArea==that.thumbArea &&
                Objects.equals(path,that.path) &&
                Objects.equals(rangeAndGap,that.rangeAndGap);
    }

    public void requestRange(long start, long end, long gap) {
        checkNotAbandoned();
        // A reversed range or a non-positive gap is dropped silently: the stored range stays as it
        // was and the running task is not cancelled.
        if (end < start || gap <= 0 || gap <= 0) {
            return;
        }
        rangeAndGap.start = start;
        rangeAndGap.end = end;
        rangeAndGap.gap = gap;
        // The old task is cancelled before the new one is submitted, so the future field only ever
        // refers to the latest request.
        cancelPending();
        future = manager.executor.submit(
                new ThumbTasks.ExtractTask(this, start, end, gap, gap,0)
        );
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{path, thumbArea, rangeAndGap});
    }

    @Override
    public String toString() {
        return "ThumbClient{" +
                "path='" + path + '\'' +
                ", thumbArea=" + thumbArea +
                ", rangeAndGap=" + rangeAndGap +
                '}';
    }

    /**
     * Inner, not static, so each collector reads the cancelled flag of the client that owns it,
     * under the same lock that checkCancelled uses.
     */
    public abstract class ThumbRangeBase {
        public boolean isCancelled() {
            synchronized (lock) {
                return cancelled;
            }
        }
    }

    public interface ThumbBatchListener {
        void onBatch(List<Thumb> backBuffer);
    }

    /**
     * One grid of slots from alignStart (inclusive) to alignEnd (exclusive), each slot alignGap
     * long, plus a sorted map of keyframe thumbnails that lie outside the grid. Methods touching
     * the grid are meant to run on the extraction thread; align and releaseAll are synchronized on
     * this object.
     */
    public class AlignThumbRange {
        public final ThumbClient client = ThumbClient.this;
        /**
         * Set true by tryCollectAndNotify and false by reuseAndExtract when the step is not
         * smaller than the average keyframe gap; while true, reuseAndExtract notifies from the
         * grid instead of extracting keyframes again.
         */
        public boolean keyMode;
        public long alignStart = 0;
        public long alignEnd = 0;
        public long alignGap;
        /**
         * Slots in ascending start order; a slot counts as loaded once its cacheEntry is set. The
         * list is a LinkedList, so index lookups walk the list.
         */
        public final List<Thumb> alignThumbs;
        /**
         * Count of loaded slots; align compares it with the slot count to tell that the grid is
         * complete, so every fill increments it and every release decrements it.
         */
        public int alignThumbCnt;
        /**
         * Keyframe thumbnails keyed by their real frame time; each entry holds one pool reference,
         * given back by releaseAll or by align's trimming.
         */
        public final TreeMap<Long, Thumb> cachedThumbs;

        public final KeyCollectorImpl keyCollector;
        public final AccurateCollectorImpl accurateCollector;

        /**
         * Floors frameTime to the grid step and turns it into a slot index: with alignStart 2000
         * and alignGap 1000, frameTime 3500 floors to 3000 and gives index 1. A time outside the
         * grid makes the list lookup throw.
         */
        public static Thumb thumbAt(AlignThumbRange alignRange,long frameTime){
            long start = frameTime / alignRange.alignGap * alignRange.alignGap;
            int index = (int) ((start - alignRange.alignStart) / alignRange.alignGap);
            return alignRange.alignThumbs.get(index);
        }

        /**
         * Picks a grid step from a duration: duration / 1000 is reduced to its highest power of
         * two and multiplied by 1000. Duration 5000 gives 5, then 4, then 4000; anything under
         * 1000 gives 1000.
         */
        public final long gapFor(long duration){
            long gap = duration / 1000;
            return gap<1 ? 1000 : Long.highestOneBit(gap) * 1000;
        }

        /**
         * Runs the ConditionSupplier checks numbered 1 to 6 on this range, in that order, through
         * Preconditions.checkOrThrow.
         */
        public final void postTasks() {
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,1));
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,2));
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,3));
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,4));
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,5));
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,6));

        }

        /**
         * Asks the extractor for exact frames covering every missing slot in one call; results
         * arrive through accurateCollector, which fills slots, rather than through the frames
         * list. Returns false, after postTasks, when nothing is missing.
         */
        public final boolean extractAccurate(ThumbExtractor extractor,List<Thumb>missing){
            long start = System.currentTimeMillis();
            if (missing.isEmpty()) {
                postTasks();
                return false;
            }
            Thumb head = missing.get(0);
            Thumb tail = missing.get(missing.size()-1);
            long fs = head.start;
            // A slot's end holds its length, so tail.start + tail.end is the end of the last
            // missing slot: missing slots at 2000 and 5000 with gap 1000 give the span 2000 to
            // 6000. A span that is not a whole number of steps throws.
            long fe = tail.start + tail.end;
            if ((fe - fs) % alignGap != 0) {
                throw new RuntimeException("");
            }
            final LinkedList<ThumbExtractor.ExtractedAccurateItem> frames = new LinkedList<>();
            start = System.currentTimeMillis();
            extractor.extractAccurateFrames(frames,fs,fe,alignGap,1, accurateCollector);
            postTasks();
            checkCancelled("brake while extracting accurate thumb.");
            return true;
        }

        /**
         * Keyframes reach keyCollector during the call; the return value is the size of the local
         * sink list, not the number of keyframes cached.
         */
        public final int extractKeys(ThumbExtractor extractor,long start,long targetStart,long targetEnd,boolean positiveToNegative){
            long t5 = System.currentTimeMillis();
            final LinkedList<ThumbExtractor.ExtractedKeyItem> sink = new LinkedList<>();
            t5 = System.currentTimeMillis();
            // Tells collectBatch whether to post the earliest cached keyframe after the first
            // batch.
            keyCollector.needFirst = positiveToNegative;
            extractor.extractKeyFrames(sink, start, targetStart, targetEnd,1, keyCollector);
            checkCancelled("brake while extracting key thumb.");
            return sink.size();
        }

        /**
         * align calls this with its targetStart, targetEnd and randGapOfRange in the first three
         * slots, so start, targetStart and targetEnd carry the range start, range end and notify
         * step, and leftOrAligned is align's own step. With align true, keyframes are extracted
         * and posted before anything else.
         */
        public final void reuseAndExtract(long start, long targetStart, long targetEnd,long leftOrAligned,boolean align) {
            ThumbExtractor thumbExtractor = null;
            try {
                // An extractor whose init failed is released and not kept.
                for (Supplier<ThumbExtractor> supplier : extractorFactories) {
                    thumbExtractor = supplier.get();
                    if (thumbExtractor.init(thumbArea)) {
                        break;
                    }
                    thumbExtractor.release();
                    thumbExtractor = null;
                }
                // If no extractor initialises, the method returns here and the postTasks call
                // after the finally block is skipped.
                if (thumbExtractor == null) {
                    Log.e(tag, "doReuseExtractAndNotify: all thumbExtractor init failed.");
                    return;
                }
                final ThumbExtractor extractor = thumbExtractor;
                boolean keysExtracted = false;
                boolean positiveToNegative = align;
                if (positiveToNegative){
                    extractKeys(extractor,start,targetStart,targetEnd,true);
                    collectFromCache(start,targetStart,targetEnd);
                    keysExtracted = true;
                }
                long avgKeyFrameGap = extractor.getAvgKeyFrameGap();
                // A step at least as long as the average keyframe gap is served from keyframes
                // alone; only a shorter step goes on to fill the grid with accurate frames.
                boolean small = leftOrAligned < avgKeyFrameGap;
                if (!small) {
                    keyMode = false;
                    if (!keysExtracted) {
                        extractKeys(extractor, start, targetStart, leftOrAligned, false);
                        collectFromCache(start, targetStart, targetEnd);
                    }
                } else {
                    if (!keysExtracted) {
                        long holeThreshold;
                        if (cachedThumbs.isEmpty()) {
                            //缓存里没有
                            holeThreshold = Long.MAX_VALUE;
                        } else {
                            long first = cachedThumbs.firstKey();
                            long tail = cachedThumbs.lastKey();
                            // Average spacing of the cached keyframes, counting one extra keyframe
                            // gap past the last: keys at 0, 2000 and 4000 with an average gap of
                            // 2000 give (4000 + 2000 - 0) / 3 = 2000. An empty cache uses
                            // Long.MAX_VALUE, which always triggers keyframe extraction below.
                            holeThreshold = ((long) ((tail + avgKeyFrameGap - first) * 1.0 / cachedThumbs.size()));
                        }
                        // Keyframes are extracted again only when the cache is sparser than the
                        // stream's own keyframe spacing and the last notification did not come
                        // from the grid.
                        if (!keyMode && holeThreshold > avgKeyFrameGap) {
                            extractKeys(extractor, start, targetStart, leftOrAligned, false);
                            collectFromCache(start, targetStart, targetEnd);
                        } else if (keyMode) {
                            tryCollectAndNotify(start, targetStart, targetEnd, false);
                        }
                    }
                    // Slots still empty after the pool and time-cache lookups are extracted
                    // accurately, and the grid is then posted with releaseLeftOnClear set.
                    List<Thumb> missing = collectMissing();
                    extractAccurate(extractor,missing);
                    tryCollectAndNotify(start, targetStart, targetEnd, true);
                }
            } finally {
                // Runs on normal exit, on early return and on ThumbAbortException, so the chosen
                // extractor is released exactly once.
                if (thumbExtractor!=null) {
                    thumbExtractor.release();
                }
            }
            postTasks();
        }

        /**
         * Gives back every pool reference first, then empties both collections and lays out fresh,
         * unloaded slots for the current bounds.
         */
        public final void rebuildAlignThumbs() {
            releaseAll();
            Preconditions.checkOrThrow(null,new ConditionSupplier(this,0));
            alignThumbs.clear();
            cachedThumbs.clear();

            // The expression alignStart / alignGap * alignGap floors alignStart, which align has
            // already done, so cnt is (alignEnd - alignStart) / alignGap rounded up: start 2000,
            // end 6000, gap 1000 give 4 slots at 2000, 3000, 4000 and 5000. Equal bounds give 0.
            int cnt = alignEnd == alignStart ? 0 : (int) Math.ceil((alignEnd - alignStart / alignGap * alignGap) * 1.0 / alignGap);

            for (int i = 0; i < cnt; i++) {
                long start = alignStart + i * alignGap;
                Thumb element = new Thumb(start, alignGap);
                alignThumbs.add(element);
            }
        }

        /**
         * The index comes from the alignStart and alignGap fields, so during align it addresses
         * the old grid, because the new bounds stay in locals until the end. Nulling instead of
         * removing keeps later indexes valid; align removes the nulls afterwards.
         */
        public final Thumb takeAlignThumb(long frameTime, Thumb value ) {
            long start = frameTime / alignGap * alignGap;
            int index = (int) ((start - alignStart) / alignGap);
            // the slot is always cleared, whatever value is passed
            return alignThumbs.set(index, null);
        }

        /**
         * Posts one loaded slot per step of leftOrAligned between start and end, stopping at the
         * first step with no loaded slot at or after it. Nothing is posted when the range is empty
         * or no slot is loaded.
         */
        public final void tryCollectAndNotify(long start,long end,long leftOrAligned,boolean releaseLeftOnClear) {
            keyMode=true;
            final List<Thumb> thumbs;
            if (end <= start || alignThumbCnt==0) {
                Log.e(tag, "s:"+start+" e:"+end+" alignThumbCnt->"+alignThumbCnt);
                return;
            }
            thumbs = new ArrayList<>();
            // Example: start 2500, end 7200, step 2000 walk seek from 2000 while seek is below
            // alignUp(7200, 2000) = 8000.
            long seek = start / leftOrAligned * leftOrAligned;
            long n = alignUp(end,leftOrAligned);
            while (seek < n){
                BrakeRunnable brakeRunnable = new BrakeRunnable(this,0);
                Thumb t = null;
                if (seek < alignEnd) {
                    int size = alignThumbs.size();
                    long from = seek < alignStart ? alignStart : seek;
                    // The first candidate is the slot starting at or after max(seek, alignStart);
                    // unloaded slots are skipped forward, running a BrakeRunnable with code 0 for
                    // each skipped one.
                    long start1 = alignUp(from, alignGap);
                    int index = (int) ((start1 - alignStart) / alignGap);
                    if (index < size) {
                        t = alignThumbs.get(index);
                        while (!t.isLoaded()) {
                            brakeRunnable.run();
                            if (++index < size) {
                                t = alignThumbs.get(index);
                            } else {
                                t = null;
                                break;
                            }
                        }
                    }
                }
                if (t==null){
                    break;
                }
                thumbs.add(t);
                // Seek moves to the later of one step ahead and the end of the slot just taken, so
                // a slot longer than the step is not taken twice.
                seek = Math.max(seek + leftOrAligned, t.start + t.end);
            }
            // The walk only moves forward, so starts must strictly increase; any repeat or
            // reversal throws instead of being posted.
            boolean sorted = true;
            for (int i = 1; i < thumbs.size(); i++) {
                Thumb thumb0 = thumbs.get(i - 1);
                Thumb thumb1 = thumbs.get(i);
                if (thumb1.start<=thumb0.start){
                    Log.d(tag, "tryCollectAndNotify: "+i);
                    sorted = false;
                    break;
                }
            }
            if (!sorted) {
                throw new RuntimeException("");
            }
            // Each posted thumb carries one extra pool reference for the MultiTaskRunnable; if
            // manager.post returns false, releaseList gives all of them back.
            for (Thumb thumb : thumbs) {
                thumb.cacheEntry.acquire(1);
            }
            boolean posted = manager.post(new MultiTaskRunnable(this,releaseLeftOnClear,thumbs));
            if (!posted) {
                releaseList(thumbs);
            }
        }

        /**
         * Receives keyframes from the extractor: batches go into cachedThumbs, single items go
         * straight to the manager.
         */
        public class KeyCollectorImpl extends ThumbRangeBase
            implements ThumbExtractor.KeyFrameListener
        {
            public final AlignThumbRange range = AlignThumbRange.this;
            public boolean needFirst;

            @Override
            public boolean isCancelled() {
                return super.isCancelled();
            }

            /**
             * Only a positive call looks anything up. Returns true when the frame time is already
             * cached or the pool has it; a pool hit is wrapped and added to cachedThumbs, while a
             * miss adds nothing.
             */
            public boolean cacheIfPresent(boolean positive,long frameTime) {
                boolean hit = false;
                if (positive){
                    boolean contains = cachedThumbs.containsKey(frameTime);
                    if (contains){
                        return true;
                    }
                    PooledThumb pooledThumb = manager.bitmapPool.get(path, thumbArea, frameTime);
                    if (pooledThumb != null) {
                        float ratio = pooledThumb.ratio instanceof Float ? ((float) pooledThumb.ratio) : 0f;
                        // Keyframe thumbs use Long.MIN_VALUE for start and end because they sit
                        // outside the grid and are keyed only by real time.
                        Thumb element = new Thumb(Long.MIN_VALUE,Long.MIN_VALUE);
                        element.cacheEntry = pooledThumb;
                        element.realTime = frameTime;
                        element.ratio = ratio;
                        cachedThumbs.put(frameTime,element);
                    }
                    hit = pooledThumb != null;
                }

                return hit;
            }

            /**
             * Posts one keyframe without storing it in cachedThumbs: one reference goes to the
             * ListDeliveryRunnable (or back to the pool if posting fails), then the entry is
             * released once more.
             */
            public void deliver(@NonNull ThumbExtractor.ExtractedKeyItem item) {
                Thumb element = buildThumb(item);
                final List<Thumb> thumbs = Collections.singletonList(element);
                for (Thumb thumb : thumbs) {
                    thumb.cacheEntry.acquire(1);
                }
                boolean delivered = manager.post(new ListDeliveryRunnable(this, thumbs,1));
                if (!delivered) {
                    releaseList(thumbs);
                }
                element.cacheEntry.release();
            }

            /**
             * Every item in the range must be present and count must be positive, or it throws;
             * items without a frame are skipped, and an item at a time already in the map replaces
             * the earlier entry.
             */
            public void collectBatch(List<ThumbExtractor.ExtractedKeyItem> batch,int offset, int count,boolean accelerated){
                if (!(count>0)) {
                    throw new RuntimeException("");
                }
                for (int i = 0; i < count; i++) {
                    ThumbExtractor.ExtractedKeyItem item = batch.get(offset + i);
                    if (item==null) {
                        throw new RuntimeException("");
                    }
                    if (item.frame != null) {
                        Thumb thumb = buildThumb(item);
                        cachedThumbs.put(thumb.realTime, thumb);
                    }
                }
                // Only for the first batch of a non-accelerated pass with needFirst set: posts the
                // earliest cached keyframe, which may come from an earlier pass rather than this
                // batch.
                if (!accelerated && offset==0 && needFirst){
                    final List<Thumb> thumbs = Collections.singletonList(cachedThumbs.firstEntry().getValue());
                    for (Thumb thumb : thumbs) {
                        thumb.cacheEntry.acquire(1);
                    }
                    boolean delivered = manager.post(new ListDeliveryRunnable(this, thumbs,0));
                    if (!delivered) {
                        releaseList(thumbs);
                    }
                }
            }

            /**
             * The pool lookup and the create run under the pool's lock, so two threads delivering
             * the same frame time end with one pool entry.
             */
            public final Thumb buildThumb(ThumbExtractor.ExtractedKeyItem item) {
                PooledThumb pooledThumb;
                ThumbPool pool = manager.bitmapPool;
                try {
                    pool.lock.lock();
                    pooledThumb = pool.get(path, thumbArea, item.frameT);
                    if (pooledThumb != null) {
                        // When the pool already has this frame time under a different bitmap, the
                        // new bitmap is recycled and the pooled one is used; the ratio is still
                        // taken from the item's scale.
                        if (pooledThumb.value != item.frame) {
                            BitmapUtil.recycleBitmap(item.frame);
                        }
                    } else {
                        pooledThumb = pool.create(path, thumbArea, item.frameT, item.frame,1);
                        pooledThumb.ratio = item.scale;
                    }
                } finally {
                    pool.lock.unlock();
                }
                Thumb element = new Thumb(Long.MIN_VALUE,Long.MIN_VALUE);
                element.cacheEntry = pooledThumb;
                element.realTime = item.frameT;
                element.ratio = item.scale;
                return element;
            }
        }

        /**
         * Receives exact frames for grid slots: collectAccurate lets the extractor skip slots that
         * are already filled, and collectBatch fills slots with new frames.
         */
        public class AccurateCollectorImpl extends ThumbRangeBase implements ThumbExtractor.AccurateFrameListener {
            @Override
            public boolean collectAccurate(long start, boolean cacheIfPresent,long targetStart) {
                Thumb t0 = thumbAt(AlignThumbRange.this, start);
                if (t0 == null) {
                    throw new RuntimeException("");
                }
                if (t0.isLoaded()) {
                    return true;
                }
                if (cacheIfPresent) {
                    PooledThumb pooledThumb = manager.bitmapPool.get(path, thumbArea, targetStart);
                    float ratio = 0f;
                    if (pooledThumb != null)
                        ratio = pooledThumb.ratio instanceof Float ? (float) pooledThumb.ratio : 0f;
                    if (pooledThumb != null) {
                        t0.cacheEntry = pooledThumb;
                        t0.realTime = targetStart;
                        t0.ratio = ratio;
                        alignThumbCnt++;
                        ThumbClient.this.manager.thumbCache.put(ThumbClient.this.path,t0.start,targetStart);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void collectBatch(List<ThumbExtractor.ExtractedAccurateItem> batch, int offset, int count) {
                ThumbPool pool = manager.bitmapPool;
                for (int i = 0; i < count; i++) {
                    ThumbExtractor.ExtractedAccurateItem item = batch.get(offset + i);
                    if (item==null) {
                        throw new RuntimeException("");
                    }
                    // The slot is chosen by the requested time forT, while the pool key and the
                    // time-cache value use the frame's actual time frameT.
                    Thumb t0 = thumbAt(AlignThumbRange.this, item.forT);
                    if (item.frame != null) {
                        PooledThumb pooledThumb;
                        try {
                            pool.lock.lock();
                            pooledThumb = pool.get(path, thumbArea, item.frameT);
                            if (pooledThumb != null) {
                                if (pooledThumb.value != item.frame) {
                                    BitmapUtil.recycleBitmap(item.frame);
                                }
                            } else {
                                pooledThumb = pool.create(path, thumbArea, item.frameT, item.frame,1);
                                pooledThumb.ratio = item.scale;
                            }
                        } finally {
                            pool.lock.unlock();
                        }
                        float ratio = pooledThumb.ratio instanceof Float ? (float) pooledThumb.ratio : 0f;
                        long frameTime = item.frameT;
                        t0.cacheEntry = pooledThumb;
                        t0.realTime = frameTime;
                        t0.ratio = ratio;
                        alignThumbCnt++;
                        manager.thumbCache.put(path,t0.start,frameTime);
                    }else {
                        if (!t0.isLoaded()) {
                            throw new RuntimeException("");
                        }
                    }
                }
            }
        }

        /**
         * Returns the unloaded slots that could not be filled from the pool through the time
         * cache, in grid order. Slots filled on the way bump alignThumbCnt; a cancel between slots
         * throws.
         */
        public final List<Thumb> collectMissing() {
            List<Thumb> thumbs = new ArrayList<>();
            ThumbCache thumbCache = manager.thumbCache;
            ThumbPool pool = manager.bitmapPool;
            for (Thumb alignThumb : alignThumbs) {
                if (!alignThumb.isLoaded()) {
                    long realTime;
                    // The cache and its key pool are used under the cache's monitor; the borrowed
                    // key is set to this source and the slot start and returned right after the
                    // lookup, before the record is read.
                    synchronized (thumbCache) {
                        ThumbCache.CacheKey key = thumbCache.keyPool.acquire();
                        key.source = path;
                        key.sizeLevel = alignThumb.start;
                        ThumbCache.ThumbValue record = thumbCache.cache.get(key);
                        thumbCache.keyPool.recycle(key);
                        if (record == null) {
                            realTime = Long.MIN_VALUE;
                        } else {
                            realTime = record.realTime;
                        }
                    }
                    // A time-cache hit is used only if the pool still holds that real time;
                    // otherwise the slot counts as missing.
                    if (realTime != Long.MIN_VALUE) {
                        PooledThumb pooledThumb = pool.get(path, thumbArea, realTime);
                        if (pooledThumb != null) {
                            float ratio = pooledThumb.ratio instanceof Float ? (float) pooledThumb.ratio : 0f;
                            alignThumb.cacheEntry = pooledThumb;
                            alignThumb.realTime = realTime;
                            alignThumb.ratio = ratio;
                            alignThumbCnt++;
                            continue;
                        }
                    }
                    thumbs.add(alignThumb);
                }
                checkCancelled("brake while get thumb from pool.");
            }
            return thumbs;
        }

        /**
         * Walks from targetStart floored to leftOrAligned, taking for each step the first cached
         * keyframe at or after it; past the last keyframe it takes the last one and stops. With
         * keys at 1000 and 7000, targetStart 0, targetEnd 6000 and step 3000: seek 0 takes 1000,
         * seek 3000 takes 7000, then seek moves past 7000 and the walk ends. An empty cache posts an
         * empty list.
         */
        public final void collectFromCache(long targetStart,long targetEnd,long leftOrAligned) {
            List<Thumb> thumbs = new ArrayList<>();
            if (!cachedThumbs.isEmpty()) {
                long seek = targetStart / leftOrAligned * leftOrAligned;
                while (seek < targetEnd) {
                    Map.Entry<Long, Thumb> entry = cachedThumbs.ceilingEntry(seek);
                    Thumb t;
                    if (entry != null) {
                        t = entry.getValue();
                    } else {
                        Map.Entry<Long, Thumb> t2 = cachedThumbs.floorEntry(seek);
                        if (t2 != null) {
                            t = t2.getValue();
                        } else {
                            throw new IllegalStateException("should not reach here!");
                        }
                        // Past the last keyframe the walk ends, adding the last keyframe only if
                        // it was not already the last one taken.
                        if (thumbs.isEmpty() || thumbs.get(thumbs.size() - 1) != t) {
                            thumbs.add(t);
                        }
                        break;
                    }
                    thumbs.add(t);
                    // Seek moves at least one step and always past the keyframe just taken, so the
                    // loop ends even when keyframes lie far apart.
                    seek = Math.max(seek + leftOrAligned, t.realTime + 1);
                }
            }
            // Each thumb gets one reference for the DispatchRunnable, and releaseList gives them
            // back if the manager does not take the post.
            for (Thumb thumb : thumbs) {
                thumb.cacheEntry.acquire(1);
            }
            boolean delivered = manager.post(new DispatchRunnable(this, thumbs));
            if (!delivered) {
                releaseList(thumbs);
            }
        }

        /**
         * Releases one reference per thumb that has a cacheEntry; thumbs without one are skipped.
         */
        public final void releaseList(List<Thumb> thumbs) {
            for (Thumb alignThumb : thumbs) {
                if (alignThumb.cacheEntry!=null) {
                    alignThumb.cacheEntry.release();
                }
            }
        }

        /**
         * Slots stay in the list but lose their pool references, and alignThumbCnt drops to zero;
         * keyframes are released and the map emptied. Callers must rebuild or refill the slots
         * afterwards.
         */
        public synchronized void releaseAll() {
            for (Thumb alignThumb : alignThumbs) {
                if (alignThumb.isLoaded()) {
                    alignThumb.cacheEntry.release();
                }
            }
            alignThumbCnt = 0;
            for (Map.Entry<Long, Thumb> e : cachedThumbs.entrySet()) {
                e.getValue().cacheEntry.release();
            }
            cachedThumbs.clear();
        }

        /**
         * Moves the grid to cover targetStart to targetEnd at step gapFor(leftOrAligned). An
         * unchanged and complete grid is only re-posted, a disjoint one is rebuilt, and an
         * overlapping one keeps its loaded slots that fall on the new grid; the latter two then
         * run reuseAndExtract.
         */
        public synchronized void align(long targetStart,long targetEnd,long randGapOfRange,long leftOrAligned) {
            if (targetStart < 0 ||
                    targetEnd < targetStart ||
                    randGapOfRange <= 0 ||
                    leftOrAligned<=0
            ) {
                String desc = targetStart + " " + targetEnd + " " + randGapOfRange + " " + leftOrAligned;
                throw new IllegalArgumentException(desc);
            }
            long s = System.currentTimeMillis();
            final long oldStart = alignStart;
            final long oldEnd = alignEnd;
            final long oldGap = alignGap;

            // Example: targetStart 2500, targetEnd 9100, leftOrAligned 3000 give gap 2000,
            // alignStart 2000 and alignEnd alignUp(9100, 2000) = 10000, so slots start at 2000,
            // 4000, 6000 and 8000.
            long gap = gapFor(leftOrAligned);
            long alignStart = targetStart / gap * gap;
            long alignEnd = alignUp(targetEnd,gap);
            // Reuse needs the same bounds and step and every slot loaded; alignThumbCnt below the
            // slot count means some slots still need extraction.
            if (oldStart == alignStart &&
                    oldEnd == alignEnd &&
                    oldGap == gap &&
                    alignThumbs.size() == alignThumbCnt
            ) {
                postTasks();
                tryCollectAndNotify(targetStart, targetEnd, randGapOfRange, true);
                return;
            }

            int size = alignThumbs.size();
            // With no overlap, nothing in the old grid can be reused, so it is replaced outright.
            if (alignStart >= oldEnd || alignEnd <= oldStart) {
                this.alignStart = alignStart;
                this.alignEnd = alignEnd;
                this.alignGap = gap;
                rebuildAlignThumbs();
                reuseAndExtract(targetStart, targetEnd, randGapOfRange,leftOrAligned,true);
                return;
            }

            //old. |------------|
            //new.      |--------------|
            //fix -------^
            Iterator<Map.Entry<Long, Thumb>> iterator = cachedThumbs.entrySet().iterator();
            while (iterator.hasNext()){
                Thumb t = iterator.next().getValue();
                // The new bounds are used here, so cached keyframes are trimmed to the new
                // range. Each removed keyframe gives back its pool reference.
                if (t.realTime < alignStart || t.realTime > alignEnd){
                    t.cacheEntry.release();
                    iterator.remove();
                }
            }
            // Drops old slots that start before the new start, stepping by the old gap and
            // returning each loaded slot's reference.
            if (oldStart < alignStart){
                long t0 = oldStart;
                Preconditions.checkOrThrow(null,new RangeConditionSupplier(alignStart,oldStart,oldGap,gap,0));
                while (t0 < alignStart){
                    Thumb item = takeAlignThumb(t0, null);
                    if (item.isLoaded()){
                        item.cacheEntry.release();
                        alignThumbCnt--;
                    }
                    t0+=oldGap;
                }
            }
//            new is less than old
//            old. |------------------------|
//            new.      |----------------|
//            fix -------^            -----^
            if (alignEnd < oldEnd){
                Preconditions.checkOrThrow(null,new RangeConditionSupplier(oldEnd,alignEnd,oldGap,gap,1));
                // Drops old slots at or after the new end, walking back from the last old slot
                // start, which is oldEnd - oldGap.
                long i = oldEnd - oldGap;
                while (i >= alignEnd){
                    Thumb item = takeAlignThumb(i, null);
                    if (item.cacheEntry != null){
                        item.cacheEntry.release();
                        alignThumbCnt--;
                    }
                    i-=oldGap;
                }
            }
            // Slots that do not start on a multiple of the new gap are dropped: going from 1000 to
            // 2000 drops 3000 and keeps 4000. Going to a smaller gap keeps every slot, and the
            // merge below adds the ones between.
            if (oldGap != gap){
                for (int i = 0; i < alignThumbs.size(); i++) {
                    Thumb old = alignThumbs.get(i);
                    if (old!=null && old.start % gap !=0){
                        alignThumbs.set(i,null);
                        if (old.isLoaded()) {
                            old.cacheEntry.release();
                            alignThumbCnt--;
                        }
                    }
                }
            }
            // The slots nulled above are removed only now, so indexes stayed on the old grid while
            // slots were being dropped.
            Iterator<Thumb> thumbIterator = alignThumbs.iterator();
            while (thumbIterator.hasNext()) {
                Thumb t = thumbIterator.next();
                if (t == null) {
                    thumbIterator.remove();
                }
            }
            if (alignThumbs.isEmpty()){
                this.alignStart = alignStart;
                this.alignEnd = alignEnd;
                this.alignGap = gap;
                rebuildAlignThumbs();
                reuseAndExtract(targetStart, targetEnd, randGapOfRange,leftOrAligned,true);
                return;
            }
            // Walks the new grid and inserts empty slots before, between and after the survivors,
            // which sit on multiples of the new gap. Survivors at 4000 and 8000 on a 2000..12000
            // grid with gap 2000 give new slots at 2000, 6000 and 10000.
            Thumb head0 = alignThumbs.get(0);
            int headIndex = 0;
            long i = alignStart;
            while (i < alignEnd) {
                while (i < head0.start){
                    alignThumbs.add(headIndex, new Thumb(i, gap));
                    i+=gap;
                    headIndex++;
                }
                // A survivor keeps its loaded frame but takes the new gap as its length.
                head0.end = gap;
                i+=gap;
                headIndex++;
                if (headIndex < alignThumbs.size()) {
                    head0 = alignThumbs.get(headIndex);
                }else {
                    while (i < alignEnd){
                        alignThumbs.add(alignThumbs.size(), new Thumb(i, gap));
                        i+=gap;
                    }
                    break;
                }
            }
            // The fields change only now, after every takeAlignThumb call has used the old grid.
            this.alignStart = alignStart;
            this.alignEnd = alignEnd;
            this.alignGap = gap;
            // With align false, reuseAndExtract skips the initial keyframe pass and starts from
            // the cached keyframes and loaded survivors.
            reuseAndExtract(targetStart, targetEnd, randGapOfRange,leftOrAligned,false);
        }

        @Override
        public String toString() {
            return "AlignThumbRange{" +
                    "alignStart=" + alignStart +
                    ", alignEnd=" + alignEnd +
                    ", alignGap=" + alignGap +
                    ", alignThumbs=" + alignThumbs +
                    ", alignThumbCnt=" + alignThumbCnt +
                    '}';
        }

        public AlignThumbRange() {
            final long oneSecondUs = TimeUnit.SECONDS.toMicros(1);
            long oneSecondMs = oneSecondUs/1000;
            // One second is 1,000,000 microseconds, so oneSecondMs is 1000. Its highest bit, 512, shifted
            // left gives 1024, so the initial gap is 1,024,000, also 1000 times a power of two.
            this.alignGap = oneSecondMs < 1 ? 1000 : (Long.highestOneBit(oneSecondMs)<<1) * 1000;
            alignThumbs = new LinkedList<Thumb>();
            alignThumbCnt = 0;
            cachedThumbs = new TreeMap<>();
            keyCollector = new KeyCollectorImpl();
            accurateCollector = new AccurateCollectorImpl();
        }
    }

    /**
     * Thrown by checkCancelled when the client's cancelled flag is set; extraction code lets it
     * propagate, so an aborted pass stops midway and releases its extractor in reuseAndExtract's
     * finally block.
     */
    public static final class ThumbAbortException extends RuntimeException {
        /**
         * Constructs a new {@code Exception} that includes the current stack trace.
         */
        public ThumbAbortException() {
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace and the
         * specified detail message.
         *
         * @param detailMessage the detail message for this exception.
         */
        public ThumbAbortException(String detailMessage) {
            super(detailMessage);
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace, the
         * specified detail message and the specified cause.
         *
         * @param detailMessage the detail message for this exception.
         * @param throwable     the cause of this exception.
         */
        public ThumbAbortException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        /**
         * Constructs a new {@code Exception} with the current stack trace and the
         * specified cause.
         *
         * @param throwable the cause of this exception.
         */
        public ThumbAbortException(Throwable throwable) {
            super(throwable);
        }
    }
}
