/*
 * Two shared SampleExtractor callbacks, kinds 0 and 1, that accept every sample. onSample never
 * reads kind, buffer or info, so both instances behave the same.
 */
package app.init;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import app.video2.SampleExtractor;

/**
 * Shared sample callbacks; every sample is accepted.
 */
public final class OutputListener implements SampleExtractor.SampleCallback {
    public static final OutputListener DEFAULT_LISTENER = new OutputListener(0);
    public static final OutputListener ALT_LISTENER = new OutputListener(1);

    public final int kind;

    public OutputListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onSample(SampleExtractor extractor, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        return true;
    }
}
