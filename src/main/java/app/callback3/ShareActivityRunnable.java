/*
 * Runs one ShareActivity step, picked by action: saving or sharing the result, uploading for an
 * album share, closing dialogs, or setting up the video preview. Video setup is a chain. Action 10
 * creates the player and view, posts action 11 to size and link them, and submits action 12 to the
 * thread pool. Action 12 waits for the player to start, seeks, and posts action 13, which the
 * default case handles. Most UI steps first check that the activity is not finishing or destroyed,
 * because they run after delays or after background work.
 */
package app.callback3;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.dialog4.LoadingDialog;
import app.gfx.RenderUtils;
import app.gl2.LooperVideoTextureView;
import app.task3.ShareCodeManager;
import app.util2.AppUtils;
import app.video.VideoPlayer;

import com.welnolix.perfectme.util.BitmapUtil;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class ShareActivityRunnable implements Runnable {
    public final ShareActivity activity;
    public final int action;

    public ShareActivityRunnable(final ShareActivity activity, final int action) {
        this.action = action;
        // The only case is default, so every action stores the activity.
        switch (action) {
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 11: {
                final ShareActivity activity = this.activity;
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The video rect starts as the container's size and is adjusted by
                // AppUtils.cropToFill for a 720x1280 frame. rlVideo and videoView then share the
                // same centered params.
                RectF rectF = new RectF(0.0f, 0.0f, activity.binding.videoContainer.getWidth(), activity.binding.videoContainer.getHeight());
                AppUtils.cropToFill(rectF, 720.0f, 1280.0f);
                params.width = (int)rectF.width();
                params.height = (int)rectF.height();
                Log.e("ShareActivity", "initVideo: " + params.width + "  " + params.height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                activity.binding.rlVideo.setLayoutParams(params);
                activity.videoView.setLayoutParams(params);
                // Connect the player and the GL view as renderer and target
                final VideoPlayer player = activity.videoPlayer;
                final LooperVideoTextureView view = activity.videoView;
                // The player and the view are linked both ways: the view is the player's renderer
                // and view, and the player is the view's renderer.
                player.renderer = view;
                view.setRenderer(player);
                player.view = view;
                activity.binding.rlVideo.addView(activity.videoView);
                activity.videoViewAdded = true;
                break;
            }
            case 12: {
                final ShareActivity activity2 = this.activity;
                // Wait until the player has been initialized
                while (!activity2.videoPlayer.initialized) {}
                try {
                    // The player waits a further 300 ms after it starts, before seeking. An
                    // interrupt is only logged.
                    Thread.sleep(300L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity2.videoPlayer.seek(0L, activity2.getDuration());
                // Action 13 is posted back to the main thread, where the default case shows the
                // video container.
                HandlerUtil.runOnMainDelayed(new ShareActivityRunnable(activity2, 13), 0L);
                break;
            }
            // Handles action 13 and any other action that is not listed, with the same effect as
            // action 6.
            default: {
                final ShareActivity activity3 = this.activity;
                if (!activity3.isDestroyed() && !activity3.isFinishing()) {
                    activity3.binding.videoContainer.setVisibility(View.VISIBLE);
                    activity3.binding.ivPreview.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            }
            case 10: {
                final ShareActivity activity4 = this.activity;
                if (!activity4.isDestroyed() && !activity4.isFinishing()) {
                    activity4.binding.videoContainer.setVisibility(View.VISIBLE);
                    (activity4.videoPlayer = new VideoPlayer(activity4)).listener = activity4;
                    activity4.videoView = new LooperVideoTextureView(activity4);
                    // Sizing is posted to the container and not done here, so action 11 reads the
                    // container's width and height later, from the main queue.
                    activity4.binding.videoContainer.post(new ShareActivityRunnable(activity4, 11));
                    ShareActivityRunnable obj = new ShareActivityRunnable(activity4, 12);
                    HandlerUtil.threadPool.submit(obj);
                    break;
                }
                break;
            }
            case 9: {
                final ShareActivity activity5 = this.activity;
                if (!activity5.isFinishing() && !activity5.isDestroyed()) {
                    // The upload dialog is closed, the progress dialog is closed if it is showing,
                    // and then the link for the current share code is shared.
                    activity5.getUploadDialog().dismiss();
                    if (activity5.getProgressDialog().isShowing()) {
                        activity5.getProgressDialog().dismiss();
                    }
                    ShareManager.getInstance().shareLink(activity5, ShareCodeManager.currentShareCode);
                    break;
                }
                break;
            }
            case 8: {
                final ShareActivity activity6 = this.activity;
                if (!activity6.isFinishing() && !activity6.isDestroyed()) {
                    if (activity6.getSaveDialog().isShowing()) {
                        activity6.getSaveDialog().dismiss();
                    }
                    // shareAfterSave decides whether a finished save goes on to sharing or just
                    // shows the save result.
                    if (activity6.shareAfterSave) {
                        activity6.startShare();
                        break;
                    }
                    activity6.showSaveResult();
                    break;
                }
                break;
            }
            case 7: {
                final ShareActivity activity7 = this.activity;
                if (activity7.loadingDialog == null) {
                    // The loading dialog is created once, with ShareCallbacks action 5, and reused
                    // on later calls.
                    activity7.loadingDialog = new LoadingDialog(activity7, new ShareCallbacks(activity7, 5));
                }
                activity7.loadingDialog.show();
                break;
            }
            case 6: {
                final ShareActivity activity8 = this.activity;
                if (!activity8.isDestroyed() && !activity8.isFinishing()) {
                    activity8.binding.videoContainer.setVisibility(View.VISIBLE);
                    activity8.binding.ivPreview.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            }
            case 5: {
                final ShareActivity activity9 = this.activity;
                if (!activity9.isFinishing() && !activity9.isDestroyed()) {
                    activity9.binding.ivPreview.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
            }
            case 4: {
                final ShareActivity activity10 = this.activity;
                activity10.showSaveResult();
                break;
            }
            case 3: {
                // loadingView may be null, and then nothing happens.
                final View loadingView = this.activity.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    break;
                }
                break;
            }
            case 2: {
                final ShareActivity activity11 = this.activity;
                // Nothing is done once the activity is marked stopped.
                if (activity11.stopped) {
                    break;
                }
                if (activity11.project == null) {
                    // If there is no project, a Project of type 7 is created, and its id forms the
                    // upload path.
                    activity11.project = new Project(7);
                }
                final AlbumPhoto e = new AlbumPhoto();
                // The album holds one photo, whose path is resolved from RenderUtils.contentUri.
                e.editPath = BitmapUtil.getImagePath(activity11, RenderUtils.contentUri);
                final ArrayList<AlbumPhoto> list = new ArrayList<AlbumPhoto>();
                list.add(e);
                final ArrayList<String> list2 = new ArrayList<String>();
                final File file = new File(e.editPath);
                // An upload entry is added as "projectId/fileName" only when the file exists.
                // Otherwise the list stays empty, but shareAlbum is still called.
                if (file.exists()) {
                    list2.add(activity11.project.id + File.separator + file.getName());
                }
                // One latch with count 1 is handed to both uploadFiles and shareAlbum, which links
                // the two calls.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                activity11.uploadFiles(list2, countDownLatch, new ShareCallbacks(activity11, 3));
                activity11.shareAlbum(activity11.project, list, countDownLatch);
                break;
            }
            case 1: {
                final ShareActivity activity12 = this.activity;
                activity12.shareImage(activity12.resultBitmap);
                break;
            }
            case 0: {
                final ShareActivity activity13 = this.activity;
                // The saved location is recorded under the selected item's name only when the save
                // succeeds and a template is selected. Action 4 is posted either way. The save type
                // is the one the editor handed (most hand no project).
                if (MediaUtil.savePhoto(activity13, activity13.resultBitmap, activity13.getIntent().getStringExtra("saveMimeType")) && activity13.selectedItem != null) {
                    activity13.savedPathMap.put(activity13.selectedItem.name, RenderUtils.contentUri);
                }
                // Action 4 shows the save result on the main thread.
                HandlerUtil.runOnMainDelayed(new ShareActivityRunnable(activity13, 4), 0L);
                break;
            }
        }
    }
}
