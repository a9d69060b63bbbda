/*
 * Drives face and body detection over the edited video: it starts detectors through
 * DetectorManager, moves their ranges to a playhead time, stops them and tunes their output in
 * refreshDetect. Two frame listeners receive detector callbacks. Progress is written onto the
 * export controller of a BodyFaceStepListener and refreshed on the UI thread, while frames and
 * errors become runnables posted to the activity's UI thread. The faceDetected and bodyDetected
 * flags, set by the error callbacks, decide which detectors updateDetectTime and refreshDetect
 * still touch.
 */
package app.videoexport;

import android.util.Log;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.asset.ThreadUtils;
import app.asset.UriUtils;
import app.callback3.MultiTaskRunnable2;
import app.callback3.PresetTask;
import app.contrast.TaskRunnable;
import app.decoder.VideoFrameDecoder;
import detect.DetectorManager;

@SuppressWarnings("UnnecessaryLocalVariable")
public class FaceBodyDetectModule extends ActivityModule {
    public interface DetectListener {

    }

    /**
     * Caches the result of getMaxFaceCount; -1 means it has not been computed yet.
     */
    public int cachedFaceCount = -1;

    public boolean started;
    public boolean faceDetected;
    public boolean bodyDetected;

    public int progress = 0;

    /**
     * The callbacks cast this to BodyFaceStepListener, so it must be one of those or null.
     */
    public DetectListener listener;
    public boolean released;



    public FaceBodyDetectModule(VideoEditActivity activity) {
        super( activity);
    }

    @Override
    public void onShow() {
        started = true;
        ThreadUtils.runInBackground(PresetTask.RESET_TASK);
    }

    @Override
    public void onHide() {

    }

    /**
     * Computes once and then caches frame rate times the duration divided by one million, capped
     * at 1; 30 fps over 4,000,000 gives 30, and over 500,000 gives 15. A missing player, or any
     * result of zero or below, falls back to 10.
     */
    public final int getMaxFaceCount() {
        if (cachedFaceCount > 0)
            return cachedFaceCount;

        long videoDuration = controller.getDuration();
        // 固定最大缓存帧
        cachedFaceCount = (int) ((controller.player != null ? controller.player.getFrameRate() : -1)
                * Math.min(videoDuration / 1000000F, 1.0F));

        // 免得问题
        if (cachedFaceCount <= 0) {
            cachedFaceCount = 10;
        }
        return cachedFaceCount;
    }


    /**
     * Fetches the detector of type what from DetectorManager and gives it the rotation and
     * listener, leaving a null detector alone. For a content or file URI, the activity's video
     * path is passed instead of filePath.
     */
    public final void startDetect(int what, final String filePath, int rotation, final VideoFrameDecoder.FrameListener listener) {
        VideoFrameDecoder detector;
        if (UriUtils.isContentOrFileUri(filePath)) {
            detector = DetectorManager.getDetector(what, activity.videoPath);
            if (detector != null) {
                detector.rotation = rotation;
                detector.listener = listener;
            }

        } else {

            detector = DetectorManager.getDetector(what, filePath);
            if (detector != null) {
                detector.rotation = rotation;
                detector.listener = listener;
            }
        }
    }

    /**
     * Resets the finished flag of each existing detector and narrows it to the single timestamp.
     * The body detector is skipped once faceDetected is set, the skin detector once bodyDetected
     * is set, and the acne detector is moved whenever it exists.
     */
    public void updateDetectTime(long timestamp) {
        if (DetectorManager.bodyDetector != null && !faceDetected) {
            DetectorManager.bodyDetector.finished = false;
            DetectorManager.bodyDetector.setRange(timestamp, timestamp);
        }

        if (DetectorManager.skinDetector != null && !bodyDetected) {
            DetectorManager.skinDetector.finished = false;
            DetectorManager.skinDetector.seekRange(timestamp, timestamp);
        }


        if (DetectorManager.acneDetector != null) {
            DetectorManager.acneDetector.finished = false;
            DetectorManager.acneDetector.setRange(timestamp, timestamp);
        }
    }

    public void stopDetect() {
        if (DetectorManager.skinDetector != null) {
            DetectorManager.skinDetector.requestStop();
        }

        if (DetectorManager.bodyDetector != null) {
            DetectorManager.bodyDetector.requestStop();
        }

        if (DetectorManager.acneDetector != null) {
            DetectorManager.acneDetector.requestStop();
        }
    }

    /**
     * Acts only while DetectorManager.loadedFlag is false: it starts type 3 detection with no
     * listener, then schedules release of the face detector.
     */
    public final void startSceneDetect() {
        if (!DetectorManager.loadedFlag) {
            startDetect(3, activity.videoPath, controller.getRotation(), null);
            DetectorManager.faceDetector.scheduleRelease();
        }
    }

    /**
     * Returns at once when both flags are set. The body detector gets outputPending when neither
     * bodyDetected nor enableFaceDetect holds, and otherwise is scheduled for release unless
     * faceDetected is set. The skin detector follows enableBodyDetect and bodyDetected in the same
     * way.
     */
    public void refreshDetect(boolean enableFaceDetect, boolean enableBodyDetect) {
        if (faceDetected && bodyDetected) return;

        boolean enableDetect = bodyDetected || enableFaceDetect;
        if (DetectorManager.bodyDetector != null) {
            if (!enableDetect) {
                DetectorManager.bodyDetector.outputPending = true;
            } else if (!faceDetected) {
                DetectorManager.bodyDetector.scheduleRelease();
            }
        }
        if (DetectorManager.skinDetector != null) {

            if (!enableBodyDetect) {
                DetectorManager.skinDetector.outputPending = true;
            } else if (!bodyDetected) {
                DetectorManager.skinDetector.scheduleRelease();
            }
        }
    }

    /** Face detector callbacks; the tasks they post reach the module through outer. */
    public abstract class FaceDetectListener implements VideoFrameDecoder.FrameListener {
        public final FaceBodyDetectModule outer = FaceBodyDetectModule.this;
    }

    public final VideoFrameDecoder.FrameListener faceListener = new FaceDetectListener() {
        @Override
        public void onStart() {
            Log.d("EditDetectModule", "face onDetectFailed: ");
        }

        @Override
        public void onFinish() {
            if (listener != null) ((BodyFaceStepListener) listener).onFaceFinish();

        }

        // Stores the progress on the export controller and posts a ResetRunnable to refresh it on
        // the UI thread; this is skipped when no listener is set or the controller is invalid.
        @Override
        public void onProgress(final int progress) {
            if (listener != null) {
                BodyFaceStepListener stepListener = (BodyFaceStepListener) listener;
                if (!stepListener.controller.isInvalid()) {
                    EnhanceExportController exportController = stepListener.controller;
                    exportController.faceProgress = progress;
                    exportController.activity.runOnUiThread(new ResetRunnable(stepListener, 1));
                }
            }
        }

        @Override
        public void onFrame(long startTime) {
            if (isInvalid())
                return;
            activity.runOnUiThread(new MultiTaskRunnable2(this, startTime));
        }


        @Override
        public void onError() {
            // Set before the validity check so updateDetectTime and refreshDetect stop driving the
            // body detector even if the activity is already gone.
            faceDetected = true;
            if (isInvalid()) return;
            DetectorManager.releaseDetector(DetectorManager.bodyDetector);
            activity.runOnUiThread(new TaskRunnable(this));
        }
    };

    /** Body detector callbacks; the tasks they post reach the module through outer. */
    public abstract class DetectModuleHost implements VideoFrameDecoder.FrameListener {
        public final FaceBodyDetectModule outer = FaceBodyDetectModule.this;
    }

    public final class BodyDetectCallback extends DetectModuleHost {
        // Lets runnables outside this class reach the enclosing module
        FaceBodyDetectModule getModule() {
            return FaceBodyDetectModule.this;
        }

        @Override
        public void onStart() {
            Log.d("EditDetectModule", "body onDetectFailed: ");

        }

        @Override
        public void onFinish() {
            if (listener != null) {
                ((BodyFaceStepListener) listener).onBodyFinish();
            }
        }

        @Override
        public void onProgress(final int progress) {
            if (listener != null) {
                BodyFaceStepListener stepListener = (BodyFaceStepListener) listener;
                if (!stepListener.controller.isInvalid()) {
                    EnhanceExportController exportController = stepListener.controller;
                    // Same as the face listener, but writes bodyProgress and posts ResetRunnable
                    // kind 0.
                    exportController.bodyProgress = progress;
                    exportController.activity.runOnUiThread(new ResetRunnable(stepListener, 0));
                }
            }
        }

        @Override
        public void onFrame(long startTime) {
            if (isInvalid())
                return;
            activity.runOnUiThread(new MultiTaskRunnable2(this, startTime));
        }


        @Override
        public void onError() {
            // Mirrors the face error path: bodyDetected stops skin detector updates, the skin
            // detector is released, and ModuleTaskRunnable kind 0 later calls refreshDetect.
            bodyDetected = true;
            if (isInvalid()) return;
            DetectorManager.releaseDetector(DetectorManager.skinDetector);
            activity.runOnUiThread(new ModuleTaskRunnable(this));
        }
    }

    public final VideoFrameDecoder.FrameListener bodyListener = new BodyDetectCallback();

}
