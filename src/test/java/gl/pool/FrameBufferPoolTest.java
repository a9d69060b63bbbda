/*
 * Tests FrameBufferPool, which hands out textures by size with a reference count and takes each
 * one back as idle once its count reaches zero. Later requests of the same size reuse idle
 * textures. Idle textures are destroyed when the pool's size would pass the limit given to init.
 * Bad requests and a second init throw, and release allows init again.
 */
package gl.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import glcore.BaseTexture;
import glcore.GlFrameBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FrameBufferPoolTest {

    @Test
    public void textureReturnsToPoolAfterLastReferenceAndIsReusedBySize() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(1 << 20);
        // A starting count of 2 means two recycle calls are needed before the texture goes idle.
        BaseTexture first = pool.acquire(2, 64, 32, "a");
        assertEquals(64, first.getWidth());
        assertEquals(32, first.getHeight());

        pool.recycle(first);
        assertEquals(Integer.valueOf(1), pool.allocator.refCounts.get(first));
        // The texture is still counted once, so this 64x32 request gets a new texture.
        assertNotSame(first, pool.acquire(1, 64, 32, "b"));

        pool.recycle(first);
        assertNull(pool.allocator.refCounts.get(first));
        // the debug tag is not part of the key: any 64x32 request reuses the idle texture
        assertSame(first, pool.acquire(1, 64, 32, "c"));
        assertTrue(first.isInitialized());
        // recycling a texture this pool did not create, or one already idle, changes nothing
        pool.recycle(first);
        pool.recycle(first);
        GlFrameBuffer foreign = new GlFrameBuffer();
        pool.recycle(foreign);
        // The one texture still in use is the one acquired as b.
        assertEquals(1, pool.allocator.inUseMap.size());
    }

    @Test
    public void growingPastTheLimitDestroysIdleTextures() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(20000);
        BaseTexture big = pool.acquire(1, 60, 60, "big");
        pool.recycle(big);
        // 60×60 at four bytes a pixel is 14400. Adding 40×40×4=6400 would reach 20800, past the
        // 20000 limit. So the idle big texture is destroyed and only 6400 remains.
        assertEquals(14400, pool.allocator.currentPoolSize);

        pool.acquire(1, 40, 40, "small");
        assertEquals(6400, pool.allocator.currentPoolSize);
        assertFalse(big.isInitialized());
        assertNotSame(big, pool.acquire(1, 60, 60, "big"));
    }

    @Test
    public void badRequestsThrow() {
        FrameBufferPool pool = new FrameBufferPool();
        pool.init(1 << 20);
        assertThrows(IllegalStateException.class, () -> pool.init(1 << 20));
        assertThrows(IllegalArgumentException.class, () -> pool.acquire(0, 8, 8, "none"));
        assertThrows(IllegalStateException.class, () -> pool.acquire(1, 0, 8, "empty"));
        pool.release();
        pool.init(1 << 10);
    }
}
