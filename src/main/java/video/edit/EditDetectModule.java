/*
 * Tracks face and body detection over the video being edited and tells EnhanceVideoActivity once
 * both flags are set. The two frame listeners post frame and error work to the activity's UI
 * thread, and each error callback sets its flag and releases a detector through DetectorManager.
 * DetectRunnable clears the body flag to restart that side, and updateDetectState compares the
 * flags to either finish or steer the shared detectors.
 */
package video.edit;

import android.util.Log;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

import app.asset.ThreadUtils;
import app.asset.UriUtils;
import app.callback3.MultiTaskRunnable2;
import app.callback3.PresetTask;
import app.contrast.TaskRunnable;
import app.decoder.VideoFrameDecoder;
import app.media.VideoDecoder;

import detect.DetectorManager;

import module.BaseModule;

public class EditDetectModule extends BaseModule {
    /**
     * -1 means not yet computed; after getProgressMax has run once the value is always positive.
     */
    public int cachedProgress = -1;
    public boolean started;
    public boolean ready;
    
    public int progress = 0;
    /**
     * Set by the face listener's onError; updateDetectState completes only when this and
     * bodyDetected are both true.
     */
    public boolean faceDetected;
    /**
     * Set by the body listener's onError and cleared by DetectRunnable on restart.
     */
    public boolean bodyDetected;

    /** Face detector callbacks; the tasks they post reach the module through outer. */
    public abstract class FaceDetectListener implements VideoFrameDecoder.FrameListener {
        public final EditDetectModule outer = EditDetectModule.this;
    }

    /** Body detector callbacks; the tasks they post reach the module through outer. */
    public abstract class BodyDetectListener implements VideoFrameDecoder.FrameListener {
        public final EditDetectModule outer = EditDetectModule.this;
    }
    
    public final VideoFrameDecoder.FrameListener faceListener = new FaceDetectListener() {
        @Override
        public void onStart() {
            Log.d("EditDetectModule", "face onDetectFailed: ");
        }
        
        @Override
        public void onFinish() {
        }
        
        @Override
        public void onProgress(int progress) {
        }
        
        @Override
        public void onFrame(long ptsUs) {
            if (!EditDetectModule.this.isReleased()) {
                EditDetectModule.this.activity.runOnUiThread(new MultiTaskRunnable2(this, ptsUs));
            }
        }
        
        @Override
        public void onError() {
            // The flag is set before the released check, so it is kept even after release, and
            // only the detector release and the UI post are skipped. The body listener below does
            // the same with its own flag.
            EditDetectModule.this.faceDetected = true;
            
            if (EditDetectModule.this.isReleased()) {
                return;
            }
            
            DetectorManager.releaseDetector(DetectorManager.bodyDetector);
            EditDetectModule.this.activity.runOnUiThread(new TaskRunnable(this));
        }
    };
    
    public final VideoFrameDecoder.FrameListener bodyListener = new BodyDetectListener() {
        @Override
        public void onStart() {
            Log.d("EditDetectModule", "body onDetectFailed: ");
        }
        
        @Override
        public void onFinish() {
        }
        
        @Override
        public void onProgress(int progress) {
        }
        
        @Override
        public void onFrame(long ptsUs) {
            if (!EditDetectModule.this.isReleased()) {
                EditDetectModule.this.activity.runOnUiThread(new MultiTaskRunnable2(this, ptsUs));
            }
        }
        
        @Override
        public void onError() {
            EditDetectModule.this.bodyDetected = true;
            
            if (EditDetectModule.this.isReleased()) {
                return;
            }
            
            DetectorManager.releaseDetector(DetectorManager.skinDetector);
            EditDetectModule.this.activity.runOnUiThread(new TaskRunnable(this));
        }
    };
    
    public EditDetectModule(EnhanceVideoActivity activity) {
        super(activity);
    }
    
    // 计算检测进度的最大值,不大于 0 时取 10
    public final int getProgressMax() {
        if (this.cachedProgress > 0) {
            return this.cachedProgress;
        }
        
        long duration = controller.getDuration();
        VideoDecoder player = controller.player;
        
        // At 30 fps, a duration of 5,000,000 gives 30 × min(5, 1) = 30, and 500,000 gives 30 × 0.5
        // = 15; a duration of 0 gives 0, so 10 is used.
        this.cachedProgress = (int) ((player != null ? player.getFrameRate() : -1) * Math.min(duration / 1e6f, 1));
        if (this.cachedProgress <= 0) {
            this.cachedProgress = 10;
        }
        
        return this.cachedProgress;
    }
    
    public final void configureDetector(int type, String path, int rotation, VideoFrameDecoder.FrameListener listener) {
        // For content or file URIs the detector is fetched by the activity's videoPath, not by the
        // path argument; a null detector leaves nothing set.
        if (UriUtils.isContentOrFileUri(path)) {
            VideoFrameDecoder detector = DetectorManager.getDetector(type, activity.videoPath);
            if (detector != null) {
                detector.rotation = rotation;
                detector.listener = listener;
            }
        } else {
            VideoFrameDecoder detector = DetectorManager.getDetector(type, path);
            if (detector != null) {
                detector.rotation = rotation;
                detector.listener = listener;
            }
        }
    }
    
    public void start() {
        if (this.started) {
            return;
        }
        
        // Set before queueing, so repeat calls return at once even before the reset task has run.
        this.started = true;
        
        // 执行RESET_TASK对应的Runnable
        ThreadUtils.runInBackground(PresetTask.RESET_TASK);
    }
    
    public final void resetDetect() {
        if (!DetectorManager.loadedFlag) {
            this.configureDetector(3, this.activity.videoPath, this.controller.getRotation(), null);
            DetectorManager.faceDetector.scheduleRelease();
        }
    }
    
    /**
     * The parameters shadow the fields of the same names, and both are read. Completion needs both
     * fields, and state is 0 only when the body field and the face argument are both false. With
     * all fields false, false arguments mark both detectors outputPending, while true arguments
     * schedule both for release.
     */
    public void updateDetectState(boolean faceDetected, boolean bodyDetected) {
        if (this.bodyDetected && this.faceDetected) {
            // detectDone is set before onDetectDone runs, so the activity already sees the flag
            // inside that call.
            this.activity.detectDone = true;
            this.activity.onDetectDone();
        } else {
            int state;
            if (!this.bodyDetected && !faceDetected) {
                state = 0;
            } else {
                state = 1;
            }
            
            VideoFrameDecoder detector;
            
            if ((detector = DetectorManager.bodyDetector) != null) {
                if (state == 0) {
                    detector.outputPending = true;
                } else if (!this.faceDetected) {
                    detector.scheduleRelease();
                }
            }
            
            if ((detector = DetectorManager.skinDetector) != null) {
                if (!bodyDetected) {
                    detector.outputPending = true;
                } else if (!this.bodyDetected) {
                    detector.scheduleRelease();
                }
            }
        }
    }
}
