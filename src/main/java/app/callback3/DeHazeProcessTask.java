/*
 * Runs dehazing in two steps chosen by kind. Kind 0 loads two model files from assets, creates a
 * native dehaze instance, dehazes one bitmap with it, destroys the instance and posts a kind 1
 * copy of itself to the main thread. Kind 1 hides the loading state and dialogs, shows the result
 * for the mode in the contrast view, caches it, selects the tab, refreshes the UI and calls the
 * success callback if there is one. The two steps share state only through the activity's bitmap
 * fields.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.callback4.SuccessCallback;
import com.prilaren.hotdl.jni.DeHazeJniUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.util.Objects;

public final class DeHazeProcessTask implements Runnable {
    public final int kind;
    public final DeHazeActivity activity;
    public final int mode;
    public final SuccessCallback callback;
    public DeHazeProcessTask(DeHazeActivity activity, int mode, SuccessCallback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
    }
@Override
public final void run() {
    switch (kind) {
    case 0:{DeHazeActivity dehazeActivity = activity;
        int mode = this.mode;
        SuccessCallback callback = this.callback;
        Objects.requireNonNull(dehazeActivity);
        String getdPath1 = "dehazemodel/7bb4e8548d813cd8.dat";
        EncryptShaderUtil shaderUtil1 = EncryptShaderUtil.instance;
        byte[] binFromAsset1 = shaderUtil1.getBinFromAsset(getdPath1);
        String getdPath2 = "dehazemodel/dd7552e26817cec7.dat";
        EncryptShaderUtil shaderUtil2 = EncryptShaderUtil.instance;
        long hApp = DeHazeJniUtil.nativeCreateApp(binFromAsset1,  shaderUtil2.getBinFromAsset(getdPath2));
        // mode 1 dehazes the original, any other mode dehazes the first result again
        if (mode == 1) {
            dehazeActivity.dehazedBitmap = DeHazeJniUtil.nativeDehaze(hApp, dehazeActivity.originBitmap);
        } else {
            // Modes other than 1 read dehazedBitmap, so a mode 1 pass must have filled it first.
            dehazeActivity.strongDehazedBitmap = DeHazeJniUtil.nativeDehaze(hApp, dehazeActivity.dehazedBitmap);
        }
        // The native instance is created and destroyed within each pass; only the bitmaps outlive
        // it.
        DeHazeJniUtil.nativeDestroyApp(hApp);
        HandlerUtil.runOnMainDelayed(new DeHazeProcessTask(dehazeActivity, mode, callback,1), 0L);
        return;}
    default:{DeHazeActivity dehazeActivity = activity;
        int mode = this.mode;
        SuccessCallback callback = this.callback;
        // If the activity was released in the meantime, no view is touched and the callback is not
        // called.
        if (!dehazeActivity.released) {
            dehazeActivity.updateLoadingState(false, true);
            dehazeActivity.getProgressDialog().dismiss();
            dehazeActivity.getLoadingDialog().dismiss();
            // Mode 1 fills the second cache slot and other modes fill the third, matching the
            // bitmap field that kind 0 wrote.
            if (mode == 1) {
                dehazeActivity.binding.contrastView.updateResultBitmap(dehazeActivity.dehazedBitmap, true, true, false, false);
                DeHazeBitmapCache.getInstance().setBitmapTwo(dehazeActivity.dehazedBitmap);
            } else {
                dehazeActivity.binding.contrastView.updateResultBitmap(dehazeActivity.strongDehazedBitmap, true, true, false, false);
                DeHazeBitmapCache.getInstance().setBitmapThree(dehazeActivity.strongDehazedBitmap);
            }
            dehazeActivity.selectTab(mode);
            dehazeActivity.updateUi();
            if (callback != null) {
                callback.onSuccess();
            }
        }
        return;}}
}
}
