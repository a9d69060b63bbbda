package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.billing.ProjectDataManager;
import app.callback3.ActionRunnable;
import app.callback3.ShareActivityRunnable;
import app.callback3.ShareCallbacks;
import app.callback3.ShareClickListener;
import app.dialog4.LoadingDialog;
import app.dialog4.TitledLoadingDialog;
import app.enhance.EnhanceManager;
import app.gl2.LooperVideoTextureView;
import app.gfx.RenderUtils;
import app.support.PermissionRequester;
import app.video.VideoPlayer;
import dialog.ClickDialog;

import com.prilaren.vavcomposition.audio.AudioMixer;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.bean.video.VideoTemplate;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityShareBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import java.util.HashMap;
import java.util.Map;

import video.export.ExportSource;

/**
 * The finish page of an edit: shows the result, saves it to the gallery and shares it.
 */
public class ShareActivity extends BaseShareActivity implements VideoPlayer.PlayListener, ExportSource {

    public static int instanceTag;

    public ActivityShareBinding binding;
    public Project project;
    public int projectType;
    public int editType;
    public String featureName;
    public boolean fromHistory;
    public boolean isFromHistory;
    public boolean isVideoMode;
    // A reported project can't be saved or shared (set from its report state in onCreate).
    public boolean isReported;
    public boolean shareAfterSave;
    public volatile boolean stopped;
    public boolean videoViewAdded;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public Paint paint;
    public View loadingView;
    public LoadingDialog loadingDialog;
    public TitledLoadingDialog saveDialog;
    public TitledLoadingDialog uploadDialog;
    public OneMorePanel panelOneMore;
    public PermissionRequester permissionRequester;
    public ResultTemplate selectedItem;
    public ClickDialog toonDialog;
    public Map<String, Uri> savedPathMap = new HashMap<>();
    public Uri savedUri;
    public Map<String, Bitmap> templateCache = new HashMap<>();
    public VideoPlayer videoPlayer;
    public VideoTemplate videoTemplate;
    public LooperVideoTextureView videoView;
    public String videoPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        instanceTag++;
        Intent intent = getIntent();
        projectType = intent.getIntExtra("projectType", 0);
        editType = projectType;
        isFromHistory = intent.getBooleanExtra("isFromHistory", false);
        fromHistory = isFromHistory;
        videoPath = intent.getStringExtra("videoPath");
        savedUri = intent.getParcelableExtra("videoShareUri");
        isVideoMode = videoPath != null || savedUri != null;
        long projectId = intent.getLongExtra("curProjectId", intent.getLongExtra("projectId", -1L));
        if (projectId != -1L) {
            project = ProjectDataManager.getInstance().findProjectById(projectId);
        }
        isReported = project != null && project.isReportSuccess();
        panelOneMore = findViewById(R.id.oneMorePanel);
        // ShareCallbacks takes the feature a tile of the "one more" panel picks.
        panelOneMore.setCallback(new ShareCallbacks(this, 0));
        loadingView = binding.progressView;
        // The editor has saved the result to the gallery (MediaUtil leaves its uri in RenderUtils),
        // so a photo's Share hands that copy on.
        if (!isVideoMode) {
            savedUri = RenderUtils.contentUri;
        }
        // Found off the main thread; ActionRunnable hides the progress view and shows it. The
        // "Saved" card shows and hides itself on its timer.
        int bmIndex = intent.getIntExtra("bmIndex", 0);
        HandlerUtil.threadPool.submit(() -> runOnUiThread(new ActionRunnable(this, getResultBitmap(bmIndex))));
        ((SavedDialogView) findViewById(R.id.dialogView)).countDownTimer.start();
        binding.firstIcon.setOnClickListener(v -> finish());
        binding.secondIcon.setOnClickListener(new ShareClickListener(this, 1));
        binding.firstOptionLayout.setOnClickListener(v -> saveImage());
        binding.secondOptionLayout.setOnClickListener(v -> new ShareActivityRunnable(this, 1).run());
        binding.thirdOptionLayout.setOnClickListener(new ShareClickListener(this, 2));
        binding.fourthOptionLayout.setOnClickListener(new ShareClickListener(this, 1));
        // Done closes with RESULT_OK, which closes the editor under it as Home does.
        binding.fifthOptionLayout.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.extraOptionLayout).setOnClickListener(new ShareClickListener(this, 0));
    }

    /**
     * The result the editor left before opening this page, named by its bmIndex: blur (306) and
     * retouch (307) hand their project, whose record holds the result's file; the others leave
     * it in their cache, enhance (302, 303, 312), colorize (304, 305, 313) and composite (318) as
     * EnhanceManager's last bitmap.
     */
    public Bitmap getResultBitmap(int bmIndex) {
        switch (bmIndex) {
            case 306:
                return BitmapUtil.decodeRotatedFile(TextUtils.isEmpty(project.projectBlur.sharePath) ? project.projectBlur.resultPath : project.projectBlur.sharePath);
            case 307:
                return BitmapUtil.decodeRotatedFile(project.projectRetouch.resultPath);
            case 311:
                return EnhanceSession.getInstance().cachedResultBitmap;
            case 314:
                return ImageEditCache.getInstance().maskBitmap;
            case 315:
                return DeScratchBitmapCache.getInstance().bitmapThree;
            case 316:
                return DeHazeBitmapCache.getInstance().bitmapFour;
            case 317:
                return ProjectBitmapHolder.getInstance().maskBitmap;
            default:
                return EnhanceManager.getInstance().lastBitmap;
        }
    }

    public TitledLoadingDialog getSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new TitledLoadingDialog(this);
        }
        return saveDialog;
    }

    public TitledLoadingDialog getUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new TitledLoadingDialog(this);
        }
        return uploadDialog;
    }

    /**
     * Shows the rendered result in place of the progress view.
     */
    public void showResult(Bitmap bitmap) {
        resultBitmap = bitmap;
        binding.ivPreview.setImageBitmap(bitmap);
    }

    /**
     * Saves the result on a worker thread; the save ends in showSaveResult (ShareActivityRunnable 0).
     */
    public void saveImage() {
        getSaveDialog().show();
        HandlerUtil.threadPool.submit(new ShareActivityRunnable(this, 0));
    }

    public void showSaveResult() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        savedUri = RenderUtils.contentUri;
        binding.progressView.setVisibility(View.GONE);
    }

    /**
     * Shares the result: saves it first when it has no saved copy yet.
     */
    public void shareImage(Bitmap bitmap) {
        resultBitmap = bitmap;
        if (savedUri == null) {
            shareAfterSave = true;
            saveImage();
            return;
        }
        startShare();
    }

    public void startShare() {
        shareAfterSave = false;
        Uri uri = savedUri != null ? savedUri : RenderUtils.contentUri;
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isVideoMode ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Length of the playing template in microseconds: its longest mask video, 0 before the player
     * has read them.
     */
    public long getDuration() {
        long duration = 0L;
        if (videoPlayer != null && videoPlayer.durations != null) {
            for (Long d : videoPlayer.durations) {
                duration = Math.max(duration, d);
            }
        }
        return duration;
    }

    @Override
    public VideoTemplate getTemplate() {
        return videoTemplate;
    }

    /**
     * The templates carry no audio track.
     */
    @Override
    public AudioMixer getAudioMixer() {
        return null;
    }

    @Override
    public float[] getKeyframes() {
        return null;
    }

    public float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onFinish() {
        if (videoPlayer != null && !stopped) {
            videoPlayer.seek(0L, getDuration());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }
}
