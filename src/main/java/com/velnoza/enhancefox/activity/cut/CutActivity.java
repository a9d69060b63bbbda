/*
 * Lets the user pick a time range of a video and hands that range to the frame-rate screen.
 * onCreate binds the layout, reads the video from the intent, builds its metadata and thumbnail
 * task, and finishes if the path or metadata is unusable. A preview session is made by initPlayer,
 * and the surface callback and initPlayer share the surface fields, so the session gets the
 * surface whichever happens first. The session is released on stop, on back and on destroy, and
 * onStart builds it again. The range fields hold microseconds: endTime starts at the duration and
 * playback seeks to startTime.
 */
package com.velnoza.enhancefox.activity.cut;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityCutBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.VideoCropProgressView;

import app.model2.IntCarrier;

import app.preview.PreviewController;

import java.util.ArrayList;
import java.util.List;

import app.thumb.Thumb;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;

import app.callback3.MessageBuilder;
import app.callback3.MultiTaskRunnable2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.video.cut.CutTaskRunnable;
import app.video.cut.FramesSelectionCallback;
import app.video.cut.RunnableTask;
import app.video.cut.ToolbarClickListener;
import app.video.cut.VideoCropListener;

import util.Handlers;

import app.dialog4.CutDialog;

import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;

import app.export2.DebugFlags;

import app.billing.VipManager;

import app.task3.GlobalFlags;

public class CutActivity extends BaseActivity {
    public ActivityCutBinding binding;
    /**
     * Converted to pixels once; onCreate multiplies it by 35dp in pixels for the thumbnail
     * manager's second argument.
     */
    public static final int PROGRESS_PADDING = AppUtils.dpToPx(55);
    public MediaMetadata videoSource;
    public boolean playerInited = false;
    public int targetHeight = 1080;
    public ThumbManager videoManager;
    public ThumbClient player;
    public DebugFlags exporter;
    /**
     * Each thumbnail here is returned to videoManager in onDestroy, before the manager is dropped.
     */
    public List<Thumb> pendingTasks = new ArrayList<>();
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean prepared;
    public DebugFlags loadingDialog;
    public RunnableTask playerSession;
    public CutDialog convertHelper;
    /** Asks before leaving the frame selection; made on first use and kept. */
    public app.dialog4.CancelCutDialog cancelCutDialog;

    /**
     * The selected range, in microseconds; it starts as the whole video, from 0 to durationUs.
     */
    public long startTime;
    public long endTime;
    public long currentPosition;

    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so onReceiveVideoPlayerInitedSuccessedEvent gets events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        View root = getLayoutInflater().inflate(R.layout.activity_cut, null, false);
        // Look up the layout's views; the first missing one is reported by its id.
        ActivityCutBinding cutBinding = null;
        int missingId;
        // Any break leaves cutBinding null with missingId still holding the id that was not found,
        // which the exception below names.
        findViews:
        {
            missingId = com.weltetec.moledetect.R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(root, missingId);
            if (ivBack == null) break findViews;
            missingId = R.id.iv_loading;
            ProgressBar ivLoading = ViewBindings.findChildViewById(root, missingId);
            if (ivLoading == null) break findViews;
            missingId = R.id.iv_pause;
            ImageView ivPause = ViewBindings.findChildViewById(root, missingId);
            if (ivPause == null) break findViews;
            missingId = R.id.iv_pro;
            ImageView ivPro = ViewBindings.findChildViewById(root, missingId);
            if (ivPro == null) break findViews;
            missingId = R.id.iv_progress_mask;
            View ivProgressMask = ViewBindings.findChildViewById(root, missingId);
            if (ivProgressMask == null) break findViews;
            missingId = R.id.ll_bottom_video;
            RelativeLayout llBottomVideo = ViewBindings.findChildViewById(root, missingId);
            if (llBottomVideo == null) break findViews;
            missingId = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(root, missingId);
            if (rlBottom == null) break findViews;
            missingId = R.id.rl_edit_video;
            RelativeLayout rlEditVideo = ViewBindings.findChildViewById(root, missingId);
            if (rlEditVideo == null) break findViews;
            // The root is cast here and passed twice below, as the binding root and as rootLayout.
            RelativeLayout rootLayout = (RelativeLayout) root;
            missingId = com.weltetec.moledetect.R.id.rl_top_bar;
            RelativeLayout rlTopBar = ViewBindings.findChildViewById(root, missingId);
            if (rlTopBar == null) break findViews;
            missingId = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(root, missingId);
            if (surfaceView == null) break findViews;
            missingId = R.id.top_loading_view;
            RelativeLayout topLoadingView = ViewBindings.findChildViewById(root, missingId);
            if (topLoadingView == null) break findViews;
            missingId = com.weltetec.moledetect.R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(root, missingId);
            if (tvContent == null) break findViews;
            missingId = R.id.tv_headline;
            TextView tvHeadline = ViewBindings.findChildViewById(root, missingId);
            if (tvHeadline == null) break findViews;
            missingId = R.id.tv_start;
            TextView tvStart = ViewBindings.findChildViewById(root, missingId);
            if (tvStart == null) break findViews;
            missingId = R.id.vide_crop_progress_view;
            VideoCropProgressView videCropProgressView = ViewBindings.findChildViewById(root, missingId);
            if (videCropProgressView == null) break findViews;
            cutBinding = new ActivityCutBinding(rootLayout, ivBack, ivLoading, ivPause, ivPro, ivProgressMask,
                    llBottomVideo, rlBottom, rlEditVideo, rootLayout, rlTopBar, surfaceView, topLoadingView,
                    tvContent, tvHeadline, tvStart, videCropProgressView);
        }
        if (cutBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        binding = cutBinding;
        // Keeps the display on while this screen is shown.
        binding.rootLayout.setKeepScreenOn (true);
        setContentView(binding.rootLayout);
        Video video = (Video) getIntent().getSerializableExtra("video");
        boolean valid = false;
        if (video != null) {
            videoPath = video.path;
            // An empty path is treated like a missing one, so valid stays false and the screen
            // finishes below.
            if (videoPath != null && !videoPath.equals("")) {
                valid = true;
                videoSource = new MediaMetadata(MediaElementType.VIDEO, videoPath, videoPath, 0);
                startTime = 0;
                endTime = videoSource.durationUs;
                videoManager = new ThumbManager();
                videoManager.init(1 + 7, PROGRESS_PADDING * AppUtils.dpToPx(35));
                player = videoManager.newTask(videoSource);
                binding.cropProgressView.post(new CutTaskRunnable(this, 1));
                FramesSelectionCallback framesCallback = new FramesSelectionCallback(this, 0);
                player.checkNotAbandoned();
                player.listener = framesCallback;
            }
        }

        // !valid is tested first, so isOk is never called while videoSource is still null.
        if (!valid || !videoSource.isOk()) {
            finish();
            return;
        }

        Log.e("CutActivity", MessageBuilder.buildLogMessage("插帧补帧_导入页_裁剪页", "4.9", "onCreate: ").toString() + videoSource.getDisplayWidth() + "  " + videoSource.getDisplayHeight());
        // Registered before initPlayer, so surfaceCreated can hand the surface to the session made
        // below.
        binding.videoSurface.getHolder().addCallback(surfaceCallback);
        binding.controlLayout.post(new CutTaskRunnable(this, 0));

        binding.backIcon.setOnClickListener(new ToolbarClickListener(this, 0));
        binding.confirmIcon.setOnClickListener(new ToolbarClickListener(this, 1));
        binding.timeText.setOnClickListener(new ToolbarClickListener(this, 2));
        binding.controlLayout.setOnClickListener(new ToolbarClickListener(this, 3));
        binding.cropProgressView.setMoveCallBack(new VideoCropListener(this));
        // onStart also calls initPlayer, but the session made here makes that call return at once.
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (videoManager != null) {
            for (Thumb pendingTask : pendingTasks)
                videoManager.recycleThumb(pendingTask);
        }
        pendingTasks.clear();
        if (videoManager != null) {
            videoManager = null;
        }
        // A failure while abandoning is only logged, so the session release below still runs.
        if (player != null) {
            try {
                player.abandon();
            } catch (Exception e) {
                Log.e("CutActivity", "release: ", e);
            }
            player = null;
        }
        if (playerSession != null) {
            // The listener is removed first and the surface detached, so no progress or completion
            // reaches this activity while the session is released.
            playerSession.controller.listeners.remove(playerListener);
            playerSession.controller.setPreviewSurface(null, 0, 0);
            playerSession.controller.releaseAsync(null, null);
            playerSession = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        pausePlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVideoPlayerInitedSuccessedEvent(IntCarrier event) {
        // Only the value 2 sets playerInited, which is then passed to new sessions and sent on as
        // needTranscode.
        if (event.value == 2) {
            playerInited = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The confirm icon is shown to users who are not VIP and hidden from VIP users.
        if (!VipManager.isVipNow()) {
            binding.confirmIcon.setVisibility(View.VISIBLE);
        } else {
            binding.confirmIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStop released the session, so coming back to the screen builds a new one here.
        if (!prepared) {
            initPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Released with no follow-up action; onStart makes a new session.
        releasePlayer(null);
    }

    @Override
    public void onBackPressed() {
        GlobalFlags.isDebug = true;
        // The runnable is run once the release is done, or at once when no session exists, so
        // going back is never stuck on a missing session.
        releasePlayer(new CutTaskRunnable(this, 2));
    }

    public final PreviewController.PreviewListener playerListener = new PlayCallback() {
        @Override
        public void onProgressChanged(long currentGlobalTimeUs) {
            currentPosition = currentGlobalTimeUs;
            // Inside this listener, this is the listener rather than the activity, which is why
            // PlayCallback exposes outer for the posted runnable.
            Handlers.post(new MultiTaskRunnable2(this, currentGlobalTimeUs));
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onComplete() {
            // Restart playback of the selected range once it has finished.
            if (playerSession != null && !playerSession.controller.isLooping() && !playerSession.isPlaying()) {
                Log.e("CutActivity", "play: " + startTime);
                playerSession.controller.playLooped(startTime, endTime, 0, 0, false);
                binding.playIcon.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public Handler getNotifyHandler() {
            // Listener callbacks are delivered on the main thread, so they may touch views
            // directly.
            return Handlers.mainHandler;
        }

        @Override
        public void onPrepared() {

        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // The surface and size are kept in fields even without a session, so a later
            // initPlayer can attach them.
            surface = holder.getSurface();
            // The view's current size stands in until surfaceChanged reports the exact width and
            // height.
            surfaceWidth = binding.videoSurface.getWidth();
            surfaceHeight = binding.videoSurface.getHeight();
            Log.e("CutActivity", "surfaceCreated: " + surface + " " + playerSession + " " + surfaceWidth + " " + surfaceHeight);
            if (playerSession != null) {
                playerSession.controller.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            surface = holder.getSurface();
            surfaceWidth = width;
            surfaceHeight = height;
            Log.e("CutActivity", "surfaceChanged: " + surface + " " + playerSession + " " + surfaceWidth + " " + surfaceHeight);
            if (playerSession != null) {
                playerSession.controller.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            Log.e("CutActivity", "surfaceDestroyed: ");
            // Clearing the fields means a session made after this gets a null surface with zero
            // size until a new one is created.
            surface = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
            if (playerSession != null) {
                playerSession.controller.setPreviewSurface(null, 0, 0);
            }
        }
    };

    /**
     * Returns at once if a session exists, so calling it from both onCreate and onStart makes at
     * most one session.
     */
    public final void initPlayer() {
        if (playerSession != null) {
            return;
        }
        playerSession = new RunnableTask(videoSource, playerInited);
        playerSession.controller.addListener(playerListener);
        // The surface may still be null with zero size here; surfaceCreated attaches it later in
        // that case.
        playerSession.controller.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
        playerSession.controller.seekTo(startTime);
    }

    public final void pausePlayer() {
        // Does nothing unless the session is playing; the play icon is shown so the user can start
        // it again.
        if (playerSession != null && playerSession.isPlaying()) {
            if (playerSession.controller != null) {
                playerSession.controller.stopPlayback();
            }
            binding.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void releasePlayer(Runnable afterConvert) {
        if (playerSession != null) {
            playerSession.controller.listeners.remove(playerListener);
            // The release finishes asynchronously and afterConvert runs on the main handler
            // afterwards; the field is cleared at once so nothing else uses the session meanwhile.
            playerSession.controller.releaseAsync(Handlers.mainHandler, afterConvert);
            playerSession = null;
        } else if (afterConvert != null) {
            // With no session, the follow-up still runs, so callers can rely on it either way.
            afterConvert.run();
        }
    }

    /**
     * Sends the chosen range with playerInited as needTranscode, then finishes so going back does
     * not return here.
     */
    public final void startFrameRateActivity(String videoPath, long startTime, long endTime) {
        Intent intent = new Intent(this, FrameRateActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("needTranscode", playerInited);
        startActivity(intent);
        finish();
    }

    public class PathHolder {
        public String path;
        public String name;

        public PathHolder(String path) {
            this.path = path;
        }
    }

    /**
     * The listener of the preview player; the play position reaches this screen through outer.
     */
    public abstract class PlayCallback implements PreviewController.PreviewListener {
        /**
         * Gives code that holds only the listener, such as the runnable posted on progress, a way
         * to reach this activity.
         */
        public final CutActivity outer = CutActivity.this;
    }
}
