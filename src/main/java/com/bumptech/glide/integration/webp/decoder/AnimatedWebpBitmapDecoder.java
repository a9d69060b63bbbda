package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;

import com.bumptech.glide.integration.webp.WebpImage;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.util3.CommonUtils;
import l1.w_2;

public class AnimatedWebpBitmapDecoder {

    public static final j1.e_2<Boolean> disableBitmap =
            j1.e_2.a(
                    "com.bumptech.glide.integration.webp.decoder.AnimatedWebpBitmapDecoder.DisableBitmap",
                    Boolean.FALSE);

    public final m1.b_2 a;
    public final m1.c_2 b;
    public final w1.a_2 c;

    public AnimatedWebpBitmapDecoder(m1.b_2 arrayPool, m1.c_2 bitmapPool) {
        this.a = arrayPool;
        this.b = bitmapPool;
        c = new w1.a_2(bitmapPool, arrayPool);
    }

    /**
     * Reading the buffer consumes all its remaining bytes. The frame loader is cleared in finally,
     * so it is freed even when decoding throws. The sample size comes from the image size and the
     * requested size.
     */
    public w_2 a(ByteBuffer byteBuffer, int outWidth, int outHeight)
            throws IOException {
        byte[] data = new byte[byteBuffer.remaining()];
        byteBuffer.get(data, 0, data.length);
        WebpImage webpImage = WebpImage.create(data);
        int sampleSize = CommonUtils.calculateInSampleSize(webpImage.getWidth(), webpImage.getHeight(), outWidth, outHeight);
        final i1.b_2 loader =
                new i1.b_2(c, webpImage,
                        byteBuffer, sampleSize, i1.e_2.b);
        try {
            loader.b();
            final Bitmap bitmap = loader.a();
            return s1.e_2.c(bitmap, b);
        } finally {
            loader.clear();
        }
    }

}
