// Stands for the native side of com.prilaren.utils.EncryptShaderUtil (Robolectric shadow), a plain stand-in that decodes nothing: the data comes back as it was given.
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.prilaren.utils.EncryptShaderUtil", isInAndroidSdk = false)
public class ShadowEncryptShaderUtil {
    @Implementation
    protected static byte[] decryptPictureData(byte[] buff) {
        return buff;
    }
}
