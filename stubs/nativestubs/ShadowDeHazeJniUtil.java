// Stands for the native library dehaze behind com.prilaren.hotdl.jni.DeHazeJniUtil (Robolectric shadow), a plain stand-in: nothing is loaded, and dehazing returns its input bitmap.
package nativestubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.prilaren.hotdl.jni.DeHazeJniUtil", isInAndroidSdk = false)
public class ShadowDeHazeJniUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** A handle that is never 0, as a created app. */
    @Implementation
    protected static long nativeCreateApp(byte[] bArr, byte[] bArr2) {
        return 1L;
    }

    @Implementation
    protected static Bitmap nativeDehaze(long j, Bitmap bitmap) {
        return bitmap;
    }

    @Implementation
    protected static void nativeDestroyApp(long j) {
    }
}
