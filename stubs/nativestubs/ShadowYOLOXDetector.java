// Stands for the native library yolox_detector behind com.weltetec.moledetect.YOLOXDetector (Robolectric shadow), a plain stand-in: nothing is loaded, and the detector finds nothing.
package nativestubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.weltetec.moledetect.YOLOXDetector", isInAndroidSdk = false)
public class ShadowYOLOXDetector {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean Init(byte[] YOLOX_NC400, byte[] YOLOX_PARAM) {
        return true;
    }

    @Implementation
    protected static void Release() {
    }

    @Implementation
    protected static Object Detect(Bitmap bitmap) {
        return NativeStandIns.emptyArray("com.weltetec.moledetect.DetectedObj");
    }
}
