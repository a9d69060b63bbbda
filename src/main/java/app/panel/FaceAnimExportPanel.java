/*
 * Builds and runs the bottom export panel of the face animation screen. The constructor inflates
 * the panel, hidden, into the activity's panelContainer and fills a ViewPager with a still-image
 * page and a looping preview-video page; selectPage keeps the bottom tabs and video playback
 * matched to the page. showPanel and hidePanel slide the panel along Y by the container's height.
 * startExport runs a FaceAnimExporter into a temporary file and gets reports through onFrame and
 * onProgress, which post their UI work to views; exportState and canExport gate the later project
 * export in exportIfReady.
 */
package app.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.bean.faceAnim.Music;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityEditFaceAnimBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportImageBinding;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback3.ViewClickListener;
import app.callback3.ViewAnimationTask;
import app.callback3.TaskRunnable2;
import app.callback3.MultiTaskRunnable2;

import app.album.listener.TaskRunnable;

import app.dialog4.TwoButtonDialog;

import app.task4.FaceAnimExporter;

import app.task.ProjectExportTask;

import app.beauty3.CallbackDispatcher;

public class FaceAnimExportPanel implements FaceAnimExporter.Progress {

    /**
     * Set by showPanel and cleared by hidePanel; the end of the hide animation and
     * confirmExitIfExporting both read it.
     */
    public boolean panelShown;

    public final FaceAnimActivity activity;

    public final ActivityEditFaceAnimBinding binding;

    public final PanelFaceAnimExportBinding exportBinding;

    @Nullable
    public PanelFaceAnimExportImageBinding imageBinding;

    @Nullable
    public PanelFaceAnimExportVideoBinding videoBinding;

    public final View panelView;

    @Nullable
    public FaceAnimExporter exporter;

    /**
     * Export stage code. startExport sets 1 and ignores calls while it is 1 or 3, exportIfReady
     * acts only at 3, and cancelExport sets 4 when an exporter exists.
     */
    public int exportState;

    /**
     * Must be true together with exportState 3 before exportIfReady starts the project export.
     */
    public boolean canExport;

    /**
     * Cleared when an export starts. The page change listener sets it on the first swipe after
     * that, so the swipe is reported only once per export.
     */
    public boolean loadingReported;

    public boolean videoPageShown;

    public FaceAnimExportPanel(FaceAnimActivity activity,
                               ActivityEditFaceAnimBinding binding) {
        this.activity = activity;
        this.binding = binding;

        LayoutInflater inflater = activity.getLayoutInflater();
        exportBinding = PanelFaceAnimExportBinding.inflate(inflater, binding.panelContainer, true);
        panelView = exportBinding.rootLayout;
        panelView.setVisibility(View.INVISIBLE);

        exportBinding.backButton.setOnClickListener(new ViewClickListener(this));

        List<View> pages = new ArrayList<>();
        ViewPager previewPager = exportBinding.showPager;
        {
            // image page

            imageBinding = PanelFaceAnimExportImageBinding.inflate(inflater, previewPager, false);
            imageBinding.exportImage.setImageBitmap(activity.getImageBitmap());
            imageBinding.exportImage.post(new TaskRunnable2(this));

            pages.add(imageBinding.rootLayout);
        }
        {
            // video page

            videoBinding = PanelFaceAnimExportVideoBinding.inflate(inflater, previewPager, false);

            // These one-element arrays are mutable flags. The delayed task and the completion
            // listener get the same instances, so a change made by one is seen by the other.
            boolean[] prepared = new boolean[1];
            videoBinding.exportVideo.postDelayed(new TaskRunnable(this, prepared), 5_000L);

            int[] completionCount = new int[1];
            videoBinding.exportVideo.setOnCompletionListener(new LoopCompletionListener(this, completionCount, prepared, videoBinding));

            String videoPath = activity.getFaceAnimProject().getPreviewPath();
            videoBinding.exportVideo.setVideoPath(videoPath);

            videoBinding.exportVideo.setOnPreparedListener(new VideoPreparedListener(videoBinding, 1));

            // The mute toggle is shown only when the project has music; otherwise the icon is GONE
            // and takes no space.
            if (activity.getFaceAnimProject().music == null) {
                videoBinding.muteIcon.setVisibility(View.GONE);
            } else {
                videoBinding.muteIcon.setVisibility(View.VISIBLE);
                videoBinding.muteIcon.setOnClickListener(new MuteToggleListener(videoBinding, 1));
            }

            pages.add(videoBinding.rootLayout);
        }
        previewPager.addOnPageChangeListener(new PreviewPageChangeListener(this, pages));
        previewPager.setAdapter(new PreviewPagerAdapter(this, pages));
        selectPage(0);
    }

    @Override
    public void onFrame(long timeUsSinceStart) {
        // Returns early when there is no export binding. Otherwise the timing goes by post to
        // MultiTaskRunnable2, which runs on the thread that owns waitText.
        if (exportBinding == null) {
            return;
        }
        exportBinding.waitText.post(new MultiTaskRunnable2(this, timeUsSinceStart));
    }

    @Override
    public void onProgress(long idx, float percent) {
        if (imageBinding == null) {
            return;
        }
        imageBinding.rootLayout.post(new ViewAnimationTask(this, percent));
    }

    public void cancelExport() {
        if (exporter != null) {
            exporter.released = true;
            exportState = 4;
        }
        hidePanel();
    }

    public void exportIfReady() {
        if (canExport && exportState == 3) {
            CallbackDispatcher dispatcher = new CallbackDispatcher(this);
            if (activity.project == null) {
                // Without a project, the dispatcher gets null at once on the calling thread.
                // Otherwise ProjectExportTask runs on HandlerUtil's thread pool and reports to the
                // same dispatcher.
                dispatcher.dispatchData(null);
            } else {
                ProjectExportTask task = new ProjectExportTask(activity, dispatcher);
                HandlerUtil.threadPool.submit(task);
            }
        }
    }

    public void hidePanel() {
        panelShown = false;
        if (panelView != null) {
            // Slides from its resting place down by the container's height, taking it out of the
            // container's bounds.
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, "translationY", 0, binding.panelContainer.getHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            // Because the end handler checks panelShown, a showPanel call during the slide-out
            // leaves the panel visible.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!panelShown) {
                        panelView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        pauseVideo();
    }

    /**
     * Returns false while the panel is hidden, and true once the exit dialog has been shown.
     */
    public boolean confirmExitIfExporting() {
        if (!panelShown) {
            return false;
        }
        TwoButtonDialog dialog = new TwoButtonDialog(activity, null, activity.getString(R.string.export_exit_progress_not_retained), activity.getString(R.string.cancel), activity.getString(R.string.Exit));
        dialog.show();
        dialog.cancelListener = new ProcessExitListener(this, dialog, 0);
        return true;
    }

    public final void selectPage(int index) {
        for (int i = 0, n = exportBinding.bottomTab.getChildCount(); i < n; i++) {
            View child = exportBinding.bottomTab.getChildAt(i);
            child.setSelected(index == i);
        }
        if (index == 1) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    public final void pauseVideo() {
        if (videoBinding != null && videoBinding.exportVideo.canPause()) {
            videoBinding.exportVideo.pause();
        }
    }

    public final void resumeVideo() {
        // Starts playback only when the pager is on page 1, so a resume request from another page
        // leaves the video stopped.
        if (videoBinding != null && exportBinding != null && exportBinding.showPager.getCurrentItem() == 1) {
            videoBinding.exportVideo.start();
        }
    }

    public void showPanel() {
        panelShown = true;
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelView, "translationY", binding.panelContainer.getHeight(), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        if (exportBinding != null) {
            exportBinding.showPager.setCurrentItem(0);
        }
    }

    public void startExport(String outputPath) {
        // A repeated call while an export is running or at stage 3 does nothing.
        if (exportState == 1 || exportState == 3) {
            return;
        }
        exportState = 1;
        loadingReported = false;
        onProgress(0L, 0f);
        exportBinding.waitText.setText(R.string.Please_wait_for_moment);
        exporter = new FaceAnimExporter(binding.renderView, this);
        String musicPath = activity.getFaceAnimProject().getMusicPath();
        if (musicPath != null) {
            Music music = new Music(musicPath);
            exporter.addAudioTrack(music.path, music.startTimeUs, music.startInVideoUs, music.durationInVideoUs, music.volume);
        }
        // Output goes to a sibling temp path first, for example out.mp4 becomes out.mp4.temp.
        // FaceAnimResultCallback gets the temp file, the final path and the start time.
        File tempFile = new File(outputPath + ".temp");
        long start = System.currentTimeMillis();
        exporter.start(tempFile, activity.getImageBitmap(), activity.getFaceAnimProject(), (FaceInfoAnimBean) activity.project.projectFaceAnim.faceInfoBean, true, new FaceAnimResultCallback(this, tempFile, outputPath, start));
    }
}
