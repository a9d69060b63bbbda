// Stands for the native library glea4j behind com.prilaren.hotdl.gleffect.jni.RetouchJniUtil (Robolectric shadow), a plain stand-in: nothing is loaded, and the inpaint and edge ops leave their bitmaps as they are.
package nativestubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every method, the replaced static initializer included, has an empty body. As a result, init and
 * dispose keep no state, and smoothEdge and test, like the inpaint ops, write none of their
 * bitmaps.
 */
@Implements(className = "com.prilaren.hotdl.gleffect.jni.RetouchJniUtil", isInAndroidSdk = false)
public class ShadowRetouchJniUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void dispose() {
    }

    @Implementation
    protected static void init(int i2, int i3) {
    }

    @Implementation
    protected static void inpaintJFA(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
    }

    @Implementation
    protected static void inpaintJFA2(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
    }

    @Implementation
    protected static void inpaintPixmix(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
    }

    @Implementation
    protected static void inpaintPixmixScale(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4, int i2) {
    }

    @Implementation
    protected static void inpaintShiftmap(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
    }

    @Implementation
    protected static void smoothEdge(Bitmap bitmap, Bitmap bitmap2, int i2, int i3, int i4, int i5) {
    }

    @Implementation
    protected static void test(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3) {
    }
}
