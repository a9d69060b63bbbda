/*
 * One object serves three listener interfaces, and each method casts target to a different type.
 * onProceed expects EnhanceEditActivity, onFinish expects MergeFilter, and onSuccess expects
 * DeHazeActivity. Only the method that matches the constructor used may be called; any other
 * throws ClassCastException. value carries the int each path needs: the argument to
 * startCustomServerTask, a texture id, or a tab index.
 */
package app.beauty3;

import android.util.Log;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;

import app.callback4.SuccessCallback;
import app.enhance.dialog.PreProcessTipsDialog;
import app.gfx.GlFilter;
import app.panel.DehazePanel;

public final class FilterCallback implements GlFilter.FinishListener, SuccessCallback, PreProcessTipsDialog.ProceedCallback {

    public final Object target;
    public final int value;
    @Override
    public void onProceed() {
        EnhanceEditActivity activity = (EnhanceEditActivity) this.target;
        int i = this.value;
        activity.startCustomServerTask(i);
    }
    @Override
    public void onFinish(int textureId) {
        MergeFilter filter = (MergeFilter) this.target;
        int value = this.value;
        // Deletes the old face texture only when the new id differs. Otherwise, delivering the
        // same id twice would free the texture about to be stored.
        if (textureId != filter.faceTexture) {
            filter.deleteTexture(filter.faceTexture);
        }
        filter.faceTexture = textureId;
        Log.e("BaseAutoBeautyFilter", "evenEffect: " + filter.faceTexture + " " + value);
    }
    @Override
    public void onSuccess() {
        DeHazeActivity activity = (DeHazeActivity) this.target;
        int i = this.value;
        // Shows the result and caches it, then syncs the tab index into both the panel and the
        // activity, and only then re-renders the contrast view.
        activity.binding.contrastView.updateResultBitmap(activity.resultBitmap, true, true, false, false);
        DeHazeBitmapCache.getInstance().setBitmapThree(activity.resultBitmap);
        DehazePanel panel = activity.getDehazePanel();
        panel.selectedTab = i;
        panel.updateTabSelection();

        activity.refreshViews();
        activity.selectedTab = i;
        activity.binding.contrastView.requestRender();
    }

    public FilterCallback(DeHazeActivity target, int value) {
        this.target = target;
        this.value = value;
    }

    public FilterCallback(EnhanceEditActivity target, int value) {
        this.target = target;
        this.value = value;
    }

    public FilterCallback(MergeFilter target, int value) {
        this.target = target;
        this.value = value;
    }
}
