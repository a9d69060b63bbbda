/*
 * Builds a bottom panel of nine image-adjustment tools and one ruler that edits whichever tool
 * selectedIndex names; each tool is a button with an icon, a number and a circular progress ring.
 * The constructor inflates the layout, adds it hidden to parent, and wires the buttons, the reset
 * and close buttons and the ruler to listeners. applyValue writes a ruler value into the matching
 * savedParams field and that tool's views, then has the callback's activity push its adjust
 * settings to the video view. refreshVisibility and refreshValues redraw the tools from
 * savedParams, showing a ring only where a value differs from adjustParams, so both fields must be
 * set before either runs.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback3.ClickDispatcher;
import app.dialog4.HintPopup;
import app.model.ToneSettings;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public class AdjustFilterPanel {
    public RelativeLayout panelLayout;
    public Context context;
    public AdjustCallback callback;
    public ViewGroup parent;
    /**
     * Cleared by hidePanel as soon as the hide animation starts, not when it ends.
     */
    public boolean shown;
    /**
     * Values 1 to 9 pick one tool in applyValue and refreshVisibility; any other value makes both
     * skip their per-tool step, so ruler changes are stored nowhere.
     */
    public int selectedIndex = 1; // 选中工具类型
    /**
     * Read only by refreshVisibility, which compares it field by field with savedParams to decide
     * which rings to show.
     */
    public ToneSettings adjustParams; // 对比基准参数
    /**
     * applyValue writes into this object in place, so any other holder of the same reference sees
     * each ruler change at once.
     */
    public ToneSettings savedParams; // 当前编辑的参数
    public View seekRow;
    public TextView modeLabel;
    public ImageView closeButton;
    public View structureButton;
    public View clarityButton;
    public View sharpenButton;
    public View contrastButton;
    public View ambianceButton;
    public View tempButton;
    public View vibranceButton;
    public View saturationButton;
    public View exposureButton;
    public View noticeButton;
    public View structureIcon;
    public View clarityIcon;
    public View sharpenIcon;
    public View contrastIcon;
    public View ambianceIcon;
    public View exposureIcon;
    public View tempIcon;
    public View vibranceIcon;
    public View saturationIcon;
    public TextView structureValue;
    public TextView clarityValue;
    public TextView sharpenValue;
    public TextView contrastValue;
    public TextView ambianceValue;
    public TextView exposureValue;
    public TextView tempValue;
    public TextView vibranceValue;
    public TextView saturationValue;
    public CircleProgressView structureProgress;
    public CircleProgressView clarityProgress;
    public CircleProgressView sharpenProgress;
    public CircleProgressView contrastProgress;
    public CircleProgressView ambianceProgress;
    public CircleProgressView tempProgress;
    public CircleProgressView vibranceProgress;
    public CircleProgressView saturationProgress;
    public CircleProgressView exposureProgress;
    public ImageView resetBtn;
    /**
     * The single ruler shared by all tools; refreshVisibility moves it to the selected tool's
     * saved value.
     */
    public ScrollRulerLayout scrollView;

    /**
     * Builds the whole view tree once; savedParams and adjustParams are still null afterwards and
     * must be assigned before applyValue or either refresh method runs.
     */
    public AdjustFilterPanel(Context context, ViewGroup parent, AdjustCallback callback) {
        this.context = context;
        this.callback = callback;
        this.parent = parent;
        // Inflating with a null root and no attach leaves the panel without layout params until
        // addView below supplies the parent's defaults.
        this.panelLayout = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.panel_video_adjust_filter_custome, null, false);
        // Starts invisible, so it takes part in the parent's layout without being seen.
        this.panelLayout.setVisibility(View.INVISIBLE);
        this.parent.addView(this.panelLayout);

        // Setting a click listener makes the root clickable, so taps on its empty areas are
        // consumed by the panel instead of reaching views behind it.
        this.panelLayout.setOnClickListener(ClickDispatcher.FINISH_ON_CLICK);

        // This cast holds only if parent is a RelativeLayout, since addView gave the panel that
        // parent's default params; the fields are changed in place and take effect at the parent's
        // next layout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.panelLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This 220dp height must match the offset hidePanel animates from, or the slide will not
        // start with the panel resting on the parent's bottom edge.
        lp.height = AppUtils.dpToPx(220.0f);

        seekRow = panelLayout.findViewById(R.id.rl_seek);
        modeLabel = panelLayout.findViewById(R.id.tv_mode);
        // The close button id, like the ruler id further down, comes from a different generated R
        // class than the rest of this layout.
        closeButton = panelLayout.findViewById(com.weltetec.moledetect.R.id.close_btn);
        structureButton = panelLayout.findViewById(R.id.bt_structure);
        clarityButton = panelLayout.findViewById(R.id.bt_clarity);
        sharpenButton = panelLayout.findViewById(R.id.bt_sharpen);
        contrastButton = panelLayout.findViewById(R.id.bt_contrast);
        ambianceButton = panelLayout.findViewById(R.id.bt_ambiance);
        tempButton = panelLayout.findViewById(R.id.bt_temp);
        vibranceButton = panelLayout.findViewById(R.id.bt_vibrance);
        saturationButton = panelLayout.findViewById(R.id.bt_saturation);
        exposureButton = panelLayout.findViewById(R.id.bt_exposure);
        noticeButton = panelLayout.findViewById(R.id.notice_dialog_btn);
        structureIcon = panelLayout.findViewById(R.id.iv_structure);
        clarityIcon = panelLayout.findViewById(R.id.iv_clarity);
        sharpenIcon = panelLayout.findViewById(R.id.iv_sharpen);
        contrastIcon = panelLayout.findViewById(R.id.iv_contrast);
        ambianceIcon = panelLayout.findViewById(R.id.iv_ambiance);
        exposureIcon = panelLayout.findViewById(R.id.iv_exposure);
        tempIcon = panelLayout.findViewById(R.id.iv_temp);
        vibranceIcon = panelLayout.findViewById(R.id.iv_vibrance);
        saturationIcon = panelLayout.findViewById(R.id.iv_saturation);
        structureValue = panelLayout.findViewById(R.id.tv_structure);
        clarityValue = panelLayout.findViewById(R.id.tv_clarity);
        sharpenValue = panelLayout.findViewById(R.id.tv_sharpen);
        contrastValue = panelLayout.findViewById(R.id.tv_contrast);
        ambianceValue = panelLayout.findViewById(R.id.tv_ambiance);
        exposureValue = panelLayout.findViewById(R.id.tv_exposure);
        tempValue = panelLayout.findViewById(R.id.tv_temp);
        vibranceValue = panelLayout.findViewById(R.id.tv_vibrance);
        saturationValue = panelLayout.findViewById(R.id.tv_saturation);
        ImageView optimizeBtn = panelLayout.findViewById(R.id.iv_optimise_select);
        ImageView denoiseBtn = panelLayout.findViewById(R.id.iv_donoise_select);
        structureProgress = panelLayout.findViewById(R.id.progress_structure);
        clarityProgress = panelLayout.findViewById(R.id.progress_clarity);
        sharpenProgress = panelLayout.findViewById(R.id.progress_sharpen);
        contrastProgress = panelLayout.findViewById(R.id.progress_contrast);
        ambianceProgress = panelLayout.findViewById(R.id.progress_ambiance);
        tempProgress = panelLayout.findViewById(R.id.progress_temp);
        vibranceProgress = panelLayout.findViewById(R.id.progress_vibrance);
        saturationProgress = panelLayout.findViewById(R.id.progress_saturation);
        exposureProgress = panelLayout.findViewById(R.id.progress_exposure);

        // 设置按钮点击事件
        ViewClickBinder.bindClick(this, 0, structureButton);
        // Each button goes to ViewClickBinder with an integer code; codes 2 to 9 are the same
        // numbers applyValue and refreshVisibility use as selectedIndex for these views, and 10 is
        // the notice button.
        ViewClickBinder.bindClick(this, 2, clarityButton);
        ViewClickBinder.bindClick(this, 3, sharpenButton);
        ViewClickBinder.bindClick(this, 4, contrastButton);
        ViewClickBinder.bindClick(this, 5, ambianceButton);
        ViewClickBinder.bindClick(this, 6, exposureButton);
        ViewClickBinder.bindClick(this, 7, vibranceButton);
        ViewClickBinder.bindClick(this, 8, saturationButton);
        ViewClickBinder.bindClick(this, 9, tempButton);
        ViewClickBinder.bindClick(this, 10, noticeButton);
        closeButton.setOnClickListener(new VideoResultClickListener(this));
        resetBtn = panelLayout.findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(new ModeClickListener(this, 1));

        scrollView = this.panelLayout.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // A range of 0 to 100 in steps of 1 yields the integers applyValue divides by 100 to get
        // ring progress from 0.0 to 1.0; the ruler sits at 0 until refreshVisibility moves it.
        scrollView.setScrollSelected(new RulerScrollListener(this));
        scrollView.setRange(0, 100, 1);
        scrollView.setCurrentItem(String.valueOf(0));
    }

    /**
     * Stores a ruler value in the selected tool's savedParams field, shows it as that tool's
     * number and sets its ring; for example 45 becomes the text "45" and progress 0.45.
     */
    public final void applyValue(int value) {
        float ratio = value / 100f;
        // Fields and views are paired by index, not by name: 1 shadows with structure views, 2
        // highlights with clarity, 3 contrast with sharpen, 4 saturation with contrast, 5 warmth
        // with ambiance, 6 tint with exposure, 7 sharpness with vibrance, 8 vignette with
        // saturation, 9 grain with temp; the refresh methods use the same pairs.
        if (selectedIndex == 1) {
            savedParams.shadows = value;
            structureValue.setText(String.valueOf(value));
            structureProgress.setProgress(ratio);
        } else if (selectedIndex == 2) {
            savedParams.highlights = value;
            clarityValue.setText(String.valueOf(value));
            clarityProgress.setProgress(ratio);
        } else if (selectedIndex == 3) {
            savedParams.contrast = value;
            sharpenValue.setText(String.valueOf(value));
            sharpenProgress.setProgress(ratio);
        } else if (selectedIndex == 4) {
            savedParams.saturation = value;
            contrastValue.setText(String.valueOf(value));
            contrastProgress.setProgress(ratio);
        } else if (selectedIndex == 5) {
            savedParams.warmth = value;
            ambianceValue.setText(String.valueOf(value));
            ambianceProgress.setProgress(ratio);
        } else if (selectedIndex == 6) {
            savedParams.tint = value;
            exposureValue.setText(String.valueOf(value));
            exposureProgress.setProgress(ratio);
        } else if (selectedIndex == 7) {
            savedParams.sharpness = value;
            vibranceValue.setText(String.valueOf(value));
            vibranceProgress.setProgress(ratio);
        } else if (selectedIndex == 8) {
            savedParams.vignette = value;
            saturationValue.setText(String.valueOf(value));
            saturationProgress.setProgress(ratio);
        } else if (selectedIndex == 9) {
            savedParams.grain = value;
            tempValue.setText(String.valueOf(value));
            tempProgress.setProgress(ratio);
        }

        if (callback != null) {
            // callback is cast without a check, so it must be an
            // EhVideoResultActivity.ResultCallback; any other AdjustCallback throws
            // ClassCastException here.
            EhVideoResultActivity activity = ((EhVideoResultActivity.ResultCallback) callback).activity;
            ToneSettings settings = activity.adjustSettings;
            // The video view receives the activity's adjustSettings, not savedParams, and the
            // copyTo call with adjustSettings as its argument runs only after this push, so it
            // cannot change what this push sent.
            activity.binding.videoView.setAdjustParam(settings);
            activity.videoEnhance.adjustParam.copyTo(activity.adjustSettings);
        }
    }

    /**
     * Returns a new HintPopup for the given bounds on every call; this method neither keeps nor
     * shows it.
     */
    public final HintPopup newRulerParams(int min, int max) {
        return new HintPopup(this.context, min, max);
    }

    /**
     * Resets every tool to its idle look (icon shown, number hidden), then sets the rings, then
     * styles the selected tool; that last step must run last because it overrides the earlier ones
     * for the selected tool.
     */
    public final void refreshVisibility() {
        structureIcon.setVisibility(View.VISIBLE);
        clarityIcon.setVisibility(View.VISIBLE);
        sharpenIcon.setVisibility(View.VISIBLE);
        contrastIcon.setVisibility(View.VISIBLE);
        ambianceIcon.setVisibility(View.VISIBLE);
        exposureIcon.setVisibility(View.VISIBLE);
        vibranceIcon.setVisibility(View.VISIBLE);
        saturationIcon.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        structureValue.setVisibility(View.INVISIBLE);
        clarityValue.setVisibility(View.INVISIBLE);
        sharpenValue.setVisibility(View.INVISIBLE);
        contrastValue.setVisibility(View.INVISIBLE);
        ambianceValue.setVisibility(View.INVISIBLE);
        exposureValue.setVisibility(View.INVISIBLE);
        vibranceValue.setVisibility(View.INVISIBLE);
        saturationValue.setVisibility(View.INVISIBLE);
        tempValue.setVisibility(View.INVISIBLE);
        // A ring is shown only when the edited value differs from the baseline; for example
        // shadows 50 against a baseline of 50 hides the structure ring, while 60 shows it.
        if (savedParams.shadows == adjustParams.shadows) {
            structureProgress.setVisibility(View.INVISIBLE);
        } else {
            structureProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.highlights == adjustParams.highlights) {
            clarityProgress.setVisibility(View.INVISIBLE);
        } else {
            clarityProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.contrast == adjustParams.contrast) {
            sharpenProgress.setVisibility(View.INVISIBLE);
        } else {
            sharpenProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.saturation == adjustParams.saturation) {
            contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            contrastProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.warmth == adjustParams.warmth) {
            ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            ambianceProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.tint == adjustParams.tint) {
            exposureProgress.setVisibility(View.INVISIBLE);
        } else {
            exposureProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.sharpness == adjustParams.sharpness) {
            vibranceProgress.setVisibility(View.INVISIBLE);
        } else {
            vibranceProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.vignette == adjustParams.vignette) {
            saturationProgress.setVisibility(View.INVISIBLE);
        } else {
            saturationProgress.setVisibility(View.VISIBLE);
        }
        if (savedParams.grain == adjustParams.grain) {
            tempProgress.setVisibility(View.INVISIBLE);
        } else {
            tempProgress.setVisibility(View.VISIBLE);
        }

        // The selected tool swaps its icon for its number, names itself in modeLabel, always shows
        // its ring even when unchanged, and moves the ruler to its saved value; with selectedIndex
        // outside 1 to 9, modeLabel and the ruler keep their previous state.
        if (selectedIndex == 1) {
            structureIcon.setVisibility(View.INVISIBLE);
            structureValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.structure);
            structureProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.shadows));
        } else if (selectedIndex == 2) {
            clarityIcon.setVisibility(View.INVISIBLE);
            clarityValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.clarity);
            clarityProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.highlights));
        } else if (selectedIndex == 3) {
            sharpenIcon.setVisibility(View.INVISIBLE);
            sharpenValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.sharpen);
            sharpenProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.contrast));
        } else if (selectedIndex == 4) {
            contrastIcon.setVisibility(View.INVISIBLE);
            contrastValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.contrast);
            contrastProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.saturation));
        } else if (selectedIndex == 5) {
            ambianceIcon.setVisibility(View.INVISIBLE);
            ambianceValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.ambiance);
            ambianceProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.warmth));
        } else if (selectedIndex == 6) {
            exposureIcon.setVisibility(View.INVISIBLE);
            exposureValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.color_exposure);
            exposureProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.tint));
        } else if (selectedIndex == 7) {
            vibranceIcon.setVisibility(View.INVISIBLE);
            vibranceValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.color_vibrance);
            vibranceProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.sharpness));
        } else if (selectedIndex == 8) {
            saturationIcon.setVisibility(View.INVISIBLE);
            saturationValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.color_saturation);
            saturationProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.vignette));
        } else if (selectedIndex == 9) {
            tempIcon.setVisibility(View.INVISIBLE);
            tempValue.setVisibility(View.VISIBLE);
            modeLabel.setText(R.string.color_temperature);
            tempProgress.setVisibility(View.VISIBLE);
            scrollView.setCurrentItem(String.valueOf(savedParams.grain));
        }
    }

    /**
     * Slides the panel down over 300 ms from resting on the parent's bottom edge to just below it,
     * relative to its laid-out top; for example a 1000 px parent with 220dp = 660 px animates
     * translationY from 340 to 1000.
     */
    public void hidePanel() {
        // Set before the animation starts, so any check made during the slide already sees the
        // panel as hidden.
        shown = false;

        ObjectAnimator oa = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, parent.getHeight() - AppUtils.dpToPx(220.0f), parent.getHeight());
        if (oa == null) {
            return;
        }
        oa.setDuration(300);
        oa.start();
    }

    /**
     * Redraws visibility first, then writes every tool's ring and number from savedParams; for
     * example warmth 30 gives the ambiance ring 0.3 and the text "30". Unlike applyValue it
     * updates all nine tools and does not touch the callback.
     */
    public void refreshValues() {
        refreshVisibility();
        if (savedParams != null) {
            structureProgress.setProgress(savedParams.shadows / 100f);
            clarityProgress.setProgress(savedParams.highlights / 100f);
            sharpenProgress.setProgress(savedParams.contrast / 100f);
            contrastProgress.setProgress(savedParams.saturation / 100f);
            ambianceProgress.setProgress(savedParams.warmth / 100f);
            exposureProgress.setProgress(savedParams.tint / 100f);
            vibranceProgress.setProgress(savedParams.sharpness / 100f);
            saturationProgress.setProgress(savedParams.vignette / 100f);
            tempProgress.setProgress(savedParams.grain / 100f);
            structureValue.setText(String.valueOf(savedParams.shadows));
            clarityValue.setText(String.valueOf(savedParams.highlights));
            sharpenValue.setText(String.valueOf(savedParams.contrast));
            contrastValue.setText(String.valueOf(savedParams.saturation));
            ambianceValue.setText(String.valueOf(savedParams.warmth));
            exposureValue.setText(String.valueOf(savedParams.tint));
            vibranceValue.setText(String.valueOf(savedParams.sharpness));
            saturationValue.setText(String.valueOf(savedParams.vignette));
            tempValue.setText(String.valueOf(savedParams.grain));
        }
    }

    /**
     * Declares no methods; applyValue uses it only to reach the activity, through a cast to
     * EhVideoResultActivity.ResultCallback.
     */
    public interface AdjustCallback {

    }
}
