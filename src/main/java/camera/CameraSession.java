/*
 * start reads the camera's characteristics, takes the preview and picture sizes from
 * surfaceHelper, builds the preview surface and a JPEG ImageReader, and asks for a session with
 * both. onConfigured stores the session and starts the repeating preview, whose results feed
 * focusCallback. State codes posted through sendState or dispatch reach handleState on the
 * handler, which ignores them until both the device and the session are set. Captured JPEGs come
 * back through onImageAvailable as copied bytes. The reader, session and capture callbacks are all
 * given the same handler.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.camera.prefs.BaseCameraSession;
import app.camera.prefs.CameraPrefs;
import callback.CameraCallback;

/**
 * The capture session of an opened camera: a repeating preview into the screen's texture with
 * continuous focus, and still JPEG captures into imageReader. Requests arrive as state codes on
 * the handler: STATE_PREVIEW restarts the preview (after a capture), STATE_CAPTURE takes a picture.
 */
public class CameraSession extends BaseCameraSession {
    public static final int STATE_PREVIEW = 7;
    public static final int STATE_CAPTURE = 8;

    public final Handler handler;
    public final CameraSurfaceHelper surfaceHelper;
    public ImageReader imageReader;
    public Surface previewSurface;
    public CameraCallback callback;
    public Size pictureSize;
    /**
     * -1 matches no autofocus state, so the first result that carries one is always reported.
     */
    public int lastAfState = -1;

    public final CameraCaptureSession.CaptureCallback focusCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // afState is unboxed for the comparison, so only a change is reported and repeated
            // results with the same state stay silent.
            if (afState != null && afState != lastAfState) {
                lastAfState = afState;
                if (callback != null) {
                    callback.onAfStateChanged(afState);
                }
            }
        }
    };

    public CameraSession(Context context, Handler handler, CameraSurfaceHelper surfaceHelper) {
        super(context, new CameraPrefs(context));
        this.handler = handler;
        this.surfaceHelper = surfaceHelper;
    }

    /**
     * Starts a session on device that previews into texture; callback hears the preview size at
     * once, and focus changes and captured frames later.
     */
    public void start(CameraDevice device, SurfaceTexture texture, CameraCallback callback) {
        this.cameraDevice = device;
        this.callback = callback;
        try {
            CameraManager manager = (CameraManager) context.getSystemService("camera");
            characteristics = manager.getCameraCharacteristics(device.getId());
        } catch (CameraAccessException | IllegalArgumentException e) {
            Log.e(tag, "read characteristics error:" + e.getMessage());
            // Returns before any surface, reader or session is made; cameraDevice and callback are
            // already set.
            return;
        }
        Size preview = surfaceHelper.choosePreviewSize(characteristics);
        pictureSize = surfaceHelper.choosePictureSize(characteristics);
        texture.setDefaultBufferSize(preview.getWidth(), preview.getHeight());
        previewSurface = new Surface(texture);
        // The reader holds at most two images at once, which works because onImageAvailable closes
        // each one it takes.
        imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(this::onImageAvailable, handler);
        // The sensor's sizes are landscape; the screen is upright, so width and height swap.
        callback.onPreviewSizeChanged(preview.getHeight(), preview.getWidth());
        try {
            // Both surfaces must belong to the session, because the preview request targets
            // previewSurface and takePicture's request targets the reader's surface.
            device.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // handleState drops requests until this is set.
                    captureSession = session;
                    startPreview();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(tag, "configure capture session failed");
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(tag, "create capture session error:" + e.getMessage());
        }
    }

    /** Posts state code what to the handler; the two arguments are not used by these codes. */
    public void sendState(int what, Object arg1, Object arg2) {
        // Runs later on the handler's thread, in order with the session and reader callbacks
        // posted there.
        handler.post(() -> handleState(what));
    }

    public void dispatch(int what, int arg, Object obj) {
        handler.post(() -> handleState(what));
    }

    public void handleState(int what) {
        // A request that comes before start has finished, or while the device or the session is
        // unset, is dropped.
        if (cameraDevice == null || captureSession == null) {
            return;
        }
        if (what == STATE_PREVIEW) {
            startPreview();
        } else if (what == STATE_CAPTURE) {
            takePicture();
        }
    }

    public void startPreview() {
        CaptureRequest.Builder builder = createRequest(CameraDevice.TEMPLATE_PREVIEW, previewSurface);
        // A null builder ends the call with no request sent.
        if (builder == null) {
            return;
        }
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        // focusCallback sees every preview result, and this is how autofocus changes reach the
        // callback.
        sendRepeatingRequest(builder.build(), focusCallback, handler);
    }

    public void takePicture() {
        CaptureRequest.Builder builder = createRequest(CameraDevice.TEMPLATE_STILL_CAPTURE, imageReader.getSurface());
        if (builder == null) {
            return;
        }
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // The JPEG is tagged with the sensor's orientation, for example 270 for a sensor mounted
        // at 270, and 90 when the camera does not report one.
        builder.set(CaptureRequest.JPEG_ORIENTATION, orientation == null ? 90 : orientation);
        // No capture callback is given, so the picture arrives only as an image in imageReader.
        sendCaptureRequest(builder.build(), null, handler);
    }

    public void onImageAvailable(ImageReader reader) {
        // Takes the newest queued image and closes any older ones; the result is null when none is
        // waiting.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        byte[] data;
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            // A JPEG image has one plane holding the compressed bytes, and remaining() gives their
            // length.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            data = new byte[buffer.remaining()];
            buffer.get(data);
        } finally {
            // Closing in finally returns the buffer to the reader even if the copy throws;
            // otherwise the reader would stop after two images.
            image.close();
        }
        if (callback != null) {
            // The bytes, width and height were all taken before the close, so the callback never
            // touches the closed image.
            callback.onPictureTaken(data, width, height);
        }
    }
}
