/*
 * Queued task that closes the opener's camera device and clears the reference. It holds the
 * opener's lock, the same lock OpenCameraTask takes, so open and close cannot interleave.
 */
package app.camera.prefs;

import android.hardware.camera2.CameraDevice;

import camera.Camera2Opener;
import worker.TaskQueue;

import java.util.Objects;

public class CloseCameraTask extends TaskQueue.Task {
    public final Camera2Opener manager;

    public CloseCameraTask(Camera2Opener manager) {
        this.manager = manager;
    }

    @Override
    public Object execute() {
        synchronized (manager) {
            CameraDevice device = manager.cameraDevice;
            if (null != device) {
                device.close();
                manager.cameraDevice = null;
            }
            // Throws NullPointerException when callback is unset, which happens after the device
            // is already closed.
            Objects.requireNonNull(manager.callback);
        }
        return null;
    }
}
