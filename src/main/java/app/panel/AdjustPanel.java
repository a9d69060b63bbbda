/*
 * Builds and drives a bottom sheet of image-adjustment controls: a header switch for the optimise
 * and denoise modes, and nine value dials (structure, clarity, sharpen, contrast, ambiance,
 * exposure, vibrance, saturation, temperature) that all share one scroll ruler. The constructor
 * inflates the layout into the parent, looks up every view and wires clicks through listeners that
 * carry an index. editMode selects which dial the ruler edits. applyValue writes a ruler value
 * into currentParam and updates that dial, while refreshViews and refreshValues redraw the whole
 * panel from editMode, currentParam and originParam. show and hide slide the sheet in and out at
 * the parent's bottom edge.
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

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.beauty3.CallbackDispatcher;
import app.callback3.ClickActionListener;
import app.dialog4.HintPopup;

public class AdjustPanel {

    /**
     * Set true in show and false in hide, at the start of each animation rather than when it
     * finishes.
     */
    public boolean panelShown;
    public Listener listener;

    public ViewGroup parentView;
    public RelativeLayout panelLayout;

    public TextView modeText;

    public ScrollRulerLayout scrollRuler;

    public View switchRow;
    public ImageView switchIcon;
    public TextView switchText;
    /**
     * optimiseSelected and denoiseSelected set the switch icon's selected state in refreshViews
     * for the matching mode; no method in this class writes them.
     */
    public boolean optimiseSelected;
    public boolean denoiseSelected;

    public View optimiseButton;
    public ImageView optimiseSelectIcon;
    public View denoiseButton;
    public ImageView denoiseSelectIcon;

    public View seekRow;

    public View structureButton;
    public View structureIcon;
    public TextView structureValueText;
    public CircleProgressView structureProgress;
    public View clarityButton;
    public View clarityIcon;
    public TextView clarityValueText;
    public CircleProgressView clarityProgress;
    public View sharpenButton;
    public View sharpenIcon;
    public TextView sharpenValueText;
    public CircleProgressView sharpenProgress;
    public View contrastButton;
    public View contrastIcon;
    public TextView contrastValueText;
    public CircleProgressView contrastProgress;
    public View ambianceButton;
    public View ambianceIcon;
    public TextView ambianceValueText;
    public CircleProgressView ambianceProgress;
    public View tempButton;
    public View tempIcon;
    public TextView tempValueText;
    public CircleProgressView tempProgress;
    public View vibranceButton;
    public View vibranceIcon;
    public TextView vibranceValueText;
    public CircleProgressView vibranceProgress;
    public View saturationButton;
    public View saturationIcon;
    public TextView saturationValueText;
    public CircleProgressView saturationProgress;
    public View exposureButton;
    public View exposureIcon;
    public TextView exposureValueText;
    public CircleProgressView exposureProgress;

    public View noticeButton;

    public ImageView closeButton;
    public ImageView resetButton;

    /**
     * The values being edited: applyValue writes into it and every refresh reads from it. It must
     * be set, together with originParam, before show or refreshViews runs, because refreshViews
     * reads both without a null check.
     */
    public OptimiseParam currentParam;
    /**
     * Baseline for change detection: a dial's progress ring shows only while its value in
     * currentParam differs from this one, and isUnchanged compares all nine values against it.
     */
    public OptimiseParam originParam;

    // 0: optimise, 10: denoise, 1-9: adjustment sliders (see EDIT_MODE_*)
    public int editMode = 0;

    /**
     * Used to inflate the layout and to build HintPopup instances.
     */
    public Context context;

    /**
     * Builds the whole view tree at once, so every lookup below must resolve to a view in the
     * inflated layout; a missing id leaves a null field that fails at the first listener or
     * refresh call that uses it.
     */
    public AdjustPanel(Context context, ViewGroup parentView, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;

        // Inflated with no root, so the view has no layout params until addView gives it the
        // parent's defaults.
        panelLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_adjust_filter_custome, null, false);
        // Stays invisible until show makes it visible and slides it up.
        panelLayout.setVisibility(View.INVISIBLE);
        parentView.addView(panelLayout);
        // Giving the sheet a click listener makes it clickable, so taps on its empty areas are
        // consumed by the panel instead of reaching views behind it.
        panelLayout.setOnClickListener(ClickActionListener.IDLE_ACTION_8);

        // The cast holds only when parentView is a RelativeLayout, whose addView supplies
        // RelativeLayout.LayoutParams; any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This 220dp height is the same distance that show and hide animate over, so changing one
        // means changing the others.
        lp.height = AppUtils.dpToPx(220.0F);

        // Lookups run on panelLayout, not parentView, so only views inside this sheet can match
        // these ids.
        switchRow = panelLayout.findViewById(R.id.rl_switch);
        seekRow = panelLayout.findViewById(R.id.rl_seek);
        modeText = (TextView) panelLayout.findViewById(R.id.tv_mode);
        switchText = (TextView) panelLayout.findViewById(R.id.tv_switch);
        // this id comes from com.weltetec.moledetect.R rather than the app's R; it must still name a
        // view inside this layout, or the listener setup below throws.
        closeButton = (ImageView) panelLayout.findViewById(com.weltetec.moledetect.R.id.close_btn);
        switchIcon = (ImageView) panelLayout.findViewById(R.id.iv_switch);
        structureButton = panelLayout.findViewById(R.id.bt_structure);
        clarityButton = panelLayout.findViewById(R.id.bt_clarity);
        sharpenButton = panelLayout.findViewById(R.id.bt_sharpen);
        contrastButton = panelLayout.findViewById(R.id.bt_contrast);
        ambianceButton = panelLayout.findViewById(R.id.bt_ambiance);
        tempButton = panelLayout.findViewById(R.id.bt_temp);
        saturationButton = panelLayout.findViewById(R.id.bt_saturation);
        vibranceButton = panelLayout.findViewById(R.id.bt_vibrance);
        exposureButton = panelLayout.findViewById(R.id.bt_exposure);
        optimiseButton = panelLayout.findViewById(R.id.bt_optimise);
        denoiseButton = panelLayout.findViewById(R.id.bt_denoise);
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
        structureValueText = (TextView) panelLayout.findViewById(R.id.tv_structure);
        clarityValueText = (TextView) panelLayout.findViewById(R.id.tv_clarity);
        sharpenValueText = (TextView) panelLayout.findViewById(R.id.tv_sharpen);
        contrastValueText = (TextView) panelLayout.findViewById(R.id.tv_contrast);
        ambianceValueText = (TextView) panelLayout.findViewById(R.id.tv_ambiance);
        exposureValueText = (TextView) panelLayout.findViewById(R.id.tv_exposure);
        tempValueText = (TextView) panelLayout.findViewById(R.id.tv_temp);
        vibranceValueText = (TextView) panelLayout.findViewById(R.id.tv_vibrance);
        saturationValueText = (TextView) panelLayout.findViewById(R.id.tv_saturation);

        // Selection markers for the optimise and denoise buttons; refreshViews shows at most one
        // of them, and only in its own mode.
        optimiseSelectIcon = (ImageView) panelLayout.findViewById(R.id.iv_optimise_select);
        denoiseSelectIcon = (ImageView) panelLayout.findViewById(R.id.iv_donoise_select);

        structureProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_structure);
        clarityProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_clarity);
        sharpenProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_sharpen);
        contrastProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_contrast);
        ambianceProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_ambiance);
        tempProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_temp);
        vibranceProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_vibrance);
        saturationProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_saturation);
        exposureProgress = (CircleProgressView) panelLayout.findViewById(R.id.progress_exposure);
        resetButton = (ImageView) panelLayout.findViewById(R.id.reset_btn);

        // the binder's click indices differ from the edit modes
        AdjustPanelClickBinder.bindClick(this, 0, optimiseButton);
        AdjustPanelClickBinder.bindClick(this, 5, denoiseButton);
        AdjustPanelClickBinder.bindClick(this, 6, structureButton);
        AdjustPanelClickBinder.bindClick(this, 7, clarityButton);
        AdjustPanelClickBinder.bindClick(this, 8, sharpenButton);
        AdjustPanelClickBinder.bindClick(this, 9, contrastButton);
        AdjustPanelClickBinder.bindClick(this, 10, ambianceButton);
        AdjustPanelClickBinder.bindClick(this, 11, exposureButton);
        AdjustPanelClickBinder.bindClick(this, 12, vibranceButton);
        AdjustPanelClickBinder.bindClick(this, 13, saturationButton);
        AdjustPanelClickBinder.bindClick(this, 1, tempButton);
        AdjustPanelClickBinder.bindClick(this, 2, noticeButton);
        // Close and the two listeners below bypass the binder; indices 3 and 4 fill the gaps in
        // the binder's numbering above, so all click indices from 0 to 13 are in use.
        closeButton.setOnClickListener(new CloseClickListener(this));
        switchIcon.setOnClickListener(new IndexedClickListener(this, 3));
        resetButton.setOnClickListener(new IndexedClickListener(this, 4));

        // Like the close button, this id comes from the other R class and must name a view in this
        // layout.
        scrollRuler = (ScrollRulerLayout) panelLayout.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // The ruler reports selections through a CallbackDispatcher holding this panel.
        scrollRuler.setScrollSelected(new CallbackDispatcher(this));
        // Ruler values run from 0 to 100 in steps of 1, the scale that applyValue and
        // refreshValues divide by 100 to get a ring fraction.
        scrollRuler.setRange(0,100,1);
        // The ruler takes its position as a string; refreshViews later moves it to the active
        // dial's value the same way.
        scrollRuler.setCurrentItem(String.valueOf(0));
    }

    /**
     * Redraws from currentParam first so the sheet never appears with stale values, then makes it
     * visible and slides it up over 300 ms.
     */
    public void show(){
        refreshValues();
        panelLayout.setVisibility(View.VISIBLE);
        panelShown = true;
        // Animates translationY from the parent's height up by 220dp; for example, with a 1000 px
        // parent and dpToPx(220) giving 660, the sheet moves from 1000 to 340.
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, parentView.getHeight(), parentView.getHeight() - AppUtils.dpToPx(220.0F));
        if (animator == null) return;

        animator.setDuration(300);
        animator.start();
    }

    /**
     * Runs the show animation in reverse, from parent height minus 220dp back to the parent
     * height, and leaves the view VISIBLE, only moved past the parent's bottom edge.
     */
    public void hide(){
        panelShown = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, parentView.getHeight() - AppUtils.dpToPx(220.0F), parentView.getHeight());
        if (animator == null) return;

        animator.setDuration(300);
        animator.start();
    }

    /**
     * Callbacks to the panel's owner; within this class only onValueChanged is called, once after
     * every applyValue.
     */
    public interface Listener {
        void onValueChanged();
        void onOptimiseSwitch(boolean select);
        void onDenoiseSwitch(boolean select);
        void onClose();
        void onReset();
    }

    /**
     * applyValue and refreshViews each test every slider mode in their own if chain, so a new mode
     * needs a branch in both.
     */
    private static final int EDIT_MODE_OPTIMISE = 0;
    private static final int EDIT_MODE_STRUCTURE = 1;
    private static final int EDIT_MODE_CLARITY = 2;
    private static final int EDIT_MODE_SHARPEN = 3;
    private static final int EDIT_MODE_CONTRAST = 4;
    private static final int EDIT_MODE_AMBIANCE= 5;
    private static final int EDIT_MODE_EXPOSURE = 6;
    private static final int EDIT_MODE_VIBRANCE = 7;
    private static final int EDIT_MODE_SATURATION = 8;
    private static final int EDIT_MODE_TEMPERATURE = 9;
    private static final int EDIT_MODE_DENOISE = 10;

    /**
     * Applies one ruler value to the dial of the current editMode: it stores the value in the
     * matching currentParam field, shows it as text and sets the ring to value / 100. In the
     * optimise and denoise modes no branch matches, so nothing is stored, but the listener is
     * still told of a change.
     */
    public final void applyValue(int value){
        // Example: a value of 35 gives a ring fraction of 0.35; the ruler's 0 to 100 range keeps
        // this between 0 and 1.
        float progress = value / 100f;
        if (editMode == EDIT_MODE_STRUCTURE) {
            currentParam.structureValue = value;
            structureValueText.setText(String.valueOf(value));
            structureProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_AMBIANCE) {
            currentParam.ambianceValue = value;
            ambianceValueText.setText(String.valueOf(value));
            ambianceProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_EXPOSURE) {
            currentParam.exposureValue = value;
            exposureValueText.setText(String.valueOf(value));
            exposureProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_CLARITY) {
            currentParam.clarityValue = value;
            clarityValueText.setText(String.valueOf(value));
            clarityProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_SHARPEN) {
            currentParam.sharpenValue = value;
            sharpenValueText.setText(String.valueOf(value));
            sharpenProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_CONTRAST) {
            currentParam.contrastValue = value;
            contrastValueText.setText(String.valueOf(value));
            contrastProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_VIBRANCE) {
            currentParam.vibranceValue = value;
            vibranceValueText.setText(String.valueOf(value));
            vibranceProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_SATURATION) {
            currentParam.saturationValue = value;
            saturationValueText.setText(String.valueOf(value));
            saturationProgress.setProgress(progress);
        } else if (editMode == EDIT_MODE_TEMPERATURE) {
            currentParam.temperatureValue = value;
            tempValueText.setText(String.valueOf(value));
            tempProgress.setProgress(progress);
        }

        // Fires on every call, including ones that stored nothing, and only after the views are
        // updated.
        if (listener != null) listener.onValueChanged();
    }

    /**
     * Redraws the panel from editMode in three passes. The first sets the header row for the mode.
     * The second resets every dial to icon shown and value text hidden, with its ring shown only
     * when changed. The third overrides the active dial. Later passes win, so the order of these
     * blocks matters.
     */
    public final void refreshViews() {
        // Switch modes show the switch row with that mode's own selected state and hide the ruler
        // row; every slider mode shows the ruler row instead and gets its title in the last block.
        if (editMode == EDIT_MODE_OPTIMISE) {
            switchIcon.setSelected(optimiseSelected);
            modeText.setText(R.string.custome_edit_optimise);
            optimiseSelectIcon.setVisibility(View.VISIBLE);
            denoiseSelectIcon.setVisibility(View.INVISIBLE);
            switchRow.setVisibility(View.VISIBLE);
            seekRow.setVisibility(View.INVISIBLE);
        } else if (editMode == EDIT_MODE_DENOISE) {
            switchIcon.setSelected(denoiseSelected);
            modeText.setText(R.string.custome_edit_denoise);
            denoiseSelectIcon.setVisibility(View.VISIBLE);
            optimiseSelectIcon.setVisibility(View.INVISIBLE);
            switchRow.setVisibility(View.VISIBLE);
            seekRow.setVisibility(View.INVISIBLE);
        } else {
            optimiseSelectIcon.setVisibility(View.INVISIBLE);
            denoiseSelectIcon.setVisibility(View.INVISIBLE);
            switchRow.setVisibility(View.INVISIBLE);
            seekRow.setVisibility(View.VISIBLE);
        }

        // Baseline for all nine dials: icon visible, numeric text hidden; the active dial flips
        // both below.
        structureIcon.setVisibility(View.VISIBLE);
        clarityIcon.setVisibility(View.VISIBLE);
        sharpenIcon.setVisibility(View.VISIBLE);
        contrastIcon.setVisibility(View.VISIBLE);
        ambianceIcon.setVisibility(View.VISIBLE);
        exposureIcon.setVisibility(View.VISIBLE);
        vibranceIcon.setVisibility(View.VISIBLE);
        saturationIcon.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        structureValueText.setVisibility(View.INVISIBLE);
        clarityValueText.setVisibility(View.INVISIBLE);
        sharpenValueText.setVisibility(View.INVISIBLE);
        contrastValueText.setVisibility(View.INVISIBLE);
        ambianceValueText.setVisibility(View.INVISIBLE);
        exposureValueText.setVisibility(View.INVISIBLE);
        vibranceValueText.setVisibility(View.INVISIBLE);
        saturationValueText.setVisibility(View.INVISIBLE);
        tempValueText.setVisibility(View.INVISIBLE);

        // A ring shows only for a value edited away from originParam. For example, clarity 40 in
        // both params hides the clarity ring, unless clarity is the active mode, which forces its
        // ring on below.
        if (currentParam.structureValue == originParam.structureValue) {
            structureProgress.setVisibility(View.INVISIBLE);
        } else {
            structureProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.clarityValue == originParam.clarityValue) {
            clarityProgress.setVisibility(View.INVISIBLE);
        } else {
            clarityProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.sharpenValue == originParam.sharpenValue) {
            sharpenProgress.setVisibility(View.INVISIBLE);
        } else {
            sharpenProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.contrastValue == originParam.contrastValue) {
            contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            contrastProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.ambianceValue == originParam.ambianceValue) {
            ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            ambianceProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.exposureValue == originParam.exposureValue) {
            exposureProgress.setVisibility(View.INVISIBLE);
        } else {
            exposureProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.vibranceValue == originParam.vibranceValue) {
            vibranceProgress.setVisibility(View.INVISIBLE);
        } else {
            vibranceProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.saturationValue == originParam.saturationValue) {
            saturationProgress.setVisibility(View.INVISIBLE);
        } else {
            saturationProgress.setVisibility(View.VISIBLE);
        }
        if (currentParam.temperatureValue == originParam.temperatureValue) {
            tempProgress.setVisibility(View.INVISIBLE);
        } else {
            tempProgress.setVisibility(View.VISIBLE);
        }

        // The active dial swaps its icon for its number, keeps its ring visible even if unchanged,
        // sets the title and moves the ruler to the dial's current value.
        if (editMode == EDIT_MODE_STRUCTURE) {
            structureIcon.setVisibility(View.INVISIBLE);
            structureValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.structure);
            structureProgress.setVisibility(View.VISIBLE);
            // Moving the ruler here keeps it in step with the dial when the mode changes, so the
            // ruler shows the stored value for the newly active dial.
            scrollRuler.setCurrentItem(String.valueOf(currentParam.structureValue));
        } else if (editMode == EDIT_MODE_CLARITY) {
            clarityIcon.setVisibility(View.INVISIBLE);
            clarityValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.clarity);
            clarityProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.clarityValue));
        } else if (editMode == EDIT_MODE_SHARPEN) {
            sharpenIcon.setVisibility(View.INVISIBLE);
            sharpenValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.sharpen);
            sharpenProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.sharpenValue));
        } else if (editMode == EDIT_MODE_CONTRAST) {
            contrastIcon.setVisibility(View.INVISIBLE);
            contrastValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.contrast);
            contrastProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.contrastValue));
        } else if (editMode == EDIT_MODE_AMBIANCE) {
            ambianceIcon.setVisibility(View.INVISIBLE);
            ambianceValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.ambiance);
            ambianceProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.ambianceValue));
        } else if (editMode == EDIT_MODE_EXPOSURE) {
            exposureIcon.setVisibility(View.INVISIBLE);
            exposureValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_exposure);
            exposureProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.exposureValue));
        } else if (editMode == EDIT_MODE_VIBRANCE) {
            vibranceIcon.setVisibility(View.INVISIBLE);
            vibranceValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_vibrance);
            vibranceProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.vibranceValue));
        } else if (editMode == EDIT_MODE_SATURATION) {
            saturationIcon.setVisibility(View.INVISIBLE);
            saturationValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_saturation);
            saturationProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.saturationValue));
        } else if (editMode == EDIT_MODE_TEMPERATURE) {
            tempIcon.setVisibility(View.INVISIBLE);
            tempValueText.setVisibility(View.VISIBLE);
            modeText.setText(R.string.color_temperature);
            tempProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(currentParam.temperatureValue));
        }
    }

    /**
     * Builds a new HintPopup on each call, passing the two ints straight through with this panel's
     * context.
     */
    public final HintPopup createHintPopup(int first, int second) {
        return new HintPopup(context, first, second);
    }

    /**
     * True only when all nine dial values equal their originParam values; the optimise and denoise
     * flags are not compared.
     */
    public boolean isUnchanged() {
        return  currentParam.structureValue == originParam.structureValue
                && currentParam.exposureValue == originParam.exposureValue
                && currentParam.clarityValue == originParam.clarityValue
                && currentParam.sharpenValue == originParam.sharpenValue
                && currentParam.contrastValue == originParam.contrastValue
                && currentParam.ambianceValue == originParam.ambianceValue
                && currentParam.vibranceValue == originParam.vibranceValue
                && currentParam.saturationValue == originParam.saturationValue
                && currentParam.temperatureValue == originParam.temperatureValue;
    }

    /**
     * Redraws visibility and titles through refreshViews, then pushes every currentParam value
     * into its ring (value / 100) and its text label.
     */
    public void refreshValues() {
        refreshViews();

        // Texts are set for every dial, even hidden ones, so a dial shows the right number as soon
        // as its mode becomes active.
        if(currentParam != null) {
            structureProgress.setProgress(currentParam.structureValue / 100f);
            ambianceProgress.setProgress(currentParam.ambianceValue / 100f);
            exposureProgress.setProgress(currentParam.exposureValue / 100f);
            clarityProgress.setProgress(currentParam.clarityValue / 100f);
            sharpenProgress.setProgress(currentParam.sharpenValue / 100f);
            contrastProgress.setProgress(currentParam.contrastValue / 100f);
            vibranceProgress.setProgress(currentParam.vibranceValue / 100f);
            saturationProgress.setProgress(currentParam.saturationValue / 100f);
            tempProgress.setProgress(currentParam.temperatureValue / 100f);

            structureValueText.setText(String.valueOf(currentParam.structureValue));
            clarityValueText.setText(String.valueOf(currentParam.clarityValue));
            sharpenValueText.setText(String.valueOf(currentParam.sharpenValue));
            contrastValueText.setText(String.valueOf(currentParam.contrastValue));
            ambianceValueText.setText(String.valueOf(currentParam.ambianceValue));
            exposureValueText.setText(String.valueOf(currentParam.exposureValue));
            vibranceValueText.setText(String.valueOf(currentParam.vibranceValue));
            saturationValueText.setText(String.valueOf(currentParam.saturationValue));
            tempValueText.setText(String.valueOf(currentParam.temperatureValue));
        }
    }
}
