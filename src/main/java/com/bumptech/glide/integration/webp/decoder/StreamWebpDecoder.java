/*
 * Adapts an InputStream source to a ByteBuffer decoder: it buffers the entire stream in memory,
 * wraps the bytes and delegates to the injected decoder, which produces the WebpDrawable. handles
 * reads the header through WebpHeaderParser with the ArrayPool and declines whenever the
 * disableAnimation option is true.
 */
package com.bumptech.glide.integration.webp.decoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Decodes animated webp image into a {@link android.graphics.drawable.Drawable}.
 */
public class StreamWebpDecoder implements ResourceDecoder {
    /**
     * Uses a different key from ByteBufferWebpDecoder's disableAnimation, so turning off animation
     * for stream sources leaves ByteBuffer sources unaffected.
     */
    public static final Option<Boolean> disableAnimation =
            Option.memory("com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder.DisableAnimation",
                    Boolean.FALSE);
    public final ResourceDecoder<ByteBuffer, WebpDrawable> a;
    public final ArrayPool b;

    public StreamWebpDecoder(ResourceDecoder<ByteBuffer, WebpDrawable> byteBufferDecoder, ArrayPool byteArrayPool) {
        this.a = byteBufferDecoder;
        this.b = byteArrayPool;
    }

    @Nullable
    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        // The whole stream is read at once; if Utils.inputStreamToBytes returns null, decode
        // returns null instead of calling the delegate.
        byte[] bytes = Utils.inputStreamToBytes(inputStream);
        if (bytes == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        return a.decode(byteBuffer, width, height, options);
    }


    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        // The option is checked first, so a disabled request returns before any header bytes are
        // read from the stream.
        if (options.get(disableAnimation)) {
            return false;
        }
        return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(inputStream, b));
    }
}
