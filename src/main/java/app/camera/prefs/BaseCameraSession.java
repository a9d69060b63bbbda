/*
 * Holds the camera device, capture session and characteristics for one camera session, and wraps
 * building and sending capture requests so camera errors are logged or printed instead of thrown.
 * Callers must assign cameraDevice before createRequest and captureSession before either send
 * method, because the constructor sets only the context and the state callback.
 */
package app.camera.prefs;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import app.logging.ClassLogger;

public abstract class BaseCameraSession {
    public final String tag = ClassLogger.getTag(BaseCameraSession.class);
    public CameraCharacteristics characteristics;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CameraPrefs stateCallback;
    public Context context;

    public BaseCameraSession(Context context, CameraPrefs stateCallback) {
        this.stateCallback = stateCallback;
        this.context = context;
    }

    /**
     * Builds a request from the given template and adds target as an output. Returns null when the
     * device is closed or cannot be accessed, so callers must check the result.
     */
    public CaptureRequest.Builder createRequest(int template, Surface target) {
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(template);
            builder.addTarget(target);
            return builder;
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Submits one capture. Any exception, including a NullPointerException from an unset
     * captureSession, is logged under tag and swallowed, so the caller gets no signal of failure.
     */
    public void sendCaptureRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        try {
            captureSession.capture(request, callback, handler);
        } catch (Exception e) {
            Log.e(tag, "send capture request error:" + e.getMessage());
        }
    }

    /**
     * Uses the same error handling as sendCaptureRequest. The new repeating request replaces any
     * earlier one on the session.
     */
    public void sendRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        try {
            captureSession.setRepeatingRequest(request, callback, handler);
        } catch (Exception e) {
            Log.e(tag, "send repeating request error:" + e.getMessage());
        }
    }
}
