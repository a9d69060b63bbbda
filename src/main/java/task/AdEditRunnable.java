package task;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;

import java.util.List;

import app.album.listener.AlbumADLoadRunnable;
import app.callback4.SuccessCallback;
import app.facedetect.FaceDetectState;

/**
 * The album adjust screen's steps, chosen by kind: 0 reprocesses the cropped main bitmap on the pool
 * and reloads the edit view on the main thread, 1 applies the adjustments to the thumbnail and then
 * reports done, 2 shows the detected faces.
 */
public final class AdEditRunnable implements Runnable {
    public final int kind;
    public final AlbumADEditActivity activity;
    public final Object argument;

    public AdEditRunnable(AlbumADEditActivity activity, SuccessCallback callback) {
        this.kind = 0;
        this.activity = activity;
        this.argument = callback;
    }

    public AdEditRunnable(AlbumADEditActivity activity, AlbumADEditActivity.DoneCallback callback) {
        this.kind = 1;
        this.activity = activity;
        this.argument = callback;
    }

    public AdEditRunnable(AlbumADEditActivity activity, List faces) {
        this.kind = 2;
        this.activity = activity;
        this.argument = faces;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The denoised preview replaces the cached preview only for optimised projects.
                if (activity.projectAdjust.isOptimised) {
                    Bitmap bitmap = ImageEnhancer.denoiseSmart(ImageEditCache.getInstance().getMainBitmap(), false);
                    ImageEditCache.getInstance().setPreviewBitmap(bitmap);
                }
                HandlerUtil.runOnMainDelayed(new AlbumADLoadRunnable(activity, (SuccessCallback) argument), 0L);
                return;
            }
            case 1: {
                Bitmap bitmap = ImageEditCache.getInstance().getResultBitmap();
                // Without a result bitmap, or with a null filter output, the old thumbnail stays.
                if (bitmap != null) {
                    ProjectAdjust projectAdjust = activity.projectAdjust;
                    if (projectAdjust.isOptimised || projectAdjust.isFiltered) {
                        Bitmap adjusted = ImageEditCache.applyAdjustFilter(bitmap, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                        if (adjusted != null) {
                            ImageEditCache.getInstance().setThumbBitmap(adjusted);
                        }
                    }
                }
                ((AlbumADEditActivity.DoneCallback) argument).onDone();
                return;
            }
            default: {
                FaceDetectState state = FaceDetectState.INSTANCE;
                state.detected = false;
                state.failed = true;
                activity.showFaceRects((List) argument);
            }
        }
    }
}
