package app.camera.prefs;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;

import app.tasks.TaskExecutor;

public class OpenCameraTask extends TaskExecutor.Task {

    public final CameraManager2 manager;
    public final Handler handler;

    public OpenCameraTask(CameraManager2 manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object execute() {
        // Same lock as CloseCameraTask, so open and close never overlap. The device itself arrives
        // later through deviceStateCallback on handler.
        synchronized (manager) {
            try {
                manager.cameraManager.openCamera(manager.cameraId, manager.deviceStateCallback, handler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
