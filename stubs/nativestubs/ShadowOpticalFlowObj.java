// Stands for the native optical-flow library behind com.weltetec.offrame.player.opticalflow.OpticalFlowObj (Robolectric shadow), a plain stand-in: frames are taken but never make valid data, so no flow is computed.
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.weltetec.offrame.player.opticalflow.OpticalFlowObj", isInAndroidSdk = false)
public class ShadowOpticalFlowObj {
    @Implementation
    protected Object nCalcOpticalFlow(long handle) {
        return null;
    }

    @Implementation
    protected boolean nCheckDataVaild(long handle) {
        return false;
    }

    @Implementation
    protected void nSetYData(long handle, byte[] yData, int width, int height, boolean flipX, boolean flipY) {
    }

    @Implementation
    protected void nativeDestroy(long handle) {
    }

    /** A handle that is never 0 or -1, as an initialised one. */
    @Implementation
    protected long nativeInit() {
        return 1L;
    }
}
