/*
 * Adapts MainActivity to several listener interfaces: zip progress becomes a progress value on the
 * share screen, a loaded share list is stored on the activity, settings and refresh requests are
 * forwarded, and a loaded animation list is filtered and handed to the UI thread. The mode given
 * at construction matters only in onResult. There, mode 0 and every other mode post the filtered
 * list with different task codes. In the other methods that switch on mode, every branch performs
 * the same single action.
 */
package app.callback3;

import app.callback4.ResultCallback;
import app.dialog4.ActionDialog;
import app.dialog4.ChoiceDialog;
import app.dialog4.ExportDialog;
import app.dialog4.LoadingDialog;
import app.task3.GlobalFlags;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.ZipUtil;

import java.util.ArrayList;
import java.util.List;

public final class ActivityCallback2 implements ResultCallback, ExportDialog.Callback, ActionDialog.Callback, ShareManager.ShareListCallback, LoadingDialog.Listener, ChoiceDialog.Callback, ZipUtil.ZipProgressListener {
    public final MainActivity activity;
    /**
     * Selects the onResult variant: 0 posts MainActivityTask with code 0, and any other value
     * posts it with code 1.
     */
    public final int mode;
    public ActivityCallback2(MainActivity activity, int mode) {
        this.mode = mode;
        {
            this.activity = activity;
        }
    }
    @Override
    public void onProgress(float progress) {
        switch (mode) {
            default:{
                BaseShareActivity activity = this.activity;
                activity.updateProgress((int) (progress * 30.0f + 30.0f));
            }
        }
    }
    @Override
    public void onShareListLoaded(List items) {
        BaseShareActivity activity = this.activity;
        // Stores the list reference itself, unfiltered and uncopied.
        activity.shareList = items;
    }
    @Override
    public void onOpenSettings() {
        switch (mode) {
            case 5: {
                MainActivity activity = this.activity;
                PermissionHelper.openAppSettings(activity);
                break;
            }
            default: {
                MainActivity activity = this.activity;
                PermissionHelper.openAppSettings(activity);
            }
            break;
        }
    }
    @Override
    public void onRefresh() {
        switch (mode) {
            default:{
                MainActivity activity = this.activity;
                activity.checkAndDownloadModels();
            }
        }
    }
    @Override
    public void onResult(Object items) {
        switch (mode) {
            case 0:{
                MainActivity activity = this.activity;
                // The cast assumes the result is a list of FaceAnim; any other type throws
                // ClassCastException here or in the loop.
                List list = (List) items;
                List<FaceAnim> result = new ArrayList<>();
                // copyrighted animations are only listed when the global flag allows them
                for(FaceAnim anim : (List<FaceAnim>) list) {
                    if (anim.hasCopyright() && !GlobalFlags.isInternal) continue;
                    else result.add(anim);
                }
                // The filtered list is built on the calling thread, and only the UI update is
                // posted, with 0 passed as the task's mode.
                activity.runOnUiThread(new MainActivityTask(activity, result, 0));
                break;
            }
            default:{
                MainActivity activity = this.activity;
                List list = (List) items;
                List<FaceAnim> result = new ArrayList<>();
                for(FaceAnim anim : (List<FaceAnim>) list) {
                    if (anim.hasCopyright() && !GlobalFlags.isInternal) continue;
                    else result.add(anim);
                }
                // Filtering is the same as in mode 0; only the task code 1 differs.
                activity.runOnUiThread(new MainActivityTask(activity, result, 1));
            }
        }
    }
    @Override
    public void onClick() {
        switch (mode) {
            default:{
                AppUtil.moveToAppStore();
            }
        }
    }
}
