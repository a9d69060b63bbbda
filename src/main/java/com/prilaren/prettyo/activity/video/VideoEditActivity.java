package com.prilaren.prettyo.activity.video;

import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.prilaren.prettyo.model.EditStatus;

import app.asset.ImageTransformer;
import app.billing.ProjectDataManager;
import app.model.BeautyParam;
import app.model.BodyParam;
import app.panel.BeautyPanel;
import app.videoexport.BodyEditModule;
import app.videoexport.FaceEditModule;
import app.videoexport.VideoEditClickListener;
import face.overlay.FaceRectView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.databinding.ActivityVideoEditBinding;

import app.beauty2.PathLoadTask;
import app.beauty2.VideoDrawer;
import app.videoexport.FaceBodyDetectModule;
import app.videoexport.ActivityModule;
import app.videoexport.BaseEditModule;
import app.videoexport.EnhanceExportController;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;

import java.util.ArrayList;
import java.util.List;

import app.panel.CustomizeEditPane;
import app.panel.BodyCustomizeEditPane;

public class VideoEditActivity extends BaseEditActivity {

    public ActivityVideoEditBinding binding;
    public VideoDrawer videoDrawer;
    public FaceBodyDetectModule detectModule;
    public EnhanceExportController exportController;
    public Project project;
    public ProjectVideoEnhance videoEnhance;
    public List<BaseEditModule> editModules = new ArrayList<>();
    public List<ActivityModule> activityModules = new ArrayList<>();
    /** Told of the detection state (TaskRunnable kind 28 sends 1). */
    public List<app.videoexport.DetectListener> detectListeners = new ArrayList<>();

    public RelativeLayout rootView;
    public FrameLayout videoLayout;
    public ImageView multiFaceIv;
    public ImageView multiBodyIv;

    public String videoPath;
    public long duration;
    public long startTime;
    public long endTime;
    public int playCheckId;
    public boolean restoreFace;
    public boolean restoreBody;

    /** The video's size fitted into the preview area, set once the layout is measured. */
    public Size previewSize;
    public FaceEditModule faceModule;
    public BodyEditModule bodyModule;
    public FaceRectView faceRectView;
    public ImageTransformer imageTransformer;

    /** Params of the selected face and body; the backups are taken when a panel opens. */
    public BeautyParam beautyParam = new BeautyParam();
    public BeautyParam beautyParamBackup;
    public BeautyParam lastFaceParam;
    public BodyParam bodyParam = new BodyParam();
    public BodyParam bodyParamBackup;
    public BodyParam lastBodyParam;
    public boolean faceEditing;
    public boolean bodyEditing;
    public boolean paramChanged;

    /** Face and body segment timelines; each follows playback while its panel shows. */
    public Timeline faceTimeline;
    public Timeline bodyTimeline;
    public final EditControls controlPanel = new EditControls();
    public final AiCorrection aiCorrection = new AiCorrection();

    public CustomizeEditPane facePanel;
    public BodyCustomizeEditPane bodyPanel;
    public BeautyPanel portraitPanel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_video_edit, null);
        setContentView(root);
        binding = ActivityVideoEditBinding.bind(root);
        new VideoEditActivity_ViewBinding(this, root);
        // The views VideoEditClickListener's kinds act on: the two tabs, mute, the edit panel (off on
        // the second tab) and save.
        binding.secondText.setOnClickListener(new VideoEditClickListener(this, 0));
        binding.firstText.setOnClickListener(new VideoEditClickListener(this, 1));
        binding.secondIcon.setOnClickListener(new VideoEditClickListener(this, 2));
        binding.fifthLayout.setOnClickListener(new VideoEditClickListener(this, 3));
        binding.firstIcon.setOnClickListener(new VideoEditClickListener(this, 4));
        project = ProjectDataManager.getInstance().findProjectById(getIntent().getLongExtra("curProjectId", 0L));
        if (project == null) {
            finish();
            return;
        }
        videoEnhance = project.projectVideoEnhance;
        videoEnhance.hasFace = getIntent().getBooleanExtra("hasFace", videoEnhance.hasFace);
        videoEnhance.hasBody = getIntent().getBooleanExtra("hasBody", videoEnhance.hasBody);
        // A project opened from the history restores its saved face and body selection.
        boolean history = getIntent().getBooleanExtra("isHistory", false);
        restoreFace = history;
        restoreBody = history;
        // The enhanced result (or the clip) is edited whole; the source only within its trim window.
        if (videoEnhance.resultPath != null) {
            videoPath = videoEnhance.resultPath;
        } else if (videoEnhance.clipPath != null) {
            videoPath = videoEnhance.clipPath;
        } else {
            videoPath = videoEnhance.srcPath;
            startTime = videoEnhance.startTime;
            endTime = videoEnhance.endTime;
        }
        EditStatus.selectedFace = videoEnhance.selectFace;
        EditStatus.selectedBody = videoEnhance.selectBody;

        videoDrawer = new VideoDrawer();
        // The drawer renders onto the screen's surface view once its surface exists.
        binding.surfaceView.getHolder().addCallback(videoDrawer);
        // The video opens on the drawer's render thread and reports to the listener (kind 18).
        videoDrawer.listener = new VideoEditCallback(this);
        videoDrawer.renderHandler.handler.post(new PathLoadTask(videoDrawer, videoPath, 1.0f));
        faceRectView = new FaceRectView(this);
        videoLayout.addView(faceRectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detectModule = new FaceBodyDetectModule(this);
        faceModule = new FaceEditModule(this);
        bodyModule = new BodyEditModule(this);
        editModules.add(bodyModule);
        activityModules.add(detectModule);
        for (BaseEditModule module : editModules) {
            module.controller = videoDrawer;
        }
        for (ActivityModule module : activityModules) {
            module.controller = videoDrawer;
        }
        facePanel = new CustomizeEditPane(this, rootView, new CustomizeCallback(this));
        bodyPanel = new BodyCustomizeEditPane(this, rootView, new EditPanelCallbackImpl(this));
        portraitPanel = new BeautyPanel(this, rootView, new BeautyPanelCallback());
        selectFace(EditStatus.selectedFace);
        selectBody(EditStatus.selectedBody);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /** Releases the drawer and every module; called when the video can't be read and on destroy. */
    public void release() {
        for (BaseEditModule module : editModules) {
            module.onRelease();
        }
        for (ActivityModule module : activityModules) {
            module.onHide();
        }
        if (videoDrawer != null) {
            videoDrawer.releaseAsync();
            videoDrawer = null;
        }
    }

    public CustomizeEditPane getFacePanel() {
        return facePanel;
    }

    public BodyCustomizeEditPane getBodyPanel() {
        return bodyPanel;
    }

    public BeautyPanel getPortraitPanel() {
        return portraitPanel;
    }

    /** The face correction panel is the face customize panel. */
    public CustomizeEditPane getCustomizePanel() {
        return facePanel;
    }

    public CustomizeEditPane getCorrectionPanel() {
        return getCustomizePanel();
    }

    public FaceRectView getFaceRectView() {
        return faceRectView;
    }

    public VideoDrawer getPlayer() {
        return videoDrawer;
    }

    /** Play/pause button: toggles playback. */
    public void clickPlay() {
        setPlaying(!binding.thirdIcon.isSelected());
    }

    public void clickBack() {
        finish();
    }

    /** Pausing stops the drawer; playing lets the decoder run on from its position. */
    public void setPlaying(boolean playing) {
        if (binding != null) {
            binding.thirdIcon.setSelected(playing);
        }
        if (videoDrawer == null) {
            return;
        }
        if (!playing) {
            videoDrawer.pause();
        } else if (videoDrawer.player != null) {
            videoDrawer.player.paused = false;
            videoDrawer.player.requestSeek(false, 1.0f, 0L);
        }
    }

    /**
     * Moves playback to timeUs (microseconds, clamped into the trim window) and redraws the frame;
     * play resumes playback after the seek.
     */
    public void seekTo(long timeUs, boolean play, boolean refresh) {
        if (videoDrawer == null || videoDrawer.player == null) {
            return;
        }
        long end = endTime > 0 ? endTime : videoDrawer.getDuration();
        long time = Math.max(startTime, Math.min(end, timeUs));
        videoDrawer.pause();
        videoDrawer.player.seekTo(time);
        if (refresh) {
            videoDrawer.refreshFrame(true);
        }
        if (detectModule != null) {
            detectModule.updateDetectTime(time);
        }
        if (play) {
            setPlaying(true);
        }
    }

    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    public void showMultiSelectTip(boolean show) {
        if (show) {
            showTip(getString(R.string.no_face_tip_video));
        }
    }

    /** Loads the selected face's saved params (defaults for a new face) into beautyParam. */
    public void selectFace(int index) {
        EditStatus.selectedFace = index;
        videoEnhance.selectFace = index;
        BeautyParam saved = videoEnhance.beautyParams.get(index);
        beautyParam = saved != null ? saved : new BeautyParam();
        videoEnhance.beautyParams.put(index, beautyParam);
        if (facePanel != null) {
            facePanel.params = beautyParam;
        }
    }

    /** Loads the selected body's saved params (defaults for a new body) into bodyParam. */
    public void selectBody(int index) {
        EditStatus.selectedBody = index;
        videoEnhance.selectBody = index;
        BodyParam saved = videoEnhance.bodyParams.get(index);
        bodyParam = saved != null ? saved : new BodyParam();
        videoEnhance.bodyParams.put(index, bodyParam);
        if (bodyPanel != null) {
            bodyPanel.bodyParams = bodyParam;
        }
    }

    public void onBeautyParamChanged() {
        videoEnhance.beautyParams.put(EditStatus.selectedFace, beautyParam);
        paramChanged = true;
        refreshPreview(this, false);
    }

    public void onBodyParamChanged() {
        videoEnhance.bodyParams.put(EditStatus.selectedBody, bodyParam);
        paramChanged = true;
        refreshPreview(this, false);
    }

    /** The face customize panel's values were changed: they become the selected face's params. */
    public void applyBeautyParams() {
        if (facePanel != null && facePanel.params != beautyParam) {
            beautyParam = facePanel.params;
        }
        onBeautyParamChanged();
    }

    public static void setParamChanged(VideoEditActivity activity, boolean changed) {
        activity.paramChanged = changed;
    }

    /** Redraws the current frame with the current params (force posts it even while decoding). */
    public static void refreshPreview(VideoEditActivity activity, boolean force) {
        if (activity.videoDrawer != null && activity.videoDrawer.glReady) {
            activity.videoDrawer.refreshFrame(force);
        }
    }

    public void updatePreview() {
        refreshPreview(this, true);
    }

    public void applySelfieParam() {
        updatePreview();
    }

    /** Multi-body selection on or off; the body boxes go with it. */
    public void setMultiBodyEnabled(boolean enabled) {
        multiBodyIv.setSelected(enabled);
    }

    /** Multi-face selection on or off. */
    public void setFaceSelected(boolean selected) {
        multiFaceIv.setSelected(selected);
    }

    /** Clears the face/body boxes of the selection that was turned off. */
    public void refreshEditViews() {
        if (!multiFaceIv.isSelected() && !multiBodyIv.isSelected()) {
            faceRectView.setRects(null);
        }
    }

    /** Shows or hides the edit tool list; a given view is shown with it. */
    public void showEditPanel(boolean show, View view) {
        binding.toolList.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Body editing starts on the selected body with its boxes shown. */
    public void prepareBodyEdit() {
        bodyEditing = true;
        selectBody(EditStatus.selectedBody);
        bodyModule.updateBodyRects(videoDrawer.getCurrentPosition());
    }

    /** Before export: playback stops and the selected params are written to the project's maps. */
    public void prepareSave() {
        setPlaying(false);
        videoEnhance.beautyParams.put(EditStatus.selectedFace, beautyParam);
        videoEnhance.bodyParams.put(EditStatus.selectedBody, bodyParam);
    }

    /** Face segments are rebuilt from the start time: the selected face's segment is made again. */
    public void refreshFaceSegments(int from) {
        faceModule.applyFaceSegment();
        refreshPreview(this, true);
    }

    public void refreshBodySegments(int from) {
        bodyModule.applyBodySegment();
        refreshPreview(this, true);
    }

    /** The panels' edit views follow the current selection. */
    public void updateEditViews() {
        if (facePanel != null) {
            facePanel.refreshValues();
        }
        if (bodyPanel != null) {
            bodyPanel.refreshViews();
        }
    }

    /** The body panel is closed: the layout drops back and the tool list shows again. */
    public static void resetEditPanel(VideoEditActivity activity) {
        activity.bodyEditing = false;
        activity.faceEditing = false;
        activity.showEditPanel(false, null);
        activity.binding.thirdLayout.setTranslationY(0.0f);
    }

    /** Body boxes on or off; the given view, when present, follows them. */
    public void updateBodySelect(boolean show, View view) {
        if (!show) {
            faceRectView.setRects(null);
        }
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void finishEdit() {
        bodyEditing = false;
        // Leaving without confirming puts back the params the panel opened with.
        if (bodyParamBackup != null) {
            bodyParam.set(bodyParamBackup);
            onBodyParamChanged();
        }
        resetEditPanel(this);
    }

    /** A detect step reports how far it got (time in microseconds; kind 1 face, 2 body). */
    public void updateDetectProgress(long time, int kind) {
        if (duration > 0 && binding != null) {
            binding.progressSeekBar.setSecondaryProgress((int) Math.min(time - startTime, duration));
        }
    }

    /** Follows playback time (microseconds). */
    public interface Timeline {
        void onTimeChanged(long timeUs);
    }

    /** The edit controls take input only once the video is prepared. */
    public static class EditControls {
        public boolean enabled;
    }

    /** AI face correction: start turns it on for the selected face, reset turns it off. */
    public class AiCorrection {
        public void start() {
            beautyParam.aiCorrection = true;
            onBeautyParamChanged();
        }

        public void reset() {
            beautyParam.aiCorrection = false;
            onBeautyParamChanged();
        }
    }

    /** Listener of the face customize panel (changeParam casts to it). */
    public static class CustomizeCallback extends CustomizeEditCallback {
        public final VideoEditActivity activity;

        public CustomizeCallback(VideoEditActivity activity) {
            super(activity);
            this.activity = activity;
        }
    }

    /** Listener of the portrait panel: tab 0 edits faces, tab 1 bodies. */
    public class BeautyPanelCallback implements BeautyPanel.Listener {
        public final VideoEditActivity activity = VideoEditActivity.this;

        public void selectTab(int tab) {
            faceEditing = tab == 0;
            bodyEditing = tab == 1;
            if (tab == 0) {
                facePanel.showPanel();
            } else {
                bodyPanel.show();
            }
        }
    }

    /**
     * The listener of the correction (customize) panel; its confirm dialog reaches this screen
     * through owner.
     */
    public abstract static class PanelCallback implements CustomizeEditPane.EditListener {
        public final VideoEditActivity owner;

        PanelCallback(VideoEditActivity owner) {
            this.owner = owner;
        }
    }

    public abstract static class CustomizeEditCallback extends PanelCallback {
        public final VideoEditActivity this$0;

        CustomizeEditCallback(VideoEditActivity activity) {
            super(activity);
            this.this$0 = activity;
        }
    }

    /**
     * The listener of the body customize panel (BodyCustomizeEditPane): the panel's mode (1 to 4, one
     * body value each) reaches this screen when the panel is shown and when a tab is chosen.
     */
    public static class EditPanelCallbackImpl implements BodyCustomizeEditPane.PanelCallback {
        public final VideoEditActivity this$0;
        public final VideoEditActivity activity;
        public int mode;

        public EditPanelCallbackImpl(VideoEditActivity activity) {
            this.this$0 = activity;
            this.activity = activity;
        }

        public void onModeChanged(int mode) {
            this.mode = mode;
        }

        public void onModeSelected(int mode) {
            onModeChanged(mode);
        }
    }
}
