package camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

/**
 * Holds the system camera service for a screen that opens a camera, and the listener that hears
 * when the device opens or goes away.
 */
public abstract class CameraOpener {
    public final Context context;
    public final CameraManager cameraManager;

    public CameraOpener(Context context) {
        this.context = context;
        // "camera" is Context.CAMERA_SERVICE.
        this.cameraManager = (CameraManager) context.getSystemService("camera");
    }

    /** Device events, on the handler the device was opened with. Each has an empty default. */
    public interface Listener {
        default void onOpened(CameraDevice device) {
        }

        default void onClosed() {
        }

        default void onError(int error) {
        }
    }
}
