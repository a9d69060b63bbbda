/*
 * Turns a ByteBuffer holding an animated WebP into a WebpDrawable resource that Glide can display.
 * handles rejects the source when the disableAnimation option is true; otherwise it asks
 * WebpHeaderParser whether the header is an animated type. decode copies the bytes into a
 * WebpImage, derives a sample size, primes a WebpDecoder on its first frame, and gives the decoder
 * plus that frame to a WebpFrameLoader, which a WebpState and then a WebpDrawable wrap. The frame
 * cache strategy comes from the request options instead of being fixed.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

public class ByteBufferWebpDecoder implements ResourceDecoder {
    public static final Option<Boolean> disableAnimation =
            Option.memory("com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder.DisableAnimation",
                    Boolean.FALSE);

    public final Context a;
    public final BitmapPool b;
    public final GifBitmapProvider c;

    public ByteBufferWebpDecoder(Context context, ArrayPool arrayPool, BitmapPool bitmapPool) {
        // The application context is stored instead of the one passed in, and decode uses it only
        // to look up the Glide singleton.
        this.a = context.getApplicationContext();
        this.b = bitmapPool;
        this.c = new GifBitmapProvider(bitmapPool, arrayPool);
    }

    @Nullable
    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        // The cast requires a ByteBuffer source; any other type throws ClassCastException.
        final ByteBuffer byteBuffer = (ByteBuffer) source;
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes, 0, bytes.length);
        WebpImage image = WebpImage.create(bytes);
        int sampleSize = Utils.getSampleSize(image.getWidth(), image.getHeight(), width, height);
        // Read from the options, so the default of WebpFrameLoader.FRAME_CACHE_STRATEGY applies
        // when the caller sets nothing.
        WebpFrameCacheStrategy priority = options.get(WebpFrameLoader.FRAME_CACHE_STRATEGY);
        WebpDecoder webpFrameLoader = new WebpDecoder(c, image, byteBuffer, sampleSize, priority);
        // The first frame is decoded here so the WebpFrameLoader starts with a bitmap already in
        // hand.
        webpFrameLoader.advance();
        Bitmap bitmap = webpFrameLoader.getNextFrame();
        // UnitTransformation leaves frames as decoded; the width and height passed on are the
        // request's target size, not the image's own size.
        UnitTransformation<Bitmap> transformation = UnitTransformation.get();
        WebpFrameLoader webpFrameLoader1 = new WebpFrameLoader(Glide.get(a), webpFrameLoader, width, height, transformation, bitmap);
        WebpDrawable.WebpState constantState = new WebpDrawable.WebpState(b, webpFrameLoader1);
        WebpDrawable drawable = new WebpDrawable(constantState);
        return new WebpDrawableResource(drawable);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        final ByteBuffer byteBuffer = (ByteBuffer) source;
        if (options.get(disableAnimation)) {
            return false;
        }
        return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(byteBuffer));
    }
}
