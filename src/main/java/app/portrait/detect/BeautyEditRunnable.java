/*
 * Runs one of several beauty-edit actions chosen by a mode, so a single class can be posted to
 * either the UI thread or a background thread. Some modes chain: they save the project on the
 * current thread, then post another mode to the UI thread to finish the activity. Mode 5 builds
 * the face detection module and wires its views; the default shows a face-change notice.
 */
package app.portrait.detect;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.beauty.DrawerInitTask;
import app.beauty.FaceBeautyFilter;
import app.billing.Analytics;
import app.dialog4.ClickHandler;
import app.task3.GlobalFlags;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.IdGenerator;

public final class BeautyEditRunnable implements Runnable {
    public final int mode;
    public final BeautyEditActivity activity;

    public BeautyEditRunnable(BeautyEditActivity activity, int mode) {
        this.mode = mode;
        // Every branch assigns the same activity, so the mode affects only run.
        switch (mode) {
            case 1:
                this.activity = activity;
                    break;
            case 2:
                this.activity = activity;
                    break;
            case 3:
                this.activity = activity;
                    break;
            case 4:
                this.activity = activity;
                    break;
            case 5:
                this.activity = activity;
                    break;
            case 6:
                this.activity = activity;
                    break;
            case 7:
                this.activity = activity;
                    break;
            case 8:
                this.activity = activity;
                    break;
            default:
                this.activity = activity;
                    break;
        }
    }


    @Override
    public final void run() {
        switch (mode) {
case 0:
        activity.renderPreview(true);
        break;
case 1:
        activity.saveProject();
        // Only for projects not opened from history: sets the global flag and sends an analytics
        // event.
        if (!activity.fromHistory) {
            GlobalFlags.isDebug = true;
            Analytics.sendEvent("人像美颜_编辑页_返回", "2.8");
        }
        // Saving runs on whatever thread this was posted to; finishing is posted back to the UI
        // thread as mode 4.
        activity.runOnUiThread(new BeautyEditRunnable(activity, 4));
        break;
case 2:
        activity.showCustomTipIfNeeded();
        break;
case 3:
        // A failed save is logged and the finish step is never posted, so the activity stays open.
        try {
            activity.saveProject();
            activity.runOnUiThread(new BeautyEditRunnable(activity, 7));
        } catch (Exception e) {
            Log.e("BaseActivity", "onFinish: " + e);
        }
        break;
case 4:
        activity.finish();
        break;
case 5:
{
        // Removes the mask view, then creates a fresh detection module bound to the renderer, with
        // a newly generated id as its selection.
        activity.surfaceLayout.removeView(activity.surfaceMaskView);
        activity.setLoadingVisible(false);
        activity.ivMask3.setVisibility(View.VISIBLE);
        activity.faceLoading.setVisibility(View.VISIBLE);
        activity.paramApplier = new FaceDetectModule(activity);
        activity.paramApplier.presenter = activity.renderer;
        EditStatus.selectedFace = 0;
        activity.paramApplier.selectedIndex = IdGenerator.genId();
        activity.touchState.limitsEnabled = true;
        FaceBeautyFilter filter = activity.paramApplier.presenter.getBeautyFilter();
        int faceId = activity.paramApplier.selectedIndex;
        // Drawer setup for that id is posted to the filter's renderer; detectAll then gets a null
        // rectangle, whereas the click path passes the drawn one.
        DrawerInitTask task = new DrawerInitTask(filter, faceId, 0);
        filter.renderer.postEncode(task);
        activity.paramApplier.detectAll(null);
        // Multi-face button clicks and overlay rectangle selections now go to the new module.
        activity.multiFaceIv.setOnClickListener(new ClickHandler(activity.paramApplier));
        activity.getFaceOverlayView().setRectSelectListener(new FaceRectCallback(activity.paramApplier, 0));
        activity.getFaceOverlayView().setVisibility(View.VISIBLE);
        activity.getFaceOverlayView().setFace(true);
        activity.paramApplier.refreshFaceState();
}
break;
case 6:
        // Skipped when the activity is finishing or destroyed, since this mode runs after an ad
        // closes.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.renderPreview(true);
        }
        break;
case 7:
        activity.finish();
        break;
default:
        // The notice fills the main view; dismissing it clicks the multi-face button through the
        // callbacks.
        ChangeFaceNoticeView noticeView = new ChangeFaceNoticeView(activity);
        noticeView.setCallback(new BeautyEditCallbacks(activity, 2));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        activity.mainView.addView(noticeView, lp);
        break;
        }
    }
}
