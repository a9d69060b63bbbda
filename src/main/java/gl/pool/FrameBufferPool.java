/*
 * Pools RGBA framebuffers, each with a texture attached, grouped by width, height and debug tag.
 * acquire hands out an idle framebuffer for the requested key, or creates one, and records a
 * reference count for it. recycle counts that down and, at zero, moves the framebuffer from the
 * in-use lists to the free lists and into the LRU cache of idle entries. init must run before
 * acquire or recycle, because both use the cache it creates and the size limit it sets. release
 * clears the in-use bookkeeping, evicts the cache and allows init to run again.
 */
package gl.pool;

import android.opengl.GLES20;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;

import geom.SurfaceSize;
import glcore.BaseTexture;
import glcore.FrameOutput;
import glcore.GlFrameBuffer;
import respool.PoolLruCache;
import respool.ResPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

public class FrameBufferPool implements FilterContext {

    public final Map<FrameOutput, BaseTexture> textureMap = new HashMap<>();
    /**
     * {@link #textureMap}对应的引用计数
     */
    public final Map<FrameOutput, Integer> textureRefCount = new HashMap<>();

    public final PoolAllocator allocator = new PoolAllocator();

    /**
     * Records refCnt as the new count, so the framebuffer returns to the free list only after
     * refCnt calls to recycle; refCnt must be at least 1.
     */
    public BaseTexture acquire(int refCnt, int width, int height, String debugTag) {
        // TagSize does not override equals or hashCode, so the map lookups below match keys by
        // whatever SurfaceSize defines.
        TagSize size = new TagSize(width, height, debugTag);
        PoolAllocator pool = allocator;
        Objects.requireNonNull(pool);
        if (refCnt <= 0) {
            throw new IllegalArgumentException("refCnt->" + refCnt);
        }
        LinkedList<BaseTexture> freeList = pool.freeMap.get(size);
        if (freeList == null) {
            freeList = new LinkedList<>();
            // A copy is stored as the key, so the map holds its own instance, which later changes
            // to the public debugTag of the caller's key cannot reach.
            pool.freeMap.put((TagSize) pool.copyKey(size), freeList);
        }
        BaseTexture res;
        if (freeList.isEmpty()) {
            // createResource returns null for a non-positive size or a failed GL init, and that
            // null becomes an exception here.
            res = (BaseTexture) pool.createResource(size);
            if (res == null) {
                throw new IllegalStateException("create res failed ??? " + size);
            }
            // Each created texture adds width*4*height bytes; for example, 1920x1080 adds
            // 8,294,400.
            pool.currentPoolSize = pool.sizeOf(res) + pool.currentPoolSize;
            // shrink the cache of idle resources when the pool grows past its limit
            if (pool.currentPoolSize > pool.maxSize) {
                pool.cache.trimToSize(pool.maxSize / 2);
            }
        } else {
            // Takes the most recently freed framebuffer and removes it from the LRU cache, so the
            // cache cannot evict it while it is handed out.
            res = freeList.getLast();
            pool.cache.remove(res);
        }
        LinkedList<BaseTexture> inUseList = pool.inUseMap.get(size);
        if (inUseList == null) {
            inUseList = new LinkedList<>();
            pool.inUseMap.put((TagSize) pool.copyKey(size), inUseList);
        }
        inUseList.add(res);
        pool.refCounts.put(res, refCnt);
        return res;
    }

    /**
     * Sets the limit that acquire compares against, in the same bytes that sizeOf reports; it
     * throws if called twice without a release between the calls.
     */
    public void init(int poolSize) {
        ResPool<TagSize, BaseTexture> pool = allocator;
        if (pool.initialized) {
            throw new IllegalStateException("has initialized.");
        }
        pool.maxSize = poolSize;
        pool.cache = new PoolLruCache(pool, pool.maxSize);
        pool.initialized = true;
    }

    /**
     * Objects that are not TaggedFrameBuffer, and objects missing from their in-use list, are only
     * logged; an invalid texture or a missing or non-positive count throws. Example: after acquire
     * with refCnt 2, the first recycle stores 1, and the second moves the framebuffer to the free
     * list.
     */
    public void recycle(@NonNull BaseTexture res) {
        PoolAllocator pool = allocator;
        if (!pool.isOwnedResource(res)) {
            Log.e(pool.tag, "recycle: " + res + " not created by this pool.");
        } else {
            if (!pool.isResourceValid(res)) {
                throw new IllegalStateException("check Recycled Res State error: " + res);
            }
            // Rebuilt from the texture size and the framebuffer's tag, so it finds the same lists
            // that acquire filed the framebuffer under.
            Object key = pool.createKey(res);
            LinkedList<BaseTexture> inUseList = pool.inUseMap.get(key);
            if (inUseList == null || !inUseList.contains(res)) {
                Log.e(pool.tag, "recycle: res->" + res + " \u5df2\u7ecfrecycled??????????????????????????????????");
            } else {
                Integer refCnt = pool.refCounts.get(res);
                if (refCnt == null || refCnt.intValue() <= 0) {
                    throw new IllegalStateException(res + "refCnt->" + refCnt);
                }
                if (refCnt.intValue() - 1 == 0) {
                    // last reference released: move the resource to the idle list
                    pool.refCounts.remove(res);
                    inUseList.remove(res);
                    if (inUseList.isEmpty()) {
                        pool.inUseMap.remove(key);
                    }
                    LinkedList<BaseTexture> freeList = pool.freeMap.get(key);
                    if (freeList == null) {
                        freeList = new LinkedList<>();
                        pool.freeMap.put((TagSize) pool.copyKey(key), freeList);
                    }
                    freeList.add(res);
                    // The cache maps the framebuffer to itself and tracks the idle entries that
                    // trimToSize in acquire may evict.
                    pool.cache.put(res, res);
                } else {
                    pool.refCounts.put(res, refCnt.intValue() - 1);
                }
            }
        }
    }

    /**
     * Counts, limit and pool size restart at zero, and initialized is cleared so init may be
     * called again.
     */
    public void release() {
        ResPool<TagSize, BaseTexture> pool = allocator;
        Log.e(pool.tag, "release: " + pool.currentPoolSize);
        HashSet<LinkedList<BaseTexture>> stillInUse = new HashSet<>();
        for (LinkedList<BaseTexture> list : pool.inUseMap.values()) {
            if (!list.isEmpty()) {
                stillInUse.add(list);
            }
        }
        stillInUse.isEmpty();
        pool.inUseMap.clear();
        pool.refCounts.clear();
        LruCache<BaseTexture, BaseTexture> cache = pool.cache;
        if (cache != null) {
            cache.evictAll();
            pool.cache = null;
        }
        pool.maxSize = 0;
        pool.currentPoolSize = 0;
        pool.initialized = false;
    }

    @Override
    public String toString() {
        return "Tex2DFBPool{" +
                "pool=" + allocator +
                ", ttt=" + textureMap +
                ", tttRefCnt=" + textureRefCount +
                '}';
    }

    /**
     * Pool key; copyKey uses the copy constructor.
     */
    public static class TagSize extends SurfaceSize {
        public String debugTag;

        @Override
        public String toString() {
            return "PoolFBTagSize{" +
                    "debugTag='" + debugTag + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public TagSize(int width, int height, String debugTag) {
            super(width, height);
            this.debugTag = debugTag;
        }

        public TagSize(@NonNull TagSize size) {
            super(size.width, size.height);
            this.debugTag = size.debugTag;
        }
    }

    public static class PoolAllocator extends ResPool<TagSize, BaseTexture> {

        public PoolAllocator() {
        }

        @Override
        public void destroyResource(@NonNull Object res) {
            GlFrameBuffer.release(((BaseTexture) res));
        }

        /**
         * Bytes charged per resource; for example, 256x256 gives 262,144.
         */
        @Override
        public int sizeOf(@NonNull Object res) {
            SurfaceSize textureSize = ((BaseTexture) res).getTexture().size;
            // rgba单通道1byte
            return textureSize.width * 4 * textureSize.height;
        }

        /**
         * Reads the tag from a TaggedFrameBuffer cast; recycle checks isOwnedResource before
         * calling this.
         */
        @Override
        public Object createKey(@NonNull Object resource) {
            BaseTexture tex = (BaseTexture) resource;
            SurfaceSize size = tex.getTexture().size;
            return new TagSize(size.width, size.height, ((TaggedFrameBuffer) tex).tag);
        }

        public boolean isResourceValid(@NonNull Object resource) {
            BaseTexture res = (BaseTexture) resource;
            if (!res.isInitialized()) {
                Log.e("Tex2DFBPool", "checkRecycledResState: " + res);
                return false;
            }
            return res.getTexture().isValid();
        }

        /**
         * Initialises the texture first and the framebuffer second, with no initial pixels, and
         * attaches the texture only when both succeed; any failure logs and returns null.
         */
        public Object createResource(@NonNull Object key) {
            FrameBufferPool.TagSize sizeTag = (FrameBufferPool.TagSize) key;
            final int width = sizeTag.width, height = sizeTag.height;
            final String debugTag = sizeTag.debugTag;
            TaggedFrameBuffer fb = null;
            if (width > 0 && height > 0) {
                TaggedFrameBuffer created = new TaggedFrameBuffer();
                created.tag = debugTag;
                final FrameOutput texture = new FrameOutput();
                if (!texture.init(width, height, null, GLES20.GL_RGBA, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)) {
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: texture init fail");
                } else if (!created.init()) {
                    // The texture was created but will not be attached, so it is destroyed here.
                    texture.destroy();
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: framebuffer init fail");
                } else {
                    created.attachTexture(texture);
                    fb = created;
                }
            } else {
                Log.e("Tex2DFBPool", "createInstanceWithTexAttached: illegal args "
                        + width + " " + height + " " + debugTag);
            }
            return fb;
        }

        /**
         * Ownership is judged by type alone, so any TaggedFrameBuffer passes.
         */
        public boolean isOwnedResource(@NonNull Object res) {
            return res instanceof TaggedFrameBuffer;
        }

        public Object copyKey(@NonNull Object key) {
            TagSize size = (TagSize) key;
            return new TagSize(size);
        }

        public static final class TaggedFrameBuffer extends GlFrameBuffer {
            public String tag;
            /**
             * Counts constructions across all instances; nothing here decrements it.
             */
            public static int instanceCount;

            public TaggedFrameBuffer() {
                instanceCount++;
                // createResource overwrites this default with the key's debugTag.
                tag = "";
            }

            @Override
            public String toString() {
                return "fbId->" + ids[0]
                        + "\tdebugTag->" + tag
                        + "\t" + super.toString();
            }
        }
    }
}
