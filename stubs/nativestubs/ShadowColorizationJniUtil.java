// Stands for the native side of com.prilaren.utils.ColorizationJniUtil (Robolectric shadow), a plain stand-in: colorizing leaves src as it is, and gray copies src to dst.
package nativestubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.prilaren.utils.ColorizationJniUtil", isInAndroidSdk = false)
public class ShadowColorizationJniUtil {
    @Implementation
    protected static void nativeServerColorize(Bitmap src, Bitmap colorMask, Bitmap gray) {
    }

    @Implementation
    protected static void nativeColorize(Bitmap src, Bitmap colorMask, byte[] inferenceMnn, boolean cpuForwardType) {
    }

    @Implementation
    protected static void nativeFixColor(Bitmap src, Bitmap colorMask, Bitmap gray) {
    }

    @Implementation
    protected static void nativeGray(Bitmap src, Bitmap dst) {
        NativeStandIns.copy(src, dst);
    }
}
