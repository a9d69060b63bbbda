package com.bumptech.glide.integration.webp.decoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.util3.CommonUtils;
import l1.w_2;

/**
 * Decodes animated webp image into a {@link android.graphics.drawable.Drawable}.
 */
public class StreamWebpDecoder implements ResourceDecoder {
    public static final j1.e_2<Boolean> disableAnimation =
            j1.e_2.a("com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder.DisableAnimation",
                    Boolean.FALSE);
    public final ResourceDecoder<ByteBuffer, WebpDrawable> a;
    public final m1.b_2 b;

    public StreamWebpDecoder(ResourceDecoder<ByteBuffer, WebpDrawable> byteBufferDecoder, m1.b_2 byteArrayPool) {
        this.a = byteBufferDecoder;
        this.b = byteArrayPool;
    }

    @Nullable
    @Override
    public w_2 decode(@NonNull Object source, int width, int height, @NonNull j1.f_2 options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        byte[] bytes = CommonUtils.readStreamBytes(inputStream);
        if (bytes == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        return a.decode(byteBuffer, width, height, options);
    }


    @Override
    public boolean handles(@NonNull Object source, @NonNull j1.f_2 options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        if (options.c(disableAnimation)) {
            return false;
        }
        return com.bumptech.glide.integration.webp.a_2.d(com.bumptech.glide.integration.webp.a_2.b(inputStream, b));
    }
}
