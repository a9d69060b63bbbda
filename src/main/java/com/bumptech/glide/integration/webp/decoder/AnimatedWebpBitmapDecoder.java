/*
 * Decodes only the first frame of an animated WebP into a pooled Bitmap resource, giving callers a
 * still image instead of an animation. The handles overloads read the header through
 * WebpHeaderParser and decline when the disableBitmap option is true. The stream decode reads the
 * whole stream into a byte array and passes it to the ByteBuffer decode. That decode builds a
 * WebpImage, picks a sample size for the requested size, steps a WebpDecoder to its first frame
 * and wraps that frame with the BitmapPool, clearing the decoder whether or not decoding succeeds.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.integration.webp.WebpImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

public class AnimatedWebpBitmapDecoder {

    /**
     * Per-request memory option that defaults to false, so animated WebP sources are claimed
     * unless a caller sets it to true.
     */
    public static final Option<Boolean> disableBitmap =
            Option.memory(
                    "com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder.DisableBitmap",
                    Boolean.FALSE);

    public final ArrayPool a;
    public final BitmapPool b;
    public final GifBitmapProvider c;

    public AnimatedWebpBitmapDecoder(ArrayPool arrayPool, BitmapPool bitmapPool) {
        this.a = arrayPool;
        this.b = bitmapPool;
        // Built from the same two pools passed in, and handed to every WebpDecoder this class
        // creates.
        c = new GifBitmapProvider(bitmapPool, arrayPool);
    }

    public boolean handles(InputStream source, Options options) throws IOException {
        return !options.get(disableBitmap) && WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source, a));
    }

    public boolean handles(ByteBuffer source, Options options) throws IOException {
        return !options.get(disableBitmap) && WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source));
    }

    public Resource decode(InputStream source, int outWidth, int outHeight, Options options) throws IOException {
        return decode(ByteBuffer.wrap(Utils.inputStreamToBytes(source)), outWidth, outHeight, options);
    }

    public Resource decode(ByteBuffer byteBuffer, int outWidth, int outHeight, Options options)
            throws IOException {
        // Copies the remaining bytes, which moves the buffer position to its limit; the same
        // buffer object is still passed to WebpDecoder below.
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data, 0, data.length);
        WebpImage webpImage = WebpImage.create(data);
        int sampleSize = Utils.getSampleSize(webpImage.getWidth(), webpImage.getHeight(), outWidth, outHeight);
        final WebpDecoder loader =
                new WebpDecoder(c, webpImage,
                        byteBuffer, sampleSize, WebpFrameCacheStrategy.AUTO);
        // The finally block calls clear even when advance or getNextFrame throws; on success the
        // frame is wrapped in a BitmapResource before clear runs.
        try {
            loader.advance();
            final Bitmap bitmap = loader.getNextFrame();
            return BitmapResource.obtain(bitmap, b);
        } finally {
            loader.clear();
        }
    }

}
