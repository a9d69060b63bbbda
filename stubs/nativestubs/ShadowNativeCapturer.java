// Stands for the native crash catcher behind com.prilaren.capturer.core.NativeCapturer (Robolectric shadow), a plain stand-in that catches nothing.
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.prilaren.capturer.core.NativeCapturer", isInAndroidSdk = false)
public class ShadowNativeCapturer {
    @Implementation
    protected void init() {
    }

    @Implementation
    protected void crash() {
    }
}
