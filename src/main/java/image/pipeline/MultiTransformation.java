/*
 * Applies several ResourceTransformations in sequence, feeding each one's output to the next, and
 * acts as a single cache key by feeding every member's key into the same digest in list order.
 * Equality and hashCode follow the ordered list, so the same transformations in a different order
 * form a different key.
 */
package image.pipeline;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation<T> implements ResourceTransformation<T> {
    public final Collection<? extends ResourceTransformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull ResourceTransformation<T>... transformations) {
        // At least one member is required, so transform always returns the last member's output.
        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the caller's array rather than copying it.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MultiTransformation) {
            return this.transformations.equals(((MultiTransformation) obj).transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.transformations.hashCode();
    }

    @Override // image.pipeline.Key
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        Iterator<? extends ResourceTransformation<T>> it = this.transformations.iterator();
        while (it.hasNext()) {
            it.next().updateDiskCacheKey(messageDigest);
        }
    }

    @Override // image.pipeline.ResourceTransformation
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        Resource<T> current = resource;
        for (ResourceTransformation<T> transformation : this.transformations) {
            Resource<T> transform = transformation.transform(context, current, width, height);
            // Intermediate results that are neither the input nor the new result are no longer needed
            if (current != null && !current.equals(resource) && !current.equals(transform)) {
                current.recycle();
            }
            // Trace with members A and B: A maps the input to r1, and the input is kept. B maps r1
            // to r2, r1 is recycled, and r2 is returned. The caller's own resource is never
            // recycled here.
            current = transform;
        }
        return current;
    }
}
