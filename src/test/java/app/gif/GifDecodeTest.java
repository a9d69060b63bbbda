/*
 * Checks the app's GIF helpers on top of Glide's decoder. A two-frame GIF assembled in memory is
 * read by StandardGifDecoder. GifBitmapProvider hands out bitmaps from an LRU bitmap pool and byte
 * arrays from an optional array pool. The tests decode each frame and check its pixels, run the
 * decoder with no array pool, and apply GifBitmapTransformation to a GifDrawable resource.
 */
package app.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GifDecodeTest {
    /** A 2x1 GIF of two frames, red-blue then blue-red, built byte by byte. */
    static byte[] twoFrameGif() {
        // Kept as ints so that values above 127 need no casts; the loop at the end narrows each
        // value to a byte.
        int[] head = {'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, 0x80, 0, 0,
                0xFF, 0, 0, 0, 0, 0xFF};
        // graphic control (10 cs), image descriptor, LZW min code 2, codes clear,a,b,end in 3 bits
        int[] frameA = {0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x44, 0x0A, 0};
        // The same as frameA except for one data byte, which the frame checks show swaps the two
        // colors.
        int[] frameB = {0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x0C, 0x0A, 0};
        // The extra slot at the end holds the closing byte written after both frames.
        int[] all = new int[head.length + frameA.length + frameB.length + 1];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(frameA, 0, all, head.length, frameA.length);
        System.arraycopy(frameB, 0, all, head.length + frameA.length, frameB.length);
        all[all.length - 1] = 0x3B;
        byte[] bytes = new byte[all.length];
        for (int i = 0; i < all.length; i++) bytes[i] = (byte) all[i];
        return bytes;
    }

    static GifDecoder decoder(GifBitmapProvider provider) {
        StandardGifDecoder decoder = new StandardGifDecoder(provider);
        // read parses the whole buffer up front, and STATUS_OK means the header and both frames
        // were accepted.
        assertEquals(GifDecoder.STATUS_OK, decoder.read(twoFrameGif()));
        return decoder;
    }

    @Test
    public void decodesEachFrameThroughThePools() {
        GifDecoder decoder = decoder(new GifBitmapProvider(new LruBitmapPool(1 << 20), new LruArrayPool()));
        assertEquals(2, decoder.getFrameCount());
        // advance has to come before each getNextFrame, which decodes the frame at the current
        // index.
        decoder.advance();
        Bitmap first = decoder.getNextFrame();
        assertEquals(Color.RED, first.getPixel(0, 0));
        assertEquals(Color.BLUE, first.getPixel(1, 0));
        decoder.advance();
        Bitmap second = decoder.getNextFrame();
        assertEquals(Color.BLUE, second.getPixel(0, 0));
        assertEquals(Color.RED, second.getPixel(1, 0));
        // Delays are reported in milliseconds, so the 10 centiseconds stored for frame 1 come back
        // as 100.
        assertEquals(100, decoder.getDelay(1));
    }

    @Test
    public void withoutAnArrayPoolArraysAreFreshAndExact() {
        // A null array pool is accepted, and the provider then allocates its arrays itself.
        GifBitmapProvider provider = new GifBitmapProvider(new LruBitmapPool(1 << 20), null);
        // A new array has exactly the requested length, 7 here, whereas LruArrayPool may hand back
        // a larger one.
        assertEquals(7, provider.obtainByteArray(7).length);
        // Reading and advancing still succeed with a provider that has no array pool.
        decoder(provider).advance();
    }

    @Test
    public void transformationReplacesTheFirstFrameAndKeepsTheResource() {
        Context context = RuntimeEnvironment.getApplication();
        GifDecoder decoder = decoder(new GifBitmapProvider(new LruBitmapPool(1 << 20), null));
        decoder.advance();
        // The drawable starts with a no-op transformation and a 2x1 first frame, so any change in
        // size must come from the transformation under test.
        GifDrawable drawable = new GifDrawable(context, decoder, UnitTransformation.<Bitmap>get(), 2, 1,
                decoder.getNextFrame());
        Resource<GifDrawable> resource = new SimpleResource<>(drawable);
        GifBitmapTransformation transformation = new GifBitmapTransformation(new CenterCrop());
        // The transformation returns the same resource object, and the 1x1 CenterCrop shows up in
        // the drawable's first frame width.
        assertSame(resource, transformation.transform(context, resource, 1, 1));
        assertEquals(1, drawable.getFirstFrame().getWidth());
        // Two instances that wrap equal CenterCrop objects compare equal.
        assertEquals(new GifBitmapTransformation(new CenterCrop()), transformation);
    }
}
