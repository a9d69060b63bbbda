// Stands for the device's native image decoder reading a file descriptor (Robolectric shadow), which Robolectric leaves out from Android 12: the descriptor's bytes are read as a stream and decoded as the stream decoder does.
package nativestubs;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

// Only in Robolectric's legacy graphics; native graphics keeps its own decoder.
@Implements(value = ImageDecoder.class, shadowPicker = ShadowDeviceImageDecoder.Picker.class)
public class ShadowDeviceImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowDeviceImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }
}
