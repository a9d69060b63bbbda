/*
 * Converts a resource of one type into a resource of another; implementations may return null when
 * they cannot.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.pipeline.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {
    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);

}
