package app.camera.prefs;

import android.hardware.camera2.CameraDevice;

import app.tasks.TaskExecutor;

import java.util.Objects;

public class CloseCameraTask extends TaskExecutor.Task {
    public final CameraManager2 manager;

    public CloseCameraTask(CameraManager2 manager) {
        this.manager = manager;
    }

    @Override
    public Object execute() {
        // Same lock as OpenCameraTask. Setting cameraDevice to null after closing makes a second
        // close do nothing.
        synchronized (manager) {
            CameraDevice device = manager.cameraDevice;
            if (null != device) {
                device.close();
                manager.cameraDevice = null;
            }
            Objects.requireNonNull(manager.callback);
        }
        return null;
    }
}
