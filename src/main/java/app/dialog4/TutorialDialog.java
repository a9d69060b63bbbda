package app.dialog4;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.ScanNoticeView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

import java.util.ArrayList;
import java.util.List;

import app.asset.ThreadUtils;
import app.contrast.TaskRunnable;

/**
 * The photo scan screen's first-visit tutorial, shown over the camera. It walks through one
 * scan on bundled sample photos: the notice (start, skip, back), the camera with a hand pointing
 * at the shutter, the taken photo, the crop with the found photos outlined, then each found photo
 * before and after. The samples load in the background (TaskRunnable) when the dialog is built.
 * The back and close controls leave the scan screen.
 */
public class TutorialDialog extends BaseDialog<TutorialDialog> {
    /** Steps of the split line sweeping across one sample's before and after. */
    public static final int SCAN_STEPS = 20;
    public static final long SCAN_STEP_MS = 60L;

    public final Activity activity;
    public Views views;
    public ImageView photoView;
    /** 7 once the tutorial is skipped or finished: the start button then closes the dialog. */
    public int step;
    public ObjectAnimator handAnimator;
    public boolean scanStarted;
    public int scanProgress;
    /** Set once the sample photo is taken; the photo then takes the crop tap. */
    public boolean cropReady;
    public Bitmap previewBitmap;
    public final List<PhotoCutResult> cutResults = new ArrayList<>();
    /** Set by TaskRunnable once previewBitmap and all cutResults are loaded. */
    public volatile boolean dataReady;

    /** The views of R.layout.scan_tutorial that the tutorial's steps show and hide. */
    public static final class Views {
        public ScanNoticeView tutorialView;
        public RelativeLayout cameraArea;
        public TextView scanHint;
        public RelativeLayout bottomBar;
        public ImageView shutter;
        public ImageView hand;
        public ImageView btnBack;
        public RelativeLayout photoContainer;
        public PhotoRectView cropView;
        public View dimMask;
        public RelativeLayout skipArea;
        public TextView firstTip;
        public TextView btnScan;
        public ScanContrastView scanResult;
        public ImageView btnClose;
    }

    public TutorialDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        widthRatio = 1.0f;
        ThreadUtils.runInBackground(new TaskRunnable(this));
    }

    @Override
    public View createContentView() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.scan_tutorial, null);
        Views views = new Views();
        views.tutorialView = (ScanNoticeView) root.findViewById(R.id.scan_notice_view);
        views.cameraArea = (RelativeLayout) root.findViewById(R.id.rl_camera_area);
        views.scanHint = (TextView) root.findViewById(R.id.tv_scan_hint);
        views.bottomBar = (RelativeLayout) root.findViewById(R.id.rl_bottom_bar);
        views.shutter = (ImageView) root.findViewById(R.id.iv_shutter);
        views.hand = (ImageView) root.findViewById(R.id.iv_hand);
        views.btnBack = (ImageView) root.findViewById(R.id.iv_camera_back);
        views.photoContainer = (RelativeLayout) root.findViewById(R.id.rl_photo_container);
        views.cropView = (PhotoRectView) root.findViewById(R.id.crop_view);
        views.dimMask = root.findViewById(R.id.v_dim_mask);
        views.skipArea = (RelativeLayout) root.findViewById(R.id.rl_skip_area);
        views.firstTip = (TextView) root.findViewById(R.id.tv_first_tip);
        views.btnScan = (TextView) root.findViewById(R.id.tv_scan);
        views.scanResult = (ScanContrastView) root.findViewById(R.id.scan_contrast_view);
        views.btnClose = (ImageView) root.findViewById(R.id.iv_close);
        photoView = (ImageView) root.findViewById(R.id.iv_photo);
        this.views = views;
        return root;
    }

    /**
     * Starts at the notice. Listener modes: 0 start, 1 skip, 2, 4 and 6 back or close, 3 scan,
     * 5 crop, and the shutter (7) goes to handleClick.
     */
    @Override
    public void setupContent() {
        setCancelable(false);
        views.tutorialView.setVisibility(View.VISIBLE);
        views.cameraArea.setVisibility(View.GONE);
        views.scanHint.setVisibility(View.GONE);
        views.bottomBar.setVisibility(View.GONE);
        views.photoContainer.setVisibility(View.GONE);
        views.dimMask.setVisibility(View.GONE);
        views.skipArea.setVisibility(View.GONE);
        views.firstTip.setVisibility(View.GONE);
        views.scanResult.setVisibility(View.GONE);
        views.tutorialView.btnStart.setOnClickListener(new TutorialClickListener(this, 0));
        views.tutorialView.btnSkip.setOnClickListener(new TutorialClickListener(this, 1));
        views.tutorialView.btnBack.setOnClickListener(new TutorialClickListener(this, 2));
        views.btnScan.setOnClickListener(new TutorialClickListener(this, 3));
        views.btnBack.setOnClickListener(new TutorialClickListener(this, 4));
        views.photoContainer.setOnClickListener(new TutorialClickListener(this, 5));
        views.btnClose.setOnClickListener(new TutorialClickListener(this, 6));
        views.shutter.setOnClickListener(new TutorialClickListener(this, 7));
    }

    /**
     * The shutter: once the samples are loaded, the camera gives way to the taken sample photo,
     * which then waits for the crop tap. Taps before loading, or after the photo is taken, do
     * nothing.
     */
    public void handleClick() {
        if (!dataReady || cropReady || scanStarted) {
            return;
        }
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        views.hand.setVisibility(View.GONE);
        views.cameraArea.setVisibility(View.GONE);
        views.scanHint.setVisibility(View.GONE);
        photoView.setImageBitmap(previewBitmap);
        views.photoContainer.setVisibility(View.VISIBLE);
        cropReady = true;
    }

    /**
     * One step of the scan: scanProgress counts SCAN_STEPS steps per sample, each moving the split
     * line of the sample's before and after from the right edge to the left. After the last
     * sample the notice comes back as at the skip, so that its start button closes the dialog.
     */
    public void refreshScan() {
        if (!scanStarted || !isShowing()) {
            return;
        }
        int sample = scanProgress / SCAN_STEPS;
        if (sample >= cutResults.size()) {
            scanStarted = false;
            step = 7;
            views.scanResult.setVisibility(View.GONE);
            views.tutorialView.setVisibility(View.VISIBLE);
            views.tutorialView.ivCamera.setVisibility(View.GONE);
            views.tutorialView.btnSkip.setVisibility(View.GONE);
            views.tutorialView.tvTips.setText(R.string.scan_course_tips_1);
            return;
        }
        int stepInSample = scanProgress % SCAN_STEPS;
        if (stepInSample == 0) {
            PhotoCutResult result = cutResults.get(sample);
            views.scanResult.setIvLeft(result.left);
            views.scanResult.setIvRight(result.right);
        }
        views.scanResult.setSplitPosition(1.0f - (stepInSample + 1) / (float) SCAN_STEPS);
        scanProgress++;
        views.scanResult.postDelayed(this::refreshScan, SCAN_STEP_MS);
    }

    @Override
    public void dismiss() {
        scanStarted = false;
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        super.dismiss();
    }
}
