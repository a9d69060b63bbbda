// Stands for the device's EGL window surfaces (Robolectric shadow over its EGL14 stand-in): a buffer swapped onto a codec's input surface reaches that codec, stamped with the time eglPresentationTimeANDROID set on it.
package nativestubs;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

@Implements(EGL14.class)
public class ShadowEncoderEgl extends ShadowEGL14 {
    /** Each window surface's native window; the stand-in's surfaces share one handle, so they are told apart by identity. */
    private static final Map<EGLSurface, Object> WINDOWS = Collections.synchronizedMap(new IdentityHashMap<>());
    /** The presentation time (ns) last set on each surface. */
    static final Map<EGLSurface, Long> TIMES = Collections.synchronizedMap(new IdentityHashMap<>());

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                       int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
        WINDOWS.put(surface, window);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Object window = WINDOWS.get(surface);
        if (window != null) {
            Long time = TIMES.get(surface);
            ShadowEncoderSurfaceCodec.frameSwapped(window, time == null ? 0L : time);
        }
        return true;
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        WINDOWS.remove(surface);
        TIMES.remove(surface);
        return true;
    }
}
