package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.util3.CommonUtils;
import l1.w_2;

public class ByteBufferWebpDecoder implements ResourceDecoder {
    public static final j1.e_2<Boolean> disableAnimation =
            j1.e_2.a("com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder.DisableAnimation",
                    Boolean.FALSE);

    public final Context a;
    public final m1.c_2 b;
    public final w1.a_2 c;

    /**
     * Keeps the application context so the decoder does not hold onto an Activity.
     */
    public ByteBufferWebpDecoder(Context context, m1.b_2 arrayPool, m1.c_2 bitmapPool) {
        this.a = context.getApplicationContext();
        this.b = bitmapPool;
        this.c = new w1.a_2(bitmapPool, arrayPool);
    }

    @Nullable
    @Override
    public w_2 decode(@NonNull Object source, int width, int height, @NonNull j1.f_2 options) throws IOException {
        final ByteBuffer byteBuffer = (ByteBuffer) source;
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes, 0, bytes.length);
        WebpImage image = WebpImage.create(bytes);
        int sampleSize = CommonUtils.calculateInSampleSize(image.getWidth(), image.getHeight(), width, height);
        i1.e_2 priority = options.c(f_2.r);
        i1.b_2 webpFrameLoader = new i1.b_2(c, image, byteBuffer, sampleSize, priority);
        webpFrameLoader.b();
        Bitmap bitmap = webpFrameLoader.a();
        r1.b_2 transformation = (r1.b_2) r1.b_2.b;
        f_2 webpFrameLoader1 = new f_2(com.bumptech.glide.b_2.c(a), webpFrameLoader, width, height, transformation, bitmap);
        WebpDrawable.a_2 constantState = new WebpDrawable.a_2(b, webpFrameLoader1);
        WebpDrawable drawable = new WebpDrawable(constantState);
        return new i1.d_2(drawable);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull j1.f_2 options) throws IOException {
        final ByteBuffer byteBuffer = (ByteBuffer) source;
        if (options.c(disableAnimation)) {
            return false;
        }
        return com.bumptech.glide.integration.webp.a_2.d(com.bumptech.glide.integration.webp.a_2.c(byteBuffer));
    }
}
