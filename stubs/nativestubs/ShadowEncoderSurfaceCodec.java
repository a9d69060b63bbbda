// Stands for the device codec's surfaces (Robolectric shadow), which ShadowMediaCodec leaves out: an encoder's createInputSurface hands out a Surface of its own, each buffer swapped onto it (ShadowEncoderEgl) enters the encoder as one raw frame of its size at the buffer's time (no pixels are drawn), and signalEndOfInputStream ends its input; and a decoder that renders an output buffer to its SurfaceTexture-backed Surface has that texture report a frame, as the device does; no pixels are drawn.
package nativestubs;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

@Implements(MediaCodec.class)
public class ShadowEncoderSurfaceCodec extends ShadowMediaCodec {
    /** Each encoder input surface's codec. */
    private static final Map<Surface, ShadowEncoderSurfaceCodec> INPUTS = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private MediaCodec codec;
    private Surface outputSurface;
    private int frameBytes;
    private long lastFrameUs;

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        INPUTS.put(surface, this);
        return surface;
    }

    /** A buffer swapped onto window at presentationTimeNs: an encoder's input surface takes it as a frame. */
    static void frameSwapped(Object window, long presentationTimeNs) {
        ShadowEncoderSurfaceCodec encoder = INPUTS.get(window);
        if (encoder != null) {
            encoder.queueFrame(presentationTimeNs / 1000L, 0);
        }
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queueFrame(lastFrameUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private synchronized void queueFrame(long timeUs, int flags) {
        // as the device's input surface, a swap waits (here up to 1 s) for the encoder to free a buffer
        int index = -1;
        for (int tries = 0; index < 0 && tries < 100; tries++) {
            index = codec.dequeueInputBuffer(10_000L);
        }
        if (index < 0) {
            return;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        int size = flags == 0 ? Math.min(frameBytes, input.capacity()) : 0;
        input.clear();
        input.put(new byte[size]);
        lastFrameUs = timeUs;
        codec.queueInputBuffer(index, 0, size, timeUs, flags);
    }

    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        outputSurface = surface;
        // a raw YUV 4:2:0 frame of the configured size
        int width = 0;
        int height = 0;
        for (int i = 0; keys != null && i < keys.length; i++) {
            if ("width".equals(keys[i])) {
                width = (Integer) values[i];
            } else if ("height".equals(keys[i])) {
                height = (Integer) values[i];
            }
        }
        frameBytes = width * height * 3 / 2;
    }

    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        if (render) {
            frameRendered();
        }
    }

    @Override
    protected void releaseOutputBuffer(int index, long renderTimestampNs) {
        super.releaseOutputBuffer(index, renderTimestampNs);
        frameRendered();
    }

    /** The output surface's texture tells its frame listener, as the native side does on a new frame. */
    private void frameRendered() {
        if (outputSurface == null) {
            return;
        }
        SurfaceTexture texture = ((ShadowSurface) Shadow.extract(outputSurface)).getSurfaceTexture();
        if (texture == null) {
            return;
        }
        try {
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            post.invoke(null, new WeakReference<>(texture));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
