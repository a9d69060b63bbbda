/*
 * Runs a screen that converts a trimmed range of a video to another frame rate, either by frame
 * blending or by optical-flow interpolation, and previews the result. onCreate builds the state
 * from a saved project or from trim-page extras: a FrameRateHistory that holds the source and each
 * converted entry keyed by FrameRateOptions. The chooser, the mode tabs and the buttons all act on
 * that history and on the preview range, playStart and playEnd. To change what plays, the code
 * calls releasePlayer with a follow-up task, and that task later calls initPlayer, because
 * initPlayer does nothing while a player exists. A convert click checks VIP status, credits and
 * ads, then reaches startExport, whose completion comes back on the UI thread; saveProjectState
 * writes the converted entries back into the project.
 */
package com.velnoza.enhancefox.activity.norvorix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityVideoFrameRateBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SnackbarCallback;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.ViewClickUtil;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.google.android.material.snackbar.Snackbar;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.utils.file.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rewardad.RewardAdManager;

import app.callback3.ProgressUpdateTask;
import app.callback3.MultiTaskRunnable2;
import app.callback3.TaskRunnable2;
import app.callback3.TaskRunnable3;

import app.util3.CommonUtils;

import config.FrameRateConfig;

import app.dialog4.AdDialog;
import app.dialog4.CancelConvertingDialog;
import app.dialog4.NoCreditDialog;
import app.dialog4.FrameRateDialog;

import app.model2.StringCarrier;

import framerate.ExportCancelTask;
import app.norvorix.support.FrameRateExportTask;
import app.norvorix.support.FrameRateChooserListener;
import app.norvorix.support.FrameRateAdTipListener;
import app.norvorix.support.FrameRateClickHandler;
import app.norvorix.support.FrameRateCreditListener;
import app.norvorix.support.FrameRateExportClickListener;
import app.norvorix.support.FrameRateHistory;
import app.norvorix.support.FrameRateRewardListener;
import app.norvorix.support.FrameRateTask;
import app.norvorix.support.FrameRateSeekListener;
import app.norvorix.support.HistoryEntry;

import app.task3.GlobalFlags;

import util.Handlers;

import audio.AudioSource;
import source.VideoSource;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.billing.VipManager;

import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;

import app.model.ProjectFrameRate;

import app.permission.AdTipPolicy;

import app.preview.PreviewController;

import com.velnoza.enhancefox.util.GlConstants;

import app.album.listener.TaskRunnable;

import app.export2.ProgressListener;
import app.export2.ExportEndCause;
import app.export2.DebugFlags;

/**
 * 插帧补帧
 */
public class FrameRateActivity extends BaseActivity {
    private static final String TAG = "FrameRateActivity";

    /**
     * Conversion state shared by every method here: entries maps options to converted results,
     * currentRate is the source's own rate, selectedRate is what the preview plays, pendingRate is
     * what the chooser and tab point at, and active is true in optical-flow mode.
     */
    public FrameRateHistory frameRateState;
    /**为 true 时 onStart 不初始化播放器*/
    public boolean needsReload;

    /**项目数据*/
    public Project project;
    /**保存裁剪的视频路径， 裁剪的时长等*/
    public String videoPath;
    /**
     * Trimmed range of the source in microseconds; rangeEnd defaults to the source duration, and a
     * zero end is replaced by it in onCreate.
     */
    public long rangeStart;
    public long rangeEnd;
    /**
     * Length from rangeStart to selectEnd in microseconds; it sets the seek bar maximum and picks
     * the analytics duration bucket in startExport.
     */
    public long durationMicros;
    //帧率选项
    public int frameRate = 30;
    /**
     * The project's frame-rate record; onCreate fills it, finishSelection sets its converted
     * flags, and saveProjectState writes the options by path into it.
     */
    public ProjectFrameRate projectFrameRate;
    public static final int DEFAULT_FLAG = 0;
    public ActivityVideoFrameRateBinding binding;
    /**播放器的宽高*/
    public int surfaceWidth;
    /**
     * Last known preview surface size; surfaceDestroyed sets both to zero, and initPlayer passes
     * whatever is stored at the time it runs.
     */
    public int surfaceHeight;
    /**
     * Null while no surface exists; initPlayer may hand null to a new player, and the player only
     * gets a real surface once surfaceCreated or surfaceChanged runs.
     */
    public Surface surface;
    /*待导出的区间段*/
    public long selectStart;
    /**
     * Export range in microseconds; startExport uses selectEnd minus selectStart as the trim
     * length and starts both sources at selectStart.
     */
    public long selectEnd;
    public long playStart;
    /**
     * Loop range of the preview: the selection or trimmed range while the source plays, and 0 to
     * the entry's duration while a converted file plays, because those files start at zero.
     */
    public long playEnd;
    /**
     * 编辑预览相关
     */
    public NorvoRixPlayer playerHolder;
    /**播放速率*/
    public float playbackSpeed = 1.0F;
    public FrameRateDialog convertDialog;
    public CancelConvertingDialog cancelConvertingDialog;
    public QueryFrameRateDialogView queryDialog;
    /**
     * True when opened from the history page; onBackPressed uses it to leave GlobalFlags.isDebug
     * untouched for such sessions.
     */
    public boolean fromHistory;
    /**
     * Holds the cancel task built around the running exporter, so that a cancel can reach that
     * export.
     */
    public Runnable pendingExport;
    public List<Integer> frameRateOptions = new ArrayList<>();
    /**
     * Parallel lists copied from FrameRateConfig: the rate at index i has the tip string at index
     * i, and a label of -1 means that rate shows no tip.
     */
    public List<Integer> frameRateLabels = new ArrayList<>();
    /**
     * Keeps the surface fields current and forwards each change to a live player; when no player
     * exists yet, initPlayer picks up the stored values later.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            surface = holder.getSurface();
            // On creation the size is read from the view itself; surfaceChanged then overwrites it
            // with the exact size the system reports.
            surfaceWidth = binding.videoSurface.getWidth();
            surfaceHeight = binding.videoSurface.getHeight();
            Log.e(TAG, "surfaceCreated: "+surface+" "+playerHolder+" "+surfaceWidth+" "+surfaceHeight );
            if (playerHolder != null) {
                playerHolder.player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            surface = holder.getSurface();
            surfaceWidth = width;
            surfaceHeight = height;
            Log.e(TAG, "surfaceChanged: "+surface+" "+playerHolder+" "+width+" "+height );

            if (playerHolder != null) {
                playerHolder.player.setPreviewSurface(holder.getSurface(), surfaceWidth, surfaceHeight);
            }
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            Log.e(TAG, "surfaceDestroyed: " );

            // Clearing the surface and passing null to the player keeps it from drawing into a
            // surface that no longer exists.
            surface = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
            if (playerHolder != null) {
                playerHolder.player.setPreviewSurface(null, 0, 0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoFrameRateBinding.inflate(getLayoutInflater());
        // The screen stays on during long conversions and previews.
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        boolean readProject = false;
        // parse the params
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        if (fromHistory) {
            // 历史记录页
            long projectId = intent.getLongExtra("curProjectId", -1L);
            // A missing id yields -1; if no project matches, readProject stays false and the
            // activity finishes below.
            project = ProjectDataManager.getInstance().findProjectById(projectId);
            if (project != null) {
                projectFrameRate = project.projectFrameRate;
                videoPath = projectFrameRate.videoPath;
                MediaMetadata source = MediaMetadata.fetch(MediaElementType.VIDEO, videoPath);
                // An unreadable source also leaves readProject false, so the screen closes instead
                // of running with a null history.
                if (source.isValid()) {
                    frameRateState = new FrameRateHistory(source);

                    // add all exported blend/optical entries together with selected options to that version history
                    if(projectFrameRate.optionsByPath != null) {
                        // Each saved output path is read back as an entry under the options it was
                        // made with; this is the map that saveProjectState writes.
                        for (String path : projectFrameRate.optionsByPath.keySet()) {
                            MediaMetadata metadata = MediaMetadata.fetch(MediaElementType.VIDEO, path);
                            frameRateState.addEntry(metadata, projectFrameRate.optionsByPath.get(path));
                        }
                    }

                    // initialize this page with a duration range & select a range for export
                    rangeStart = projectFrameRate.startTime;
                    rangeEnd = projectFrameRate.endTime;
                    playStart = projectFrameRate.startTime;
                    selectStart = playStart;
                    playEnd = rangeEnd;
                    selectEnd = playEnd;
                    binding.endIcon.setSelected(true);
                    durationMicros = selectEnd - rangeStart;
                    readProject = true;
                }
            }

        } else {
            // 裁剪页
            videoPath = intent.getStringExtra("videoPath");
            MediaMetadata source = MediaMetadata.fetch(MediaElementType.VIDEO, videoPath);
            if (source.isValid()) {
                frameRateState = new FrameRateHistory(source);
                rangeStart = intent.getLongExtra("startTime", 0L);
                rangeEnd = intent.getLongExtra("endTime", source.durationUs);
                // The trim page sets needTranscode; in that case the file is copied into the
                // project folder under an .mp4 name, and that copy becomes videoPath.
                boolean needTranscode = intent.getBooleanExtra("needTranscode", false);
                // create a default project if user comes from the trim page
                project = new Project(12);
                projectFrameRate = project.projectFrameRate;
                // if this video needs transcode
                if (needTranscode) {
                    // replace video name extion with mp4
                    String name = new File(videoPath).getName();
                    // Example: "clip.mov" splits into "clip" and "mov"; lastIndexOf("mov") is 5,
                    // so the name becomes "clip." plus "mp4", which gives "clip.mp4". A name
                    // without a dot keeps its name unchanged.
                    String[] sp = name.split("\\.");
                    if (sp.length > 1) {
                        // split原始文件的名字后缀组成新的名字
                        name = name.substring(0, name.lastIndexOf(sp[sp.length - 1])) + "mp4";
                    }
                    // The copy goes to projectDir/<project id>/<name>, the same folder that
                    // startExport and saveProjectState write into.
                    String path = MediaUtil.projectDir + File.separator +
                            project.id + File.separator + name;
                    FileUtil.copyFile(videoPath, path);
                    videoPath = path;

                }

                // 没有选择区间的话，用源长度。
                if (rangeEnd == 0) {
                    rangeEnd = source.durationUs;
                }
                playStart = rangeStart;
                selectStart = playStart;
                playEnd = rangeEnd;
                selectEnd = playEnd;
                // The new project records the path, the selection and the source frame rate, so
                // saveProjectState and a later history visit can restore them.
                projectFrameRate.videoPath = videoPath;
                projectFrameRate.startTime = selectStart;
                projectFrameRate.endTime = selectEnd;
                projectFrameRate.frameRate = (int) source.frameRate;
                binding.endIcon.setSelected(true);
                durationMicros = selectEnd - rangeStart;
                readProject = true;
            }
        }

        if (!readProject) {
            // NO video parsed
            finish();
            return;
        }
        // Copied into the screen's own lists; the raw List casts let the config's element type go
        // into List<Integer>.
        frameRateOptions.addAll((List) FrameRateConfig.getInstance().frameRates);
        frameRateLabels.addAll((List) FrameRateConfig.getInstance().labels);
        Analytics.logEvent("插帧补帧_编辑页_进入", "4.9");
        if(fromHistory){
            Analytics.logEvent("插帧补帧_编辑页_进入_历史页", "4.9");
        }else{
            Analytics.logEvent("插帧补帧_编辑页_进入_裁剪页", "4.9");
        }
        // Registered before initPlayer runs; the player created below starts with whatever surface
        // is stored, and this callback supplies the real one later.
        binding.videoSurface.getHolder().addCallback(surfaceCallback);
        // Posted so the task runs after the first layout pass of the view.
        binding.shareLayout.post(new FrameRateTask(this, 0));
        binding.endIcon.setSelected(true);
        // The seek bar takes the duration in microseconds as an int, which holds up to
        // 2,147,483,647 µs, about 35 minutes.
        binding.seekBar.setMax((int) durationMicros);
        // Microseconds divided by 1000 give milliseconds for formatTime; for example, 75,000,000
        // µs gives 75,000 ms, shown as "01:15".
        binding.valueText.setText(new StringBuilder().append("").append(formatTime(durationMicros / 1000)).toString());
        binding.seekBar.setOnSeekBarChangeListener(new FrameRateSeekListener(this));
        // Each view gets the same handler type with its own code from 0 to 7;
        // FrameRateClickHandler picks the action by that code.
        binding.thumbIcon.setOnClickListener(new FrameRateClickHandler(this, 0));
        binding.frameRateText.setOnClickListener(new FrameRateClickHandler(this, 1));
        binding.titleText.setOnClickListener(new FrameRateClickHandler(this, 2));
        binding.backIcon.setOnClickListener(new FrameRateClickHandler(this, 3));
        binding.exportLayout.setOnClickListener(new FrameRateClickHandler(this, 4));
        binding.controlLayout.setOnClickListener(new FrameRateClickHandler(this, 5));
        binding.cancelLayout.setOnClickListener(new FrameRateClickHandler(this, 6));
        binding.frameRateChooser.setFormatRateListener(new FrameRateChooserListener(this, 0));
        binding.chooseIcon.setOnClickListener(new FrameRateExportClickListener(this));
        binding.shareLayout.setOnClickListener(new FrameRateClickHandler(this, 7));
        // Builds the first player here; the later onStart call then finds playerHolder set and
        // returns at once.
        initPlayer();
        MediaMetadata source = frameRateState.getSource();
        binding.frameRateChooser.setOriginalFrameRate((long) source.frameRate);
        FrameRateOptions select = projectFrameRate.selectedOptions;
        // The screen shows the source state when no options were saved or when the saved rate
        // equals the source rate; otherwise the saved mode and chooser position are restored.
        boolean areInit = select == null || select.frameRate == frameRateState.currentRate.frameRate;
        if (areInit) {
            //初始化控件
            updateFrameRateTip();
            binding.chooseIcon.setVisibility(View.GONE);
            showFrameRateLabel(new FrameRateOptions((int) source.frameRate, frameRateState.active));//使用帧率
            updateModeViews();
        } else {
            //选光流和帧混合
            if (!select.interpolate) {
                // Restoring the mode also runs updateModeViews and selectFrameRate, so the preview
                // switches to the saved entry if it exists.
                selectFrameBlend();
            } else {
                selectOpticalFlow();
            }
            // The chooser takes a position from 0 to 1000: with 5 options and the saved rate at
            // index 2, the position is 2/4*1000 = 500. The size check avoids dividing by zero when
            // fewer than two options exist.
            int size = frameRateOptions.size() - 1;
            if (size > 0) {
                int index = frameRateOptions.indexOf(select.frameRate);
                binding.frameRateChooser.updateFrameRate(index * 1f / size * 1000f, true);
            }
        }
    }

    /**
     * Switches to blend mode while keeping the pending frame rate; updateModeViews then re-selects
     * that rate in the new mode, so the preview moves to the blend entry for it if one exists.
     */
    public final void selectFrameBlend() {
        frameRateState.active = false;
        frameRateState.pendingRate = new FrameRateOptions(frameRateState.pendingRate.frameRate, false);
        updateStartButton();
        updateModeViews();
        // 两个tab切换的时候显示提示。
        showTutorialIfNeeded();
    }

    /**
     * Same as selectFrameBlend, but it turns on optical flow, so the pending rate keeps its value
     * and interpolate becomes true.
     */
    public final void selectOpticalFlow() {
        frameRateState.active = true;
        frameRateState.pendingRate = new FrameRateOptions(frameRateState.pendingRate.frameRate, true);
        updateStartButton();
        updateModeViews();
        showTutorialIfNeeded();
    }

    /**
     * Shows the progress and pause controls for interpolated options and the bottom bar with play
     * for blended ones, then re-runs selectFrameRate so the preview matches the mode.
     */
    public final void updateModeViews() {
        if (frameRateState.pendingRate.interpolate) {
            binding.progressLayout.setVisibility(View.VISIBLE);
            binding.pauseIcon.setVisibility(View.VISIBLE);
            binding.playIcon.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.playIcon.setVisibility(View.VISIBLE);
            binding.pauseIcon.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.INVISIBLE);
        }
        selectFrameRate(frameRateState.pendingRate.frameRate);
        // The converted tab goes back to frameRate in the present mode, so a mode without an entry
        // for it disables the tab.
        binding.titleText.setEnabled(binding.titleText.isEnabled() && hasConvertedEntry());
    }

    /** Whether the present mode has a converted entry at frameRate, the one the converted tab goes back to. */
    public final boolean hasConvertedEntry() {
        return frameRateState.getEntry(new FrameRateOptions(frameRate, frameRateState.active)) != null;
    }

    /**
     * Chooses what to preview for a rate in the present mode. Example with a 30 fps source in
     * optical mode: picking 60 with an existing entry calls switchToRate and shows "Converted";
     * picking 30 goes back to the source, marks the export button selected and shows "Convert".
     */
    public final void selectFrameRate(int frameRate) {
        boolean origin = frameRate == frameRateState.currentRate.frameRate;
        FrameRateOptions selectedRate = new FrameRateOptions(frameRate, frameRateState.active);
        boolean needsLoad = !origin && frameRateState.entries.get(selectedRate) != null;
        if (!origin && needsLoad) {
            // 切换
            switchToRate(selectedRate);
        } else {
            // 选择
            switchToSelectedRate(origin);
            // The save controls are only for converted entries, so they are hidden whenever the
            // source or an unconverted rate is chosen.
            binding.saveLayout.setVisibility(View.INVISIBLE);
        }
        // pendingRate is set only after the switch, so switchToRate and switchToSelectedRate still
        // see the earlier pending value.
        frameRateState.pendingRate = selectedRate;
        updateStartButton();
        binding.exportLayout.setSelected(origin);

        updateFrameRateTip();
        binding.durationText.setText(needsLoad ? R.string.Converted : R.string.Convert);
    }

    public final void updateFrameRateTip() {
        // Reads the chooser's live value, which can differ from pendingRate while the user drags.
        int presentRate = (int)binding.frameRateChooser.getPresentFrameRate();

        // Checks run in order: the source rate shows the grey default tip, 120 or 240 with an
        // existing entry shows the blue 4x tip, and any other rate uses its label from the config
        // list.
        if (presentRate == frameRateState.currentRate.frameRate) {
            binding.timeText.setTextColor(Color.parseColor("#777B8C"));
            binding.timeText.setText(R.string.video_convert_tip1);
            return;
        }

        //240 / 120的时候提示 已 X4倍
        if (presentRate == 120 || presentRate == 240) {
            FrameRateOptions pendingRate = frameRateState.pendingRate;
            HistoryEntry frameRateOptionsHistoryEntry = frameRateState.getEntry(pendingRate);
            if (frameRateOptionsHistoryEntry != null) {
                binding.timeText.setText(R.string.video_previewed_4x);
                binding.timeText.setTextColor(Color.parseColor("#007CFF"));
                return;
            }
        }

        binding.timeText.setTextColor(Color.parseColor("#777B8C"));
        // Takes the first matching rate; when none matches or its label is -1, the tip text keeps
        // whatever it showed before and only the colour turns grey.
        for (int i = 0; i < frameRateOptions.size(); i++) {
            int rate = frameRateOptions.get(i);
            if (presentRate == rate && frameRateLabels.get(i) != -1) {
                binding.timeText.setText(frameRateLabels.get(i));
                return;
            }
        }
    }

    /**
     * Resets to the normal background, then turns it yellow only when a pending rate exists, the
     * choice is unchanged, the user is not VIP, credits are zero, and the present mode has not yet
     * been converted in this project.
     */
    public final void updateStartButton() {
        binding.exportLayout.setBackgroundResource(R.drawable.selector_btn_start_bg);
        if(frameRateState.pendingRate != null && !frameRateState.isChanged()){
            if(!VipManager.isVipNow() && CreditManager.getInstance().getTotalTimes()==0){
                if (frameRateState.active) {
                    if(!projectFrameRate.opticalConverted) {
                        if (!VipManager.isVipNow() && CreditManager.getInstance().getTotalTimes() == 0) {
                            binding.exportLayout.setBackgroundResource(R.drawable.shape_yellow_btn);
                        }
                    }
                } else {
                    if (!projectFrameRate.blendConverted) {
                        if (!VipManager.isVipNow() && CreditManager.getInstance().getTotalTimes() == 0) {
                            binding.exportLayout.setBackgroundResource(R.drawable.shape_yellow_btn);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the entry for rate if one exists, otherwise returns to the source; the label checks
     * the present mode's entry at that rate, which can differ from rate's own interpolate flag.
     */
    public final void selectRate(FrameRateOptions rate) {
        needsReload = false;
        boolean needsLoad = frameRateState.entries.get(rate) != null;
        if (needsLoad) {
            switchToRate(rate);
        } else {
            switchToSelectedRate(false);
        }
        boolean areInit = rate.frameRate != frameRateState.currentRate.frameRate
                && frameRateState.entries.get(new FrameRateOptions(rate.frameRate, frameRateState.active)) != null;
        binding.durationText.setText(areInit ? R.string.Converted : R.string.Convert);
    }

    /** Run once an export of option has ended (FrameRateTask 4 hands it to startExport): previews that result. */
    public final void startConvert(FrameRateOptions option) { selectRate(option); }

    /**
     * Writes the export to projectDir/<project id>/ under a name built from size, method and rate;
     * for example, 1920x1080 optical at 60 fps gives
     * "FrameCovert_Video_1920x1080_RifeResult_60fps.mp4". An existing file of that name is
     * replaced.
     */
    public void startExport(MediaMetadata source, FrameRateOptions option, boolean needsShowTip, Runnable adRun) {
        final String outputName = "FrameCovert_Video_" + source.getDisplayWidth() + "x" + source.getDisplayHeight()
                + "_" + ((option.interpolate) ? "RifeResult" : "FrameBlending") + "_" + option.frameRate + "fps.mp4";
        final String path = MediaUtil.projectDir + File.separator + project.id + File.separator + outputName;

        try {
            if (FileUtils.exists(path) && !TextUtils.isEmpty(path)) {
                File file = new File(path);
                file.delete();
            }
            FileUtils.createFile(path);
        } catch (IOException e) {
            // When the file cannot be created, TaskRunnable runs on the UI thread with adRun and
            // nothing is exported.
            runOnUiThread(new TaskRunnable(this, adRun));
            return;

        }

        long trimDurationUs = selectEnd - selectStart;
        boolean enableAudio = source.hasAudio;
        // Output width and height are passed through ExportConfig.alignSize, and the texture check
        // below compares those aligned values.
        int width = ExportConfig.alignSize(source.getDisplayWidth());
        int height = ExportConfig.alignSize(source.getDisplayHeight());
        int fps=option.frameRate;
        ExportConfig config = ExportConfig.ExportConfigBuilder.create(width, height, path, false, "", "", trimDurationUs, option.frameRate, enableAudio);

        // Exports wider or taller than the device limit stop here with cause 1003, before the
        // dialog opens or any analytics are logged, and end as a failed file creation does.
        int maxExportSize = GlConstants.getMaxTextureSize(false);
        if (config.width > maxExportSize || config.height > maxExportSize) {
            Log.e(TAG, "onEnd: " + new ExportEndCause(1003, "超出最大纹理大小限制", null));
            runOnUiThread(new TaskRunnable(this, adRun));
            return;
        }
        // Logs one event for the dialog, one for the mode and one for the target rate; a rate
        // outside 5, 12, 24, 30, 60, 120 and 240 logs only the first two.
        Analytics.logEvent("插帧补帧_编辑页_convert_弹窗", "4.9");

        if(frameRateState.active){
            Analytics.logEvent("插帧补帧_编辑页_光流法", "4.9");
            switch(fps){
                case 5:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_5fps", "4.9");
                    break;
                case 12:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_12fps", "4.9");
                    break;
                case 24:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_24fps", "4.9");
                    break;
                case 30:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_30fps", "4.9");
                    break;
                case 60:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_60fps", "4.9");
                    break;
                case 120:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_120fps", "4.9");
                    break;
                case 240:
                    Analytics.logEvent("插帧补帧_编辑页_光流法_240fps", "4.9");
                    break;
            }
        }
        else{
            Analytics.logEvent("插帧补帧_编辑页_帧混合", "4.9");
            switch(fps){
                case 5:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_5fps", "4.9");
                    break;
                case 12:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_12fps", "4.9");
                    break;
                case 24:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_24fps", "4.9");
                    break;
                case 30:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_30fps", "4.9");
                    break;
                case 60:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_60fps", "4.9");
                    break;
                case 120:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_120fps", "4.9");
                    break;
                case 240:
                    Analytics.logEvent("插帧补帧_编辑页_帧混合_240fps", "4.9");
                    break;
            }
        }
        // Integer division gives whole seconds; for example, 45,500,000 µs gives 45, which falls
        // in the 30_60 bucket, and lengths of 600 s or more log no bucket.
        long durationSec = durationMicros / 1000 / 1000;
        if(durationSec < 10){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_1_10", "4.9");
        }else if(durationSec < 20){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_10_20", "4.9");
        }else if(durationSec < 30){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_20_30", "4.9");
        }else if(durationSec < 60){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_30_60", "4.9");
        }else if(durationSec < 120){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_60_120", "4.9");
        }else if(durationSec < 600){
            Analytics.logEvent("插帧补帧_编辑页_处理视频时长_120_600", "4.9");
        }

        // The dialog is opened once with "0%"; a call made while it is already showing leaves its
        // progress text as it is.
        if (!getConvertDialog().isShowing()) {
            getConvertDialog().show();
            String progress = getString(R.string.video_converting_title) + "0%";
            TextView progressText = getConvertDialog().progressText;
            if (progressText != null) {
                progressText.setText(progress);
            }
        }

        DebugFlags exporter = new DebugFlags();
        pendingExport = new ExportCancelTask(exporter, 0);
        // Video and audio are read from selectStart; the last VideoSource argument is 1 for
        // blending and 0 for interpolation.
        exporter.setSources(new VideoSource(source, selectStart, 3, true, !option.interpolate ? 1 : 0),
                new AudioSource(source, selectStart));
        exporter.export(config, new ExportHolder() {
            public long lastProgressTime;

            @Override
            public void onProgress(long current, long total) {
                // Progress values of -1 or less are ignored.
                if (-1L >= current) {
                    return;
                }
                long now = System.currentTimeMillis();
                // 限制进度刷新频率
                if (now - lastProgressTime > 40L) {
                    FrameRateActivity.this.runOnUiThread(new ProgressUpdateTask(this, current, total));
                    lastProgressTime = now;
                }
            }

            @Override
            public void onComplete(ExportConfig exportConfig, ExportEndCause cause, Uri uri) {
                // The end of the export, whatever its cause, goes to the UI thread together with
                // the output path, the option, the tip flag and adRun, where FrameRateExportTask
                // handles it.
                FrameRateActivity.this.runOnUiThread(new FrameRateExportTask(this, exporter, cause, path, option,
                        needsShowTip, source, adRun));
            }
        });
    }

    /**
     * A reward ad is tried only on Android 6.0 or later, on devices that are not low-end, and when
     * an ad is loaded. If showAd returns false, adRun runs directly; in every other case the
     * interstitial path is used.
     */
    public final void checkRewardAndRun(Runnable adRun) {
        boolean needAd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextureSizeStrategy.isLowEndDevice();
        if (needAd && RewardAdManager.getInstance().isReady()) {
            boolean shownReward = RewardAdManager.getInstance().showAd(FrameRateActivity.this, new FrameRateRewardListener(this,adRun));
            Log.e(TAG, "RewardedLoadFailed: ");
            if (!shownReward && adRun != null) {
                adRun.run();
            }
        } else {
            showInterstitialAd(adRun);
        }
    }

    /**
     * Wraps adRun so a null is skipped; when postDebouncedClick reports that nothing was posted,
     * adRun runs right away instead.
     */
    public final void showInterstitialAd(Runnable adRun) {
        Runnable runnable = () -> {
            if(adRun != null){
                adRun.run();
            }
        };
        boolean shownInner = ViewClickUtil.postDebouncedClick(binding.rootView,runnable);
        Log.e(TAG, "showInnerAd: " + shownInner);
        if (!shownInner && adRun != null) {
            adRun.run();
        }
    }

    /**
     * Formats milliseconds as minutes and seconds only, so minutes wrap at 60: 3,600,000 ms shows
     * as "00:00".
     */
    public final String formatTime(long timeMs) {
        return CommonUtils.createDateFormat("mm:ss").format(new Date(timeMs));
    }

    @Override
    public void onBackPressed() {
        // An open tutorial takes the back press first and only closes.
        QueryFrameRateDialogView dialog = queryDialog;
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss();
            return;
        }
        if (!fromHistory) {
            GlobalFlags.isDebug = true;
        }
        // State is saved before the player is released, and the FrameRateTask with code 2 runs
        // only after the release completes.
        saveProjectState();
        releasePlayer(new FrameRateTask(this, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the button colour, since credit or VIP status can change while another screen
        // is in front.
        updateStartButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // needsReload lets a caller stop onStart from building a player; selectRate clears it
        // again.
        if (!needsReload) {
            initPlayer();
        }
    }

    /**
     * Does nothing while a player exists. It builds a player for the current entry at a speed
     * chosen by the selected rate, sets the preview frame interval, attaches the listener and the
     * stored surface, and seeks to the start.
     */
    public final void initPlayer() {
        if(playerHolder != null){
            return;
        }
        float rate = (float) frameRateState.selectedRate.frameRate;
        if(rate == 120){
            playbackSpeed = 0.25f;
        }else if (rate == 240){
            playbackSpeed = 0.25f;
        }
        else{
            playbackSpeed = 1.0f;
        }
        HistoryEntry historyEntry = this.frameRateState.getCurrent();
        playerHolder = new NorvoRixPlayer(historyEntry.source,
                playbackSpeed, (PlayCallback) previewListener);

        // 设置预览帧间隔，从 timestamp 计算或使用 frameIntervalUs
        long frameIntervalUs = historyEntry.source.frameIntervalUs;
        // The frame interval is at least 16 ms: 33,333 µs gives 33 ms, and a 240 fps source gives
        // 4 ms, which is raised to 16; without an interval, a timestamp of 120 gives 1000/120 = 8,
        // also raised to 16.
        if (frameIntervalUs != 0) {
            playerHolder.player.frameIntervalMs = Math.max(frameIntervalUs / 1000L, 16L);
        } else {
            long timestamp = historyEntry.timestamp;
            playerHolder.player.frameIntervalMs = Math.max(1000L / timestamp, 16L);
        }

        playerHolder.player.addListener(previewListener);
        playerHolder.player.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
        // The source seeks to the trimmed start, while a converted file starts at zero because it
        // holds only the exported range.
        playerHolder.player.seekTo(frameRateState.isDefault() ? rangeStart : 0L);
        // The next step's player is ready, so the overlay releasePlayer showed meanwhile goes.
        new TaskRunnable2(new ConvertCallback()).run();
    }

    /**
     * With a completion, the overlay is shown until the next player is ready. The listener is
     * removed before the async release so no callback reaches this screen, and playerHolder is
     * cleared at once so the completion can call initPlayer; without a player, the completion runs
     * immediately.
     */
    public final void releasePlayer(Runnable completion) {
        if (completion != null) {
            binding.overlayLayout.setVisibility(View.VISIBLE);
        }

        if (this.playerHolder != null) {
            this.playerHolder.player.listeners.remove(this.previewListener);
            this.playerHolder.player.releaseAsync(Handlers.mainHandler, completion);
            this.playerHolder = null;
        } else if (completion != null) {
            completion.run();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Released without a completion, so no overlay is shown; onStart builds the player again
        // unless needsReload is set.
        releasePlayer(null);
        resetProgress(true);
    }

    public final PreviewController.PreviewListener previewListener = new PlayCallback() {
        @Override
        public void onProgressChanged(long progress) {
            // Progress is posted to the main thread before the UI is updated.
            Handlers.post(new MultiTaskRunnable2(this, progress));
        }

        @Override
        public void onComplete() {
            // The player may already be released when its last completion arrives.
            if (playerHolder == null) {
                return;
            }
            if (!playerHolder.player.isLooping()) {
                // Restarts a looping play over the preview range stretched by speed; for example,
                // a range of 0 to 8,000,000 µs at 0.25 speed loops from 0 to 32,000,000.
                long duration = (long) ((playEnd - playStart) / playbackSpeed);
                playerHolder.player.playLooped(playStart, playStart + duration, 0, 0L, false);
            }
        }

        @NonNull
        @Override
        public Handler getNotifyHandler() {
            return Handlers.mainHandler;
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onPlay() {

        }
    };

    /**
     * Always marks the end icon and shows the start icon; only when asked does it move the seek
     * bar and time label back to zero.
     */
    public final void resetProgress(boolean isSetStartTime) {
        binding.endIcon.setSelected(true);
        binding.startIcon.setVisibility(View.VISIBLE);
        if(isSetStartTime) {
            binding.seekBar.setProgress(0);
            binding.hintText.setText(new StringBuilder().append("").append(formatTime(0L)).toString());
        }
    }

    /**
     * Writes back only after at least one mode was converted in this project. It first makes a
     * cover if none exists, then stores the pending options and one output path per converted
     * entry, the map that onCreate reads when the project is reopened.
     */
    public final void saveProjectState() {
        // 有转换才写回到项目里
        if (projectFrameRate.blendConverted || projectFrameRate.opticalConverted) {
            // 项目封面
            if ((TextUtils.isEmpty(project.coverPath) || !new File(project.coverPath).exists()) && !TextUtils.isEmpty(videoPath)) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoPath);
                // The cover frame is taken at the trimmed start, which is in microseconds as
                // getFrameAtTime expects, from the nearest sync frame at or before it.
                Bitmap bitmap = mmr.getFrameAtTime(rangeStart, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                if (BitmapUtil.isBitmapValid(bitmap)) {
                    int previewSize = 300;
                    int targetWidth = previewSize;
                    // Keeps the aspect ratio at width 300: a 1920x1080 frame gives 1080*300/1920 =
                    // 168.75, which is cut to 168.
                    int targetHeight = (int) ((float) (bitmap.getHeight() * targetWidth) / bitmap.getWidth());
                    Bitmap previewBmp = BitmapUtil.scaleBitmap(bitmap, targetWidth, targetHeight, false);
                    if (BitmapUtil.isBitmapValid(previewBmp)) {
                        String previewPath = MediaUtil.projectDir + File.separator +
                                project.id + File.separator + "frame_rate_cover.jpg";

                        // The cover path changes only when the file was written; both bitmaps are
                        // recycled either way.
                        if (BitmapUtil.saveBitmap(previewBmp, previewPath, 100, project.saveMimeType)) {
                            project.coverPath = previewPath; // 项目的封面图
                        }
                    }
                    BitmapUtil.recycleBitmap(bitmap);
                    BitmapUtil.recycleBitmap(previewBmp);

                }

                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ProjectDataManager.getInstance().saveProjectAsync(project);
            }

            // 保存所有更改后的状态
            FrameRateHistory state = frameRateState;
            Project currentProject = project;
            if (currentProject != null && state.entries != null) {
                ProjectFrameRate frameRateData = currentProject.projectFrameRate;
                frameRateData.selectedOptions = state.pendingRate;
                // The map is rebuilt from scratch, so it holds exactly the entries now in the
                // history; entries with a null value are skipped.
                frameRateData.optionsByPath = new HashMap<>();
                for (FrameRateOptions options : state.entries.keySet()) {
                    HistoryEntry entry = state.entries.get(options);
                    if (entry != null) {
                        frameRateData.optionsByPath.put(entry.source.filePath, options);
                    }
                }
                ProjectDataManager.getInstance().saveProjectAsync(currentProject);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts an event on the default EventBus so that subscribers can reload their project data
        // after this screen closes.
        EventBus.getDefault().post(new StringCarrier("update projects when FrameRateActivity onDestroy"));
    }

    /**
     * Marks the present mode as converted in the project, then runs the FrameRateTask with code 4
     * after the player is released. Once the flag is set, onConvertClick sends later conversions
     * in that mode straight here, and updateStartButton no longer turns the button yellow for it.
     */
    public final void finishSelection() {
        if (frameRateState.active) {
            if (!projectFrameRate.opticalConverted) {
                projectFrameRate.opticalConverted = true;
            }
        } else {
            if (!projectFrameRate.blendConverted) {
                projectFrameRate.blendConverted = true;
            }
        }
        releasePlayer(new FrameRateTask(this,4));
    }

    public final void onConvertClick() {
        // When the pending options already have an entry, a styled snackbar replaces a new
        // conversion; when the choice is changed, a toast is shown and nothing is converted.
        if (frameRateState.entries.containsKey(frameRateState.pendingRate) && !frameRateState.isChanged()) {
            String snFailedTip = getString(R.string.frame_rate_already_complete_tip);
            Snackbar snackbar = Snackbar.make(binding.rootView,snFailedTip,Snackbar.LENGTH_SHORT);
            snackbar.addCallback(new SnackbarCallback());
            View view = snackbar.getView();
            // The snackbar is screen width minus 40 dp, centred at the bottom and lifted by 100 dp
            // padding, with a transparent frame and a rounded text background of up to 5 lines.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0F), // 宽度
                    FrameLayout.LayoutParams.WRAP_CONTENT  // 高度
            );
            params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            view.setPadding(0, 0, 0, AppUtils.dpToPx(100.0F));
            view.setLayoutParams(params); // 应用新的 LayoutParams

            view.setBackgroundResource(R.drawable.transparent);
            TextView tvContent = view.findViewById(com.google.android.material.R.id.snackbar_text);
            ViewGroup.LayoutParams contentParams = tvContent.getLayoutParams();
            contentParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvContent.setLayoutParams(contentParams);
            tvContent.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            tvContent.setGravity(android.view.Gravity.CENTER);  // 设置文本居中
            tvContent.setMaxLines(5);
            tvContent.setBackgroundResource(R.drawable.shape_bg_80000000_5dp);
            tvContent.setPadding(AppUtils.dpToPx(5.0F), AppUtils.dpToPx(5.0F), AppUtils.dpToPx(5.0F), AppUtils.dpToPx(5.0F));
            snackbar.show();
            // 此时需要选中历史记录的
            if(frameRateState.isDefault()){
                selectRate(frameRateState.pendingRate);
            }
            return;
        }else if(frameRateState.isChanged()){
            ToastUtil.showToastWithDuration(getString(R.string.frame_rate_original_convert_tip), Toast.LENGTH_SHORT);
            return;
        }
        // For users who are not VIP, the first conversion in each mode of a project needs credits:
        // with zero credits a no-credit dialog is shown, and otherwise an ad step, with or without
        // the tip dialog, leads to the FrameRateTask with code 5. Later conversions in that mode
        // go straight on.
        if(!VipManager.isVipNow()){
            boolean usedFree = (frameRateState.active && !projectFrameRate.opticalConverted) || (!frameRateState.active && !projectFrameRate.blendConverted);
            if(usedFree){
                if (CreditManager.getInstance().getTotalTimes() == 0) {
                    FrameRateTask frameRateTask = new FrameRateTask(this,1);
                    FrameRateCreditListener creditListener1 = new FrameRateCreditListener(this,frameRateTask);
                    NoCreditDialog confirmDialog = new NoCreditDialog(this,creditListener1);
                    confirmDialog.style = 0;
                    confirmDialog.show();
                } else if (VipManager.isVipNow()) {
                    finishSelection();
                } else if (!AdTipPolicy.shouldShowAdTip()) {
                    FrameRateTask frameRateTask = new FrameRateTask(this, 5);
                    runAfterAdCheck(frameRateTask);
                } else {
                    FrameRateTask frameRateTask = new FrameRateTask(this,5);
                    FrameRateAdTipListener adTipListener = new FrameRateAdTipListener(this,frameRateTask);
                    new AdDialog(this,adTipListener).show();
                }
            } else {
                finishSelection();
            }
        } else {
            finishSelection();
        }
    }

    /** True while a conversion runs (its progress dialog is showing). */
    public final boolean isProcessing() {
        return convertDialog != null && convertDialog.isShowing();
    }

    /**
     * Built once, on first use, and reused for every later export.
     */
    public final FrameRateDialog getConvertDialog() {
        if (convertDialog == null) {
            convertDialog = new FrameRateDialog(this, new FrameRateChooserListener(this, 1));
        }
        return convertDialog;
    }

    /**
     * The dialog view is created and added to confirmLayout only once; each call marks it showing,
     * which onBackPressed checks, moves the pager to tab, plays the enter animation and scrolls
     * each tutorial to the top.
     */
    public final void showTutorial(int tab) {
        if (queryDialog == null) {
            queryDialog = new QueryFrameRateDialogView(this);
            queryDialog.setCallback(new QueryFrameRateCallback());
            // Added once, filling the container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            binding.confirmLayout.addView(queryDialog, layoutParams);
        }
        queryDialog.isShowing = true;
        queryDialog.viewPager.setCurrentItem(tab);
        queryDialog.setCurrent(tab);
        queryDialog.isPaused = true;
        queryDialog.rootView.findViewById(R.id.rl_query).startAnimation(queryDialog.enterAnimation);
        queryDialog.setVisibility(View.VISIBLE);
        for (TutorialView tutorialView : queryDialog.tutorialViews) {
            tutorialView.scrollToTop();
        }
    }

    /**
     * When offline, a toast is shown and run is never called; when online, the reward or
     * interstitial path runs it.
     */
    public final void runAfterAdCheck(Runnable run) {
        boolean connected = NetworkUtils.isNetworkConnected();
        if (!connected) {
            ToastUtil.showToastWithDuration(getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
        } else {
            checkRewardAndRun(run);
        }
    }

    /**
     * The flag is stored before the tutorial opens, so it is shown once per install at most; tab 1
     * is for optical flow and tab 0 for blending.
     */
    public final boolean showTutorialIfNeeded() {
        // 只提示一次
        boolean shouldShow = !SpUtil.getBoolean2("KEY_FRAME_RATE_SHOW_TUTORIAL", false);
        if (shouldShow) {
            SpUtil.putBoolean2("KEY_FRAME_RATE_SHOW_TUTORIAL", true);
            showTutorial(frameRateState.active ? 1 : 0);
        }
        return shouldShow;
    }

    /**
     * Moves the preview to a converted entry: it shows the save controls, resets progress and
     * controls, sets the play range, then runs the FrameRateTask with code 3 after the release.
     */
    public final void switchToRate(FrameRateOptions targetOption) {

        binding.saveLayout.setVisibility(View.VISIBLE);
        resetProgress(true);
        resetPlaybackControls();

        this.frameRateState.selectedRate = targetOption;
        if (this.frameRateState.isDefault()) {
            this.playStart = this.rangeStart;
            this.playEnd = this.rangeEnd;
        } else {
            this.playStart = 0L;
            HistoryEntry currentHistoryEntry = this.frameRateState.getCurrent();
            this.playEnd = currentHistoryEntry.source.durationUs;
        }

        releasePlayer(new FrameRateTask(this,3));
    }

    /**
     * Already on the source, it only makes sure a player exists and updates the guide. Otherwise
     * it points selectedRate back at the source, restores the selection as the play range, and
     * rebuilds after the release through TaskRunnable3.
     */
    public final void switchToSelectedRate(boolean needsReload) {
        if (this.frameRateState.isDefault()) {
            if (playerHolder == null) {
                initPlayer();
            }
            updateGuideVisibility(false, needsReload);

        } else {
            this.frameRateState.selectedRate = this.frameRateState.currentRate;
            this.playStart = this.selectStart;
            this.playEnd = this.selectEnd;
            releasePlayer(new TaskRunnable3(this, needsReload));
        }
    }

    public final void resetPlaybackControls() {
        binding.chooseLayout.setVisibility(View.VISIBLE);
        binding.frameRateLayout.setVisibility(View.INVISIBLE);
        binding.frameRateText.setEnabled(true);
        // Disables the converted tab; updateModeViews can keep it disabled but never enables it.
        binding.titleText.setEnabled(false);
    }

    /**
     * The choose icon shows only when displayed is true and needsReload is false; the tip and the
     * fps label then follow the selected rate.
     */
    public final void updateGuideVisibility(boolean displayed, boolean needsReload) {
        HistoryEntry currentEntry = frameRateState.getCurrent();
        if(needsReload){
            binding.chooseIcon.setVisibility(View.GONE);
        }else if (displayed) {
            binding.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            binding.chooseIcon.setVisibility(View.GONE);
        }
        updateFrameRateTip();
        showFrameRateLabel(frameRateState.selectedRate);
    }

    public final void showFrameRateLabel(FrameRateOptions options) {
        // A rate of 60 shows as "60fps".
        binding.strokeTitleText.setText(options.frameRate + "fps");
    }


    /**
     * The callback of an export; its progress and end reach this screen through activity.
     */
    public abstract class ExportHolder implements ProgressListener {
        public final FrameRateActivity activity = FrameRateActivity.this;
    }

    /**
     * The listener of the preview player; the play position reaches this screen through outer.
     */
    public abstract class PlayCallback implements PreviewController.PreviewListener, NorvoRixPlayer.NorvoRixSource {
        public final FrameRateActivity outer = FrameRateActivity.this;
    }

    /**
     * The tutorial dialog's callback; its ok button sets the chosen mode on this screen through
     * activity.
     */
    public class QueryFrameRateCallback implements QueryFrameRateDialogView.OkCallback {
        public final FrameRateActivity activity = FrameRateActivity.this;
    }

    /**
     * Told when the player of the step after a release is ready (end of initPlayer); the overlay
     * shown while the step ran is then hidden.
     */
    public class ConvertCallback {
        public final FrameRateActivity activity = FrameRateActivity.this;
    }
}
