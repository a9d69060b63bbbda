/*
 * Glide decoder that accepts an already-loaded Drawable as the source and wraps it as a resource
 * without decoding any bytes.
 */
package app.drawable2;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public class DrawableDecoder implements ResourceDecoder<Object, Drawable> {
    public DrawableDecoder() {
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        // The cast throws ClassCastException for a non-Drawable source; a null source yields a
        // null resource.
        Drawable drawable = (Drawable) source;
        return drawable != null ? new SimpleDrawableResource(drawable) : null;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // The cast rejects a non-Drawable source with ClassCastException; any Drawable is
        // accepted.
        source = (Drawable) source;
        return true;
    }
}
