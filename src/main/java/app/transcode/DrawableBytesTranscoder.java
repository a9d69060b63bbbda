/*
 * Converts a drawable resource to bytes by delegating on its runtime type: bitmap drawables go to
 * the bitmap transcoder, GIF drawables to the GIF transcoder, and anything else yields null. The
 * bitmap pool is used only to wrap a drawable's bitmap as a resource the bitmap transcoder can
 * take.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import image.pipeline.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool,
                                       @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                       @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is rewrapped with the pool, so any recycling the bitmap
            // transcoder does acts on the new wrapper, not on toTranscode.
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options
            );
        } else if (drawable instanceof GifDrawable) {
            // The cast through raw Resource is unchecked but holds because the drawable was just
            // checked to be a GifDrawable.
            return gifTranscoder.transcode((Resource<GifDrawable>)(Resource)toTranscode, options);
        } else {
            // Other drawable types, such as vectors or plain colors, give null.
            return null;
        }
    }
}
