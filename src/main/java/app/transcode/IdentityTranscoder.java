/*
 * Passes a resource through unchanged for when no conversion is needed; identity is one shared
 * instance usable for any type since it holds no state.
 */
package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.pipeline.Options;
import com.bumptech.glide.load.engine.Resource;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    public static final IdentityTranscoder<?> identity = new IdentityTranscoder<>();

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        return toTranscode;
    }
}
