/*
 * Shows a finished enhanced video so the user can share it. onCreate inflates the layout, checks
 * that each required child view exists, and wraps them in a binding. It then looks up the project
 * whose id came in the intent and closes the screen if there is none. Otherwise it plays the
 * project's result video, decodes one frame at the project's start time and submits a background
 * task when that frame is usable, then wires click listeners and a panel callback that each
 * receive this activity and an int code. The decoded frame lives in frameBitmap until onDestroy
 * recycles it.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import app.callback3.EhVideoShareClickListener;
import app.callback3.SharePanelCallback;
import app.callback3.VideoShareRunnable;
import app.dialog4.LoadingDialog;
import app.dialog4.TitledLoadingDialog;
import app.billing.ProjectDataManager;
import app.support.PermissionRequester;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityEhVideoShareBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

public class EhVideoShareActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ActivityEhVideoShareBinding binding;
    public LoadingDialog shareManager;
    public boolean autoPlay = true;
    public SavedDialogView finishToast;
    /**
     * Path that is both played and decoded for a frame: the project's resultPath, or its
     * demoResultPath for a sample project whose demo path is non-empty.
     */
    public String videoPath;
    public Project project;
    public TitledLoadingDialog shareHandler;
    /**
     * Permission results reach this helper only while the field is non-null.
     */
    public PermissionRequester permissionHelper;
    /**
     * Read from the "videoShareUri" intent extra; null when that extra is absent.
     */
    public Uri videoShareUri;
    /**
     * Null when frame decoding failed; otherwise it holds the frame until onDestroy recycles it.
     */
    public Bitmap frameBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each child is looked up separately so that a missing one can be named in the exception
        // below.
        View root = getLayoutInflater().inflate(R.layout.activity_eh_video_share, null, false);
        View bgView = ViewBindings.findChildViewById(root, R.id.bg_view);
        CardView cardView = ViewBindings.findChildViewById(root, R.id.card_view);
        SavedDialogView savedDialogView = ViewBindings.findChildViewById(root, R.id.finish_toast);
        ImageView ivBack = ViewBindings.findChildViewById(root, com.weltetec.moledetect.R.id.iv_back);
        ImageView ivHome = ViewBindings.findChildViewById(root, R.id.iv_home);
        LinearLayout llAIIcon = ViewBindings.findChildViewById(root, R.id.llAIIcon);
        OneMorePanel panelOneMore = ViewBindings.findChildViewById(root, R.id.panel_one_more);
        RelativeLayout rlShare = ViewBindings.findChildViewById(root, R.id.rl_share);
        RelativeLayout rlShareNewYear = ViewBindings.findChildViewById(root, R.id.rl_share_new_year);
        RelativeLayout rlTopBar = ViewBindings.findChildViewById(root, com.weltetec.moledetect.R.id.rl_top_bar);
        SimpleVideoView videoResult = ViewBindings.findChildViewById(root, R.id.video_result);

        //按布局顺序找出第一个缺失的控件
        int missingId = 0;
        if (bgView == null) {
            missingId = R.id.bg_view;
        } else if (cardView == null) {
            missingId = R.id.card_view;
        } else if (savedDialogView == null) {
            missingId = R.id.finish_toast;
        } else if (ivBack == null) {
            missingId = com.weltetec.moledetect.R.id.iv_back;
        } else if (ivHome == null) {
            missingId = R.id.iv_home;
        } else if (llAIIcon == null) {
            missingId = R.id.llAIIcon;
        } else if (panelOneMore == null) {
            missingId = R.id.panel_one_more;
        } else if (rlShare == null) {
            missingId = R.id.rl_share;
        } else if (rlShareNewYear == null) {
            missingId = R.id.rl_share_new_year;
        } else if (rlTopBar == null) {
            missingId = com.weltetec.moledetect.R.id.rl_top_bar;
        } else if (videoResult == null) {
            missingId = R.id.video_result;
        }
        // Android resource ids are never 0, so 0 means every view was found. Only the first gap in
        // layout order is reported: if card_view and iv_home are both absent, the message names
        // card_view.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        // The root must really be a RelativeLayout, or this cast throws ClassCastException.
        binding = new ActivityEhVideoShareBinding((RelativeLayout) root, bgView, cardView, savedDialogView,
                ivBack, ivHome, llAIIcon, panelOneMore, rlShare, rlShareNewYear, rlTopBar, videoResult);
        setContentView(root);

        // When the extra is absent, -1 is what reaches the project lookup.
        final long curProjectId = this.getIntent().getLongExtra("curProjectId", -1L);
        videoShareUri = this.getIntent().getParcelableExtra("videoShareUri");

        boolean canInit = false;
        project = ProjectDataManager.getInstance().findProjectById(curProjectId);
        if (project != null) {
            canInit = true;
            // A found project must carry projectVideoEnhance, because resultPath is read from it
            // without a check.
            videoPath = project.projectVideoEnhance.resultPath;
            //示例工程优先播放演示结果
            if (project.isModel && !TextUtils.isEmpty(project.projectVideoEnhance.demoResultPath)) {
                videoPath = this.project.projectVideoEnhance.demoResultPath;
            }
        }
        //找不到工程时直接关闭
        if (!canInit) {
            // Returning right after finish keeps every step below from running with a null
            // project.
            finish();
            return;
        }
        binding.videoView.setVideoPath(videoPath);
        binding.videoView.setBgVisibility(true);
        binding.morePanel.startBounceAnimation();
        // postDelayed runs the task on the main thread about 100 ms later, after the view has been
        // attached.
        binding.shareIcon.postDelayed(new VideoShareRunnable(this,0), 100L);

        //取起始时间处的一帧
        Bitmap bitmap = null;
        // Runtime exceptions are caught, such as from a bad, unreadable or corrupt file. When one
        // is thrown, frameBitmap stays null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws a runtime exception for a path it cannot open, and the empty
            // catch absorbs it.
            retriever.setDataSource(videoPath);
            long frameTime = 0L;
            if (project != null && project.projectVideoEnhance != null) {
                frameTime = project.projectVideoEnhance.startTime;
            }
            // The time is in microseconds, and OPTION_PREVIOUS_SYNC takes the sync frame at or
            // before it. For example, a startTime of 2,500,000 with sync frames every second
            // yields the frame at 2,000,000.
            bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (RuntimeException e) {
        } finally {
            try {
                // Release runs on both paths so the retriever's native resources are freed, and an
                // error from it cannot replace the frame result.
                retriever.release();
            } catch (Exception e) {
            }
        }
        frameBitmap = bitmap;
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            // The task is submitted only for a decoded frame that has not been recycled.
            HandlerUtil.threadPool.submit(new VideoShareRunnable(this,1));
        }

        ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
        // The share options appear only when mode equals 1; any other mode, or a missing
        // projectVideoEnhance, hides them.
        boolean isShowShareBottom = projectVideoEnhance != null && projectVideoEnhance.mode == 1;

        if (isShowShareBottom) {
            binding.shareOptions.setVisibility(View.VISIBLE);
            binding.shareOptions.setOnClickListener(new EhVideoShareClickListener(this,4));
        } else {
            binding.shareOptions.setVisibility(View.GONE);
        }

        // These listeners differ only in the int code passed with the activity.
        binding.videoView.btnFullScreen.setOnClickListener(new EhVideoShareClickListener(this,0));
        binding.shareIcon.setOnClickListener(new EhVideoShareClickListener(this,1));
        binding.contentPanel.setOnClickListener(new EhVideoShareClickListener(this,2));
        binding.morePanel.setCallback(new SharePanelCallback(this,0));
        binding.closeIcon.setOnClickListener(new EhVideoShareClickListener(this,3));

    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        BitmapUtil.recycleBitmap(frameBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester permissionHelper = this.permissionHelper;
        // A cancelled request delivers an empty grantResults array, and that case is not
        // forwarded.
        if (permissionHelper != null && grantResults.length >= 1) {
            permissionHelper.onRequestResult(grantResults);
        }
    }
}
