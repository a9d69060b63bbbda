package com.bumptech.glide.integration.webp.decoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;

import l1.w_2;

public class c_2 implements ResourceDecoder {
    public final e_2 a;
    public final m1.b_2 b;

    public c_2(e_2 webpDecoder, m1.b_2 byteArrayPool) {
        this.a = webpDecoder;
        this.b = byteArrayPool;
    }

    @Override
    public w_2 decode(@NonNull Object source, int width, int height, @NonNull j1.f_2 options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        return a.a(inputStream, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull j1.f_2 options) throws IOException {
        final InputStream inputStream = (InputStream) source;
        boolean disableAnimation = options.c(e_2.e);
        return false;
    }
}
