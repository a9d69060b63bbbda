/*
 * Builds WebP files byte by byte and runs them through Glide's WebP decoders. chunk, le, vp8l and
 * riff assemble a RIFF container; animated nests a canvas header, a loop header and two frame
 * chunks, each carrying its own image chunk. The decoders share the pools of the Glide instance
 * made for the test application.
 */
package com.bumptech.glide.integration.webp.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebpDecoderTest {

    /**
     * Writes one chunk: the first four bytes of id, the body length as four little-endian bytes,
     * then the body; the length never counts the pad byte.
     */
    static void chunk(ByteArrayOutputStream out, String id, byte[] body) {
        out.write(id.getBytes(), 0, 4);
        le(out, body.length, 4);
        out.write(body, 0, body.length);
        // An odd body gets one zero byte, so a 5-byte image body makes a 14-byte chunk (8 header,
        // 5 body, 1 pad).
        if ((body.length & 1) != 0) out.write(0);
    }

    /**
     * Writes the low n bytes of v, lowest first: v = 79, n = 3 gives 4F 00 00; bits above n bytes
     * are dropped.
     */
    static void le(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) out.write((v >> (8 * i)) & 0xff);
    }

    static byte[] vp8l(int w, int h) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x2f);
        // Width and height are stored minus one, height shifted up 14 bits: for 80x60 that is 79 |
        // 59 << 14 = 966735.
        le(b, (w - 1) | (h - 1) << 14, 4);
        return b.toByteArray();
    }

    static byte[] riff(ByteArrayOutputStream chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        // The size covers everything after this field, so it adds the four tag bytes to the
        // chunks.
        le(out, chunks.size() + 4, 4);
        out.write('W'); out.write('E'); out.write('B'); out.write('P');
        out.write(chunks.toByteArray(), 0, chunks.size());
        return out.toByteArray();
    }

    /** An animated 80x60 canvas with frames of 100 and 250 ms, looping 3 times. */
    static byte[] animated() {
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        ByteArrayOutputStream vp8x = new ByteArrayOutputStream();
        // One flag byte, three zero bytes, then width and height minus one, 79 and 59, in three
        // bytes each.
        vp8x.write(0x02); le(vp8x, 0, 3); le(vp8x, 79, 3); le(vp8x, 59, 3);
        chunk(c, "VP8X", vp8x.toByteArray());
        ByteArrayOutputStream anim = new ByteArrayOutputStream();
        // Loop count 3 in two bytes after the four-byte value; getIntrinsicLoopCount reports it.
        le(anim, 0xff000000, 4); le(anim, 3, 2);
        chunk(c, "ANIM", anim.toByteArray());
        int[] durations = {100, 250};
        for (int d : durations) {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            // Offsets 0 and 0, the full 79x59 extent, the duration, a zero flag byte; the frame's
            // image chunk follows in the same body.
            le(f, 0, 3); le(f, 0, 3); le(f, 79, 3); le(f, 59, 3); le(f, d, 3); f.write(0);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            chunk(data, "VP8L", vp8l(80, 60));
            f.write(data.toByteArray(), 0, data.size());
            chunk(c, "ANMF", f.toByteArray());
        }
        return riff(c);
    }

    @Test
    public void animatedWebpDecodesThroughTheAppDecoders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        ByteBufferWebpDecoder decoder = new ByteBufferWebpDecoder(context, glide.getArrayPool(), glide.getBitmapPool());
        StreamWebpDecoder streamDecoder = new StreamWebpDecoder(decoder, glide.getArrayPool());
        Options options = new Options();
        byte[] webp = animated();

        // handles and decode each get their own stream, so decode starts at the first byte
        // whatever handles read.
        assertTrue(streamDecoder.handles(new ByteArrayInputStream(webp), options));
        Resource<?> resource = streamDecoder.decode(new ByteArrayInputStream(webp), 40, 30, options);
        WebpDrawable drawable = (WebpDrawable) resource.get();
        assertEquals(2, drawable.getFrameCount());
        assertEquals(3, drawable.getIntrinsicLoopCount());
        // the 80x60 canvas is sampled down by 2 for the 40x30 request
        assertEquals(40, drawable.getIntrinsicWidth());
        assertEquals(30, drawable.getIntrinsicHeight());
        resource.recycle();
    }

    @Test
    public void stillImagesAndDisabledAnimationAreLeftToOtherDecoders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        ByteBufferWebpDecoder decoder = new ByteBufferWebpDecoder(context, glide.getArrayPool(), glide.getBitmapPool());
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        chunk(c, "VP8L", vp8l(16, 16));
        assertFalse(decoder.handles(ByteBuffer.wrap(riff(c)), new Options()));
        Options disabled = new Options().set(ByteBufferWebpDecoder.disableAnimation, true);
        // The bytes the first test decodes are declined once disableAnimation is set.
        assertFalse(decoder.handles(ByteBuffer.wrap(animated()), disabled));
    }
}
