package com.velnoza.enhancefox.util;

/**
 * The censor request's second text step on the image's base64 text (see codec.TextCodec); the text
 * passes through.
 */
public final class StringCodec {
    public static String encode(String text) {
        return text;
    }
}
