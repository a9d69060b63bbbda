/*
 * Queued task that asks the system camera manager to open the opener's camera while holding the
 * opener's lock.
 */
package app.camera.prefs;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;

import camera.Camera2Opener;
import worker.TaskQueue;

public class OpenCameraTask extends TaskQueue.Task {

    public final Camera2Opener manager;
    public final Handler handler;

    public OpenCameraTask(Camera2Opener manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public Object execute() {
        synchronized (manager) {
            try {
                // Returns once the request is made. The opened device arrives later through
                // deviceStateCallback on the given handler, and access errors are only printed.
                manager.cameraManager.openCamera(manager.cameraId, manager.deviceStateCallback, handler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
