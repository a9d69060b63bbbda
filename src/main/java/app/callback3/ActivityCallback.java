/*
 * Bundles three constructor arguments into one object that can act as a result callback, dialog
 * confirm listener, photo-cut listener or pro-card consume callback, so several screens share one
 * class. Each constructor stores a fixed kind and keeps its arguments in first, second and third.
 * Each callback method casts those fields back to the types its matching constructor takes. Only
 * onConfirm looks at kind. onConsumed, onCutFinished and onResult assume the instance came from
 * the VideoTaskManager, MultiSelectAlbumActivity and GuideActivity constructors, and on any other
 * instance they fail with a ClassCastException at the first cast.
 */
package app.callback3;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.bean.Guide;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;
import app.billing.AlbumSession;
import app.billing.Analytics;
import app.dialog4.BaseDialog;
import app.dialog4.TwoButtonDialog;
import app.dialog4.DeletePromptDialog;
import app.dispatch2.DispatchTask;
import app.task4.TaskRunnable;
import app.callback4.ResultCallback;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;

import java.util.Iterator;
import java.util.List;

public final class ActivityCallback implements ResultCallback, BaseDialog.DialogListener, AlbumSession.PhotoSelectListener, ProCardManager.ConsumeCallback {
    /**
     * Set by the constructor: 0 guide video result, 1 draft delete, 2 album delete, 3 multi-select
     * cut, 4 export controller, 5 export panel, 6 video task consume. Only onConfirm branches on
     * it.
     */
    public final   int    kind;
    /**
     * The three constructor arguments in order, held as Object. Their real types depend on kind
     * and are restored by casts in the callback that matches that constructor.
     */
    public final Object first ;
    public final Object second  ;
    public final Object third  ;

    /**
     * Called when the pro card is consumed. It first posts an EnhanceVideoTask for the callback's
     * activity to the main thread. It then stores the returned string on the project and hands the
     * project and callback to the manager. A non-null callback must be an EnhanceVideoCallback, or
     * the cast fails.
     */
    @Override
    public void onConsumed(String wxt) {
        VideoTaskManager manager = (VideoTaskManager) this.first;
        VideoTaskManager.TaskCallback callback = (VideoTaskManager.TaskCallback) this.second;
        Project project = (Project) this.third;
        if (callback != null) {
            EnhanceVideoCallback videoCallback = (EnhanceVideoCallback) callback;
            // Mode 3 builds the task with 20 and every other mode with 0. A null callback skips
            // the post entirely, but the project is still dispatched below.
            switch (videoCallback.mode) {
                case 3: {
                    EnhanceVideoActivity activity = videoCallback.activity;
                    HandlerUtil.runOnMainDelayed(new EnhanceVideoTask(activity, 20), 0L);
                    break;
                }
                default: {
                    EnhanceVideoActivity activity2 = videoCallback.activity;
                    HandlerUtil.runOnMainDelayed(new EnhanceVideoTask(activity2, 0), 0L);
                    break;
                }
            }
        }
        // Stored before dispatchTask, so the dispatched project already carries the consumed
        // value.
        project.projectVideoEnhance.wxt = wxt;
        manager.dispatchTask(project, callback);
    }

    /**
     * Runs when cutting a selected photo finishes. The photo is recorded as handled in the shared
     * AlbumSession, every cut result in the list is released and the source bitmap is recycled.
     * Only after that is the activity told a photo was added. The list must not be null, and every
     * element must be a PhotoCutResult.
     */
    @Override
    public void onCutFinished(List list) {
        MultiSelectAlbumActivity activity = (MultiSelectAlbumActivity) this.first;
        Photo photo = (Photo) this.second;
        Bitmap bitmap = (Bitmap) this.third;
        AlbumSession.getInstance().handledPhotos.add(photo);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((PhotoCutResult) it.next()).release();
        }
        BitmapUtil.recycleBitmap(bitmap);
        activity.onPhotoAdded();
    }

    /**
     * Confirm button of the prompt dialogs, with the branch chosen by kind. Kinds 0, 3 and 6 have
     * no case of their own, so they would reach the default branch, whose casts expect the
     * export-panel constructor.
     */
    @Override
    public void onConfirm() {
        switch (this.kind) {
            case 1: {
                MainActivity activity = (MainActivity) this.first;
                BaseDialog dialog = (DeletePromptDialog) this.second;
                Project project = (Project) this.third;
                Analytics.logEvent("历史页_相册_更多_确认删除相册", "3.1");
                dialog.dismiss();
                activity.deleteDraft(project);
                return;
            }
            case 2: {
                AlbumDetailActivity activity = (AlbumDetailActivity) this.first;
                List list = (List) this.second;
                DeletePromptDialog dialog = (DeletePromptDialog) this.third;
                Analytics.logEvent("照片扫描_相册页_更多_删除", "3.1");
                // This branch does not dismiss the dialog itself. The dialog and the list go to a
                // TaskRunnable submitted to the shared thread pool, so the deletion runs off the
                // click handler.
                TaskRunnable task = new TaskRunnable(activity, list, dialog);
                HandlerUtil.threadPool.submit(task);
                return;
            }
            case 4: {
                // Kinds 4 and 5 differ only in who owns the export. In both, the dialog is
                // dismissed first and then export starts with the stored path.
                FaceAnimExportController controller = (FaceAnimExportController) this.first;
                BaseDialog dialog = (TwoButtonDialog) this.second;
                String path = (String) this.third;
                dialog.dismiss();
                controller.startExport(path);
                return;
            }
            default: {
                FaceAnimExportPanel panel = (FaceAnimExportPanel) this.first;
                BaseDialog dialog = (TwoButtonDialog) this.second;
                String outputPath = (String) this.third;
                dialog.dismiss();
                panel.startExport(outputPath);
                return;
            }
        }
    }

    /**
     * Receives the guide video's result, which must be a Boolean; a null result is passed on as
     * null. It posts a DispatchTask with the activity, flag, view and guide to the main thread, so
     * the UI work happens there.
     */
    @Override
    public void onResult(Object result) {
        GuideActivity activity = (GuideActivity) this.first;
        MutedVideoView videoView = (MutedVideoView) this.second;
        Guide guide = (Guide) this.third;
        Boolean success = (Boolean) result;
        HandlerUtil.runOnMainDelayed(new DispatchTask(activity,  success,  videoView, guide), 0L);
    }

    /**
     * Kind 0, served through onResult.
     */
    public ActivityCallback(GuideActivity activity, MutedVideoView videoView, Guide guide) {
        this.kind=0;
        this.first = activity;
        this.second = videoView;
        this.third = guide;
    }

    /**
     * Kind 1: confirm logs the event, closes the dialog and deletes the project as a draft.
     */
    public ActivityCallback(MainActivity activity, DeletePromptDialog dialog, Project project) {
        this.kind=1;
        this.first = activity;
        this.second = dialog;
        this.third = project;
    }

    /**
     * Kind 2: confirm deletes the listed items in the background.
     */
    public ActivityCallback(AlbumDetailActivity activity, List list, DeletePromptDialog dialog) {
        this.kind=2;
        this.first = activity;
        this.second = list;
        this.third = dialog;
    }

    /**
     * Kind 3, served through onCutFinished, which recycles this bitmap.
     */
    public ActivityCallback(MultiSelectAlbumActivity activity, Photo photo, Bitmap bitmap) {
        this.kind=3;
        this.first = activity;
        this.second = photo;
        this.third = bitmap;
    }

    /**
     * Kind 6, served through onConsumed. The callback may be null.
     */
    public ActivityCallback(VideoTaskManager manager, VideoTaskManager.TaskCallback callback, Project project) {
        this.kind=6;
        this.first = manager;
        this.second = callback;
        this.third = project;
    }

    /**
     * Kind 4: confirm starts export through the controller.
     */
    public ActivityCallback(FaceAnimExportController controller, TwoButtonDialog dialog, String path) {
        this.kind=4;
        this.first = controller;
        this.second = dialog;
        this.third = path;
    }

    /**
     * Kind 5, handled by the default branch of onConfirm.
     */
    public ActivityCallback(FaceAnimExportPanel panel, TwoButtonDialog dialog, String outputPath) {
        this.kind=5;
        this.first = panel;
        this.second = dialog;
        this.third = outputPath;
    }
}
