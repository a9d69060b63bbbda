// Stands for the device codec's surfaces (Robolectric shadow), which ShadowMediaCodec leaves out: an encoder's createInputSurface hands out a Surface of its own (frames drawn on it reach no encoder), and a decoder that renders an output buffer to its SurfaceTexture-backed Surface has that texture report a frame, as the device does; no pixels are drawn.
package nativestubs;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

@Implements(MediaCodec.class)
public class ShadowEncoderSurfaceCodec extends ShadowMediaCodec {
    private Surface outputSurface;

    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }

    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
                                    Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        outputSurface = surface;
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
