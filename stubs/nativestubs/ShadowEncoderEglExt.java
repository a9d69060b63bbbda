// Stands for the device's EGLExt (Robolectric shadow): eglPresentationTimeANDROID stamps the next buffer swapped on a surface.
package nativestubs;

import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EGLExt.class)
public class ShadowEncoderEglExt {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
        ShadowEncoderEgl.TIMES.put(surface, nsecs);
        return true;
    }
}
