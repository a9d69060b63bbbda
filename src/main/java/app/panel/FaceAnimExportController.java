/*
 * Drives the export panel of the face animation editor. It slides the panel in and out over the
 * activity's panel container and shows a two-page pager holding a still image preview and a video
 * preview. It also runs a FaceAnimExporter whose frame and progress callbacks it relays to the UI.
 * exportState guards the flow: startExport moves it to 1, cancelExport to 4, and saveProject acts
 * only at 3 with canExport set. Video playback follows the selected tab and pauses whenever the
 * panel hides.
 */
package app.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import app.album.listener.TaskRunnable;
import app.beauty3.CallbackDispatcher;
import app.callback3.ActionRunnable;
import app.callback3.MultiTaskRunnable2;
import app.callback3.TaskRunnable2;
import app.callback3.ViewAnimationTask;
import app.callback3.ViewClickListener;
import app.dialog4.TwoButtonDialog;
import app.task4.FaceAnimExporter;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import com.velnoza.enhancefox.bean.faceAnim.Music;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaEditBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportImageBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.File;
import java.util.ArrayList;

// 导图 panel
public class FaceAnimExportController implements FaceAnimExporter.Progress {
    public final ActivityAlbumFaEditBinding activityBinding;
    public final AlbumFaEditActivity activity;
    public final PanelFaceAnimExportBinding panelBinding;
    // panel root
    public final View panelRoot;
    @Nullable
    public PanelFaceAnimExportImageBinding imagePanelBinding;
    @Nullable
    public PanelFaceAnimExportVideoBinding videoPanelBinding;
    @Nullable
    public FaceAnimExporter exporter;
    public boolean exportFinished;
    /**
     * Export stage: startExport refuses to begin while this is 1 or 3, and saveProject requires 3.
     */
    public int exportState;
    public AlbumPhoto selectedPhoto;
    /**
     * Set by showPanel and cleared by hidePanel; confirmExit reads it to decide whether exiting
     * needs a dialog.
     */
    public boolean panelShown;
    public boolean pendingStart;
    /**
     * Must be true, together with exportState 3, before saveProject does anything.
     */
    public boolean canExport;

    public FaceAnimExportController(AlbumFaEditActivity activity, ActivityAlbumFaEditBinding activityBinding) {
        this.activity = activity;
        this.activityBinding = activityBinding;

        // Inflated straight into the activity's panel container and kept invisible until showPanel
        // slides it in.
        panelBinding = PanelFaceAnimExportBinding.inflate(activity.getLayoutInflater(), activityBinding.panelContainer, true);
        panelRoot = panelBinding.rootLayout;
        panelRoot.setVisibility(View.INVISIBLE);
        panelBinding.backButton.setOnClickListener(new ViewClickListener(this));

        ArrayList<View> views = new ArrayList<>();

        // Page views are inflated without attaching to the pager, because the pager adapter built
        // below places them.
        imagePanelBinding = PanelFaceAnimExportImageBinding.inflate(activity.getLayoutInflater(), panelBinding.showPager, false);
        imagePanelBinding.exportImage.setImageBitmap(activity.getFaceBitmap());
        imagePanelBinding.exportImage.post(new TaskRunnable2(this));
        views.add(imagePanelBinding.rootLayout);

        videoPanelBinding = PanelFaceAnimExportVideoBinding.inflate(activity.getLayoutInflater(), panelBinding.showPager, false);
        // One-element arrays let the delayed task and the completion listener read and write the
        // same start flag and fail counter.
        final boolean[] startFail = new boolean[1];
        videoPanelBinding.exportVideo.postDelayed(new TaskRunnable(this, startFail), 5000L);
        final int[] failCounter = new int[1];
        videoPanelBinding.exportVideo.setOnCompletionListener(new LoopCompletionListener(this, failCounter, startFail, videoPanelBinding));
        String previewPath = activity.getSelectedAnim().getPreviewPath();
        videoPanelBinding.exportVideo.setVideoPath(previewPath);
        videoPanelBinding.exportVideo.setOnPreparedListener(new VideoPreparedListener(this.videoPanelBinding, 0));
        // The mute toggle is offered only when the selected animation has music.
        if (activity.getSelectedAnim().music == null) {
            videoPanelBinding.muteIcon.setVisibility(View.GONE);
        } else {
            videoPanelBinding.muteIcon.setVisibility(View.VISIBLE);
            videoPanelBinding.muteIcon.setOnClickListener(new MuteToggleListener(videoPanelBinding, 0));
        }
        views.add(videoPanelBinding.rootLayout);

        // Page order matters: index 0 is the image page and index 1 is the video page, which
        // selectTab and playVideo rely on.
        panelBinding.showPager.addOnPageChangeListener(new PanelPageChangeListener(this, views));
        panelBinding.showPager.setAdapter(new PanelPagerAdapter(this, views));
        selectTab(0);
    }

    @Override
    public void onFrame(long presentationTimeUs) {
        if (panelBinding == null) {
            return;
        }
        // View.post moves the UI update onto the main thread's queue, whatever thread the exporter
        // reports from.
        panelBinding.waitText.post(new MultiTaskRunnable2(this, presentationTimeUs));
    }

    @Override
    public void onProgress(long presentationTimeUs, float progress) {
        if (imagePanelBinding == null) {
            return;
        }
        imagePanelBinding.rootLayout.post(new ViewAnimationTask(this, progress));
    }

    /**
     * Marks the exporter released only if one was created, so cancelling before any export just
     * hides the panel.
     */
    public void cancelExport() {
        FaceAnimExporter temporaryItem = exporter;
        if (temporaryItem != null) {
            temporaryItem.released = true;
            exportState = 4;
        }
        hidePanel();
    }

    public void saveProject() {
        if (!canExport || exportState != 3) {
            return;
        }
        AlbumFaEditActivity albumFaEditActivity = this.activity;
        CallbackDispatcher callback = new CallbackDispatcher(this);
        // Without a project the callback gets null right away. Otherwise the work runs on the
        // shared thread pool and reports to the same callback.
        if (albumFaEditActivity.project == null) {
            callback.dispatchData(null);
        } else {
            ActionRunnable accEditActivity2 = new ActionRunnable(albumFaEditActivity, callback);
            HandlerUtil.threadPool.submit(accEditActivity2);
        }
    }

    public void hidePanel() {
        this.panelShown = false;
        View view = this.panelRoot;
        if (view != null) {
            // Slides down by the container's current height, so the panel ends fully below it
            // before being made invisible.
            ObjectAnimator animate = ObjectAnimator.ofFloat(view, "translationY", 0.0f, this.activityBinding.panelContainer.getHeight());
            animate.setInterpolator(new AccelerateDecelerateInterpolator());
            animate.start();
            animate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    panelRoot.setVisibility(View.INVISIBLE);
                }
            });
        }

        // Pausing here keeps the video from playing while the panel is hidden.
        pauseVideo();
    }

    /**
     * Returns true when it has taken over the exit by showing the confirmation dialog, and false
     * when the panel is hidden and the caller should proceed.
     */
    public boolean confirmExit() {
        if (!panelShown) {
            return false;
        }
        TwoButtonDialog dialog = new TwoButtonDialog(activity, null, activity.getString(R.string.export_exit_progress_not_retained), activity.getString(R.string.cancel), activity.getString(R.string.Exit));
        dialog.show();
        dialog.cancelListener = new FaceAnimDialogCallback(this, dialog, 0);
        return true;
    }

    public final void selectTab(int index) {
        // Only the child at index is marked selected. An index outside the children selects none
        // and pauses the video.
        for (int i = 0; i < this.panelBinding.bottomTab.getChildCount(); i++) {
            this.panelBinding.bottomTab.getChildAt(i).setSelected(index == i);
        }
        if (index == 1) {
            playVideo();
        } else {
            pauseVideo();
        }
    }

    public final void pauseVideo() {
        if (this.videoPanelBinding != null && this.videoPanelBinding.exportVideo.canPause()) {
            this.videoPanelBinding.exportVideo.pause();
        }
    }

    public final void playVideo() {
        if (this.videoPanelBinding == null || this.panelBinding == null) {
            return;
        }
        // Starts only while the video page is on screen, so a call made with the image page
        // showing does nothing.
        if (this.panelBinding.showPager.getCurrentItem() == 1) {
            this.videoPanelBinding.exportVideo.start();
        }
    }

    public void showPanel() {
        this.panelShown = true;
        View view = this.panelRoot;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animate = ObjectAnimator.ofFloat(this.panelRoot, "translationY", this.activityBinding.panelContainer.getHeight(), 0.0f);
            animate.setInterpolator(new AccelerateDecelerateInterpolator());
            animate.start();
        }
        PanelFaceAnimExportBinding panelFaceAnimExportBinding = this.panelBinding;
        if (panelFaceAnimExportBinding != null) {
            // Each show resets the pager to the image page.
            panelFaceAnimExportBinding.showPager.setCurrentItem(0);
        }
    }

    public void startExport(String path) {
        if (this.exportState == 1 || this.exportState == 3) {
            return;
        }
        this.exportState = 1;
        this.exportFinished = false;
        // Reports zero progress so the display starts from the beginning before any exporter
        // callback arrives.
        onProgress(0L, 0.0f);
        this.panelBinding.waitText.setText(R.string.Please_wait_for_moment);
        this.exporter = new FaceAnimExporter(this.activityBinding.renderView, this);
        String musicPath = this.activity.getSelectedAnim().getMusicPath();
        if (musicPath != null) {
            Music resource = new Music(musicPath);
            this.exporter.addAudioTrack(resource.path, resource.startTimeUs, resource.startInVideoUs, resource.durationInVideoUs, resource.volume);
        }
        // The exporter writes to the path plus ".temp". The result callback receives both that
        // file and the final path, along with the start time in milliseconds.
        File file = new File((path + ".temp"));
        long nanoTime = System.currentTimeMillis();
        this.exporter.start(file, this.activity.getFaceBitmap(), this.activity.getSelectedAnim(), (FaceInfoAnimBean) activity.project.projectFaceAnim.faceInfoBean, true, new FaceAnimResultCallback(this, file, path, nanoTime));
    }

}
