/*
 * Supplies the GIF decoder with bitmaps and scratch arrays. Bitmaps come from Glide's bitmap pool.
 * Byte and int arrays come from the array pool when one is given, and every item is handed back to
 * its pool on release. With no array pool, arrays are freshly allocated and releasing them does
 * nothing, which leaves them to the garbage collector.
 */
package app.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
    public final BitmapPool bitmapPool;
    @Nullable public final ArrayPool byteArrayPool;

    public GifBitmapProvider(BitmapPool bitmapPool, @Nullable ArrayPool byteArrayPool) {
        this.bitmapPool = bitmapPool;
        this.byteArrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
        // getDirty may return a reused bitmap whose pixels still hold old content, so the decoder
        // has to overwrite every pixel it relies on.
        return bitmapPool.getDirty(width, height, config);
    }

    @NonNull
    @Override
    public byte[] obtainByteArray(int size) {
        if (byteArrayPool == null) {
            return new byte[size];
        }
        return byteArrayPool.get(size, byte[].class);
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public void release(@NonNull byte[] bytes) {
        if (byteArrayPool != null) {
            byteArrayPool.put(bytes);
        }
    }

    @NonNull
    @Override
    public int[] obtainIntArray(int size) {
        if (byteArrayPool == null) {
            return new int[size];
        }
        return byteArrayPool.get(size, int[].class);
    }

    @Override
    public void release(@NonNull int[] array) {
        if (byteArrayPool != null) {
            byteArrayPool.put(array);
        }
    }
}
