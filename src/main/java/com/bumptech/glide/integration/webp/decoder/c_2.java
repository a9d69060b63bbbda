/*
 * Forwards InputStream sources to the injected WebpDownsampler's decode, with the same width,
 * height and options.
 */
package com.bumptech.glide.integration.webp.decoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class c_2 implements ResourceDecoder {
    /**
     * Receives every decode call unchanged.
     */
    public final WebpDownsampler a;
    public final ArrayPool b;

    public c_2(WebpDownsampler webpDecoder, ArrayPool byteArrayPool) {
        this.a = webpDecoder;
        this.b = byteArrayPool;
    }

    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        // The cast requires an InputStream source; any other type throws ClassCastException.
        final InputStream inputStream = (InputStream) source;
        return a.decode(inputStream, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        boolean disableAnimation = options.get(WebpDownsampler.DISABLE_DECODER);
        return false;
    }
}
