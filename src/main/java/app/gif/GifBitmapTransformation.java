/*
 * Applies a bitmap transformation to an animated GIF. It runs the transformation once on the first
 * frame, then stores the transformation and the transformed frame on the drawable, which stays
 * inside the same resource. Equality, hashing and the disk cache key all delegate to the wrapped
 * transformation, so wrappers around equal transformations share cache entries.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;
import java.util.Objects;

public class GifBitmapTransformation implements Transformation<GifDrawable> {

    public final Transformation<Bitmap> bitmapTransformation;

    public GifBitmapTransformation(Transformation<Bitmap> bitmapTransformation) {
        this.bitmapTransformation = Objects.requireNonNull(bitmapTransformation, "Argument must not be null");
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @NonNull
    @Override
    public Resource<GifDrawable> transform(
            @NonNull Context context,
            @NonNull Resource<GifDrawable> resource,
            int outWidth, int outHeight) {

        GifDrawable drawable = resource.get();

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap bitmap = drawable.getFirstFrame();
        // The first frame is wrapped with the pool so that this wrapper can be recycled if the
        // transformation produces a different bitmap.
        BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool);

        Resource<Bitmap> transformedBitmapResource =
                bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);

        // The wrapper is recycled only when a new resource came back. If the transformation
        // returned the same resource, recycling it would hand the bitmap still in use back to the
        // pool.
        if (!bitmapResource.equals(transformedBitmapResource)) {
            bitmapResource.recycle();
        }

        Bitmap transformedBitmap = transformedBitmapResource.get();

        drawable.setFrameTransformation(bitmapTransformation, transformedBitmap);

        // The incoming resource is returned as is; the effect lives in the frame transformation
        // now set on its drawable.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifBitmapTransformation) {
            GifBitmapTransformation other = (GifBitmapTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }
}
