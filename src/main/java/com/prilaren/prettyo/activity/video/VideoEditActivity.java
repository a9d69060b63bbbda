package com.prilaren.prettyo.activity.video;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.databinding.ActivityVideoEditBinding;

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
import app.panel.CustomizeEditPane2;

public class VideoEditActivity extends BaseEditActivity {

    public ActivityVideoEditBinding binding;
    public VideoDrawer videoDrawer;
    public FaceBodyDetectModule detectModule;
    public EnhanceExportController exportController;
    public Project project;
    public ProjectVideoEnhance videoEnhance;
    public List<BaseEditModule> editModules = new ArrayList<>();
    public List<ActivityModule> activityModules = new ArrayList<>();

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

    /**
     * The listener of the correction (customize) panel; its confirm dialog reaches this screen
     * through owner.
     */
    public abstract class PanelCallback implements CustomizeEditPane.EditListener {
        public final VideoEditActivity owner = VideoEditActivity.this;
    }

    public abstract class CustomizeEditCallback extends PanelCallback {
        public final VideoEditActivity this$0 = VideoEditActivity.this;
    }

    /**
     * The listener of the body customize panel (CustomizeEditPane2): the panel's mode (1 to 4, one
     * body value each) reaches this screen when the panel is shown and when a tab is chosen.
     */
    public class EditPanelCallbackImpl implements CustomizeEditPane2.PanelCallback {
        public final VideoEditActivity this$0 = VideoEditActivity.this;
        public final VideoEditActivity activity = VideoEditActivity.this;
        public int mode;

        public void onModeChanged(int mode) {
            this.mode = mode;
        }

        public void onModeSelected(int mode) {
            onModeChanged(mode);
        }
    }
}
