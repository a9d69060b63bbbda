/*
 * Logs its creation and holds the system camera service, looked up by the "camera" service name,
 * for other code to share.
 */
package app.camera.prefs;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import app.logging.ClassLogger;

public class CameraServiceHolder {
    public CameraManager cameraManager;

    public abstract static class CameraServiceBase {
    }

    public CameraServiceHolder(Context context) {
        ClassLogger.log(CameraServiceHolder.class);
        this.cameraManager = (CameraManager) context.getSystemService("camera");
    }
}
