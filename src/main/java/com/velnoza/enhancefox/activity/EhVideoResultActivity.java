package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityEhVideoResultBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.ProjectDataManager;
import app.callback3.EhVideoResultClickListener;
import app.callback3.VideoSizeListener;
import app.export2.DebugFlags;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.model.ToneSettings;
import app.panel.AdjustFilterPanel;

/**
 * Result screen of a video enhance: plays the enhanced video beside the original, lets a basic
 * enhance be adjusted, and saves the result to the album before opening the share screen.
 * enhanceType 0 is a basic enhance (the clip with adjust parameters), any other value a finished
 * server result.
 */
public class EhVideoResultActivity extends BaseShareActivity {

    public ActivityEhVideoResultBinding binding;
    public Project project;
    public ProjectVideoEnhance videoEnhance;
    public ToneSettings adjustSettings = new ToneSettings(true);
    public AdjustFilterPanel adjustPanel;
    public DebugFlags exporter;

    public int enhanceType;
    public boolean resultReady;
    public boolean switchingVideo;
    public boolean comparing;
    public boolean saved;
    public long videoDuration;
    public String originalVideoPath;
    public String resultVideoPath;
    // The file that a save copies into the album.
    public String videoPath;
    public Uri savedUri;
    public String originalTitle;
    public String resultTitle;
    public String originalText;
    public String enhancedText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEhVideoResultBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        project = ProjectDataManager.getInstance().findProjectById(getIntent().getLongExtra("curProjectId", -1L));
        // Without its project the screen has nothing to show.
        if (project == null) {
            finish();
            return;
        }
        videoEnhance = project.projectVideoEnhance;
        enhanceType = videoEnhance.useBasic ? 0 : 1;
        originalVideoPath = videoEnhance.srcPath;
        if (enhanceType == 0) {
            resultVideoPath = TextUtils.isEmpty(videoEnhance.clipPath) ? videoEnhance.srcPath : videoEnhance.clipPath;
        } else if (project.isModel && !TextUtils.isEmpty(videoEnhance.demoResultPath)) {
            resultVideoPath = videoEnhance.demoResultPath;
        } else {
            resultVideoPath = videoEnhance.resultPath;
        }
        videoPath = resultVideoPath;
        // The full length of the source, against which a trim of [startTime, endTime] is judged.
        MediaMetadata source = MediaMetadata.fetch(MediaElementType.VIDEO, originalVideoPath);
        videoDuration = source != null ? source.durationUs : videoEnhance.endTime;
        videoEnhance.adjustParam.copyTo(adjustSettings);

        originalTitle = getString(R.string.before);
        resultTitle = getString(R.string.after);
        originalText = originalTitle;
        enhancedText = resultTitle;

        binding.btnOriginal.setOnClickListener(new EhVideoResultClickListener(this, 0));
        binding.btnEnhanced.setOnClickListener(new EhVideoResultClickListener(this, 1));
        binding.btnAdjust.setOnClickListener(new EhVideoResultClickListener(this, 2));
        binding.ivBack.setOnClickListener(new EhVideoResultClickListener(this, 3));
        binding.btnSave.setOnClickListener(new EhVideoResultClickListener(this, 4));

        binding.btnOriginal.setEnabled(true);
        binding.btnEnhanced.setEnabled(false);
        binding.btnAdjust.setEnabled(enhanceType == 0);
        binding.videoView.setShowAdjust(enhanceType == 0);
        binding.tvTitle.setText(resultTitle);
        binding.videoView.setInfoCallBack(new VideoSizeListener(this, 0));
        if (enhanceType == 0) {
            binding.videoView.setAdjustParam(adjustSettings);
        }
        binding.videoView.setVideoPath(resultVideoPath);
        resultReady = true;
    }

    public AdjustFilterPanel getAdjustPanel() {
        if (adjustPanel == null) {
            adjustPanel = new AdjustFilterPanel(this, binding.rootLayout, new ResultCallback(this));
            // The panel edits the project's parameters; a ring shows where they differ from the defaults.
            adjustPanel.savedParams = videoEnhance.adjustParam;
            adjustPanel.adjustParams = new ToneSettings(true);
        }
        return adjustPanel;
    }

    /**
     * Copies the video at path into the album; saved stays false when the copy fails.
     */
    public void saveVideo(String path) {
        Uri uri = FileUtils.saveVideoToAlbum(this, path, MediaUtil.albumRelativePath, System.currentTimeMillis() + ".mp4");
        if (uri != null) {
            savedUri = uri;
            saved = true;
        }
    }

    // Runs on the exporter's thread once the basic result is written.
    public void onResultSaved(String outputPath) {
        videoPath = outputPath;
        saveVideo(outputPath);
    }

    // Runs on the exporter's thread once the model project's trimmed copy is written.
    public void onExportSuccess(String outputPath) {
        videoPath = outputPath;
        saveVideo(outputPath);
    }

    public void onExportDone() {
        onSaveFinished();
    }

    public void onSaveFinished() {
        if (saved) {
            goToShare();
        } else {
            ToastUtil.showToast(R.string.save_failed);
        }
    }

    public void goToShare() {
        Intent intent = new Intent(this, EhVideoShareActivity.class);
        intent.putExtra("curProjectId", project.id);
        intent.putExtra("videoShareUri", savedUri);
        startActivity(intent);
    }

    /**
     * Handed to the adjust panel, which reaches this screen through it.
     */
    public static class ResultCallback implements AdjustFilterPanel.AdjustCallback {
        public final EhVideoResultActivity activity;

        public ResultCallback(EhVideoResultActivity activity) {
            this.activity = activity;
        }
    }
}
