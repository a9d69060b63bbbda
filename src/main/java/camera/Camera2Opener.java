/*
 * Tracks one camera2 device through its state callback: onOpened records the device,
 * onDisconnected and onError close it and drop the record, and each event is then passed on to the
 * listener. cameraDevice is written only under this object's lock, in onOpened's block and in the
 * synchronized release.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.util.Log;

import androidx.annotation.NonNull;

import worker.TaskQueue;

/**
 * Opens and closes one camera2 device through OpenCameraTask and CloseCameraTask, which run on
 * taskQueue under this object's lock. cameraId must be set before the open task is queued.
 */
public class Camera2Opener extends CameraOpener {
    public final TaskQueue taskQueue;
    public final Listener callback;
    public String cameraId;
    public CameraDevice cameraDevice;

    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            synchronized (Camera2Opener.this) {
                cameraDevice = device;
            }
            // The listener is called after the lock is let go.
            callback.onOpened(device);
        }

        @Override
        public void onClosed(@NonNull CameraDevice device) {
            // Only forwards the event; cameraDevice keeps its value here.
            callback.onClosed();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            release(device);
            callback.onClosed();
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            Log.e("Camera2Opener", "camera " + device.getId() + " error " + error);
            release(device);
            callback.onError(error);
        }
    };

    public Camera2Opener(Context context, TaskQueue taskQueue, Listener callback) {
        super(context);
        this.taskQueue = taskQueue;
        this.callback = callback;
    }

    private synchronized void release(CameraDevice device) {
        device.close();
        // The field is cleared only if it still holds this device, so a late callback from an
        // older device leaves a newer one in place.
        if (cameraDevice == device) {
            cameraDevice = null;
        }
    }
}
