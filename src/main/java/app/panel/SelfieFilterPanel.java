/*
 * Builds and drives a panel of face-retouch controls that slides up from the bottom of its parent.
 * Each of the fifteen slider controls has a button, an icon, a numeric label and a circular
 * progress ring, and one shared ruler edits whichever control the integer mode selects. Mode 0
 * shows the AI correction row instead. The constructor inflates the layout into the parent, looks
 * up the views and hands the panel itself to the click and ruler helper classes. show() calls
 * syncProgress(), which runs refreshViews() and copies param into rings and labels, then animates
 * the panel in, while applyValue() writes ruler values into param and notifies the listener.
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
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.dialog4.HintPopup;
import device.cpu.CpuModelHelper;

import java.util.ArrayList;

/**
 * 美颜面板
 */
public class SelfieFilterPanel {

    /**
     * Callbacks raised to the panel's owner; of these, this class itself calls only onModeChanged,
     * from show(), and onValueChanged, from applyValue().
     */
    public interface FilterListener {
        void onApply();
        void onClose();
        void onReset();
        void onValueChanged();
        /**
         * Receives the panel's mode field: 0 for the AI correction view, 1 to 15 for one of the
         * slider controls.
         */
        void onModeChanged(int mode);
        void onAiCorrectionChanged(boolean visible);
    }

    /**
     * Every field is public; the helper listener objects created in the constructor receive this
     * panel and can read and change these fields directly.
     */
    public Context context;
    public FilterListener listener;
    public ViewGroup parentView;
    /**
     * Root of the inflated layout, added to parentView by the constructor; show() and hide()
     * animate its translationY.
     */
    public RelativeLayout panelView;
    public ImageView closeButton;
    public ImageView aiCorrectionSwitch;
    public TextView modeTitle;
    /**
     * The single ruler shared by all slider modes; refreshViews() moves it to the current mode's
     * value, and its selection callback is attached in the constructor.
     */
    public ScrollRulerLayout ruler;
    public ImageView resetButton;
    /**
     * Visible whenever mode is not 0; refreshViews() swaps it with aiCorrectionRow.
     */
    public View seekRow;

    public View smoothButton;
    public View acneButton;
    public View evenButton;
    public View textureButton;
    public View eyebagButton;
    public View nasolabialButton;
    public View teethButton;
    public View eyesButton;
    public View matteButton;
    public View highlightButton;
    public View aiCorrectionButton;
    public ImageView aiCorrectionIcon;
    public View aiCorrectionProIcon;
    public View acneProIcon;
    public View evenProIcon;
    public View textureProIcon;
    public View highlightProIcon;
    /**
     * Holds the five pro marker views filled in by the constructor; syncProgress() sets each to
     * GONE.
     */
    public ArrayList<View> proIcons;
    public View moleButton;
    public View lipsButton;
    public View blurButton;
    public View skinButton;
    public View tuningButton;

    public View smoothIcon;
    public View acneIcon;
    public View evenIcon;
    public View textureIcon;
    public View eyebagIcon;
    public View nasolabialIcon;
    public View teethIcon;
    public View eyesIcon;
    public View matteIcon;
    public View highlightIcon;
    public View moleIcon;
    public View lipsIcon;
    public View blurIcon;
    public View skinIcon;
    public View tuningIcon;

    public View aiCorrectionRow;

    public TextView smoothValueText;
    public TextView acneValueText;
    public TextView evenValueText;
    public TextView textureValueText;
    public TextView eyebagValueText;
    public TextView nasolabialValueText;
    public TextView teethValueText;
    public TextView eyesValueText;
    public TextView matteValueText;
    public TextView highlightValueText;
    public TextView moleValueText;
    public TextView lipsValueText;
    public TextView blurValueText;
    public TextView skinValueText;
    public TextView tuningValueText;

    public CircleProgressView aiCorrectionProgress;
    public CircleProgressView smoothProgress;
    public CircleProgressView acneProgress;
    public CircleProgressView evenProgress;
    public CircleProgressView textureProgress;
    public CircleProgressView eyebagProgress;
    public CircleProgressView nasolabialProgress;
    public CircleProgressView teethProgress;
    public CircleProgressView eyesProgress;
    public CircleProgressView matteProgress;
    public CircleProgressView highlightProgress;
    public CircleProgressView moleProgress;
    public CircleProgressView lipsProgress;
    public CircleProgressView blurProgress;
    public CircleProgressView skinProgress;
    public CircleProgressView tuningProgress;
    /**
     * Holds five rings, filled in by the constructor, on which syncProgress() calls setPro(false).
     */
    public ArrayList<CircleProgressView> proProgressViews;

    /**
     * Working values, one per slider control; applyValue() writes them and syncProgress() divides
     * each by 100 to get a ring fraction, so a ruler value of 40 becomes 0.4.
     */
    public SelfieParam param;
    /**
     * Baseline that refreshViews() compares field by field against param; it is never assigned in
     * this class, so the owner must set it before show(), syncProgress() or refreshViews() runs,
     * because refreshViews() dereferences it.
     */
    public SelfieParam savedParam;

    /**
     * 0 selects the AI correction view; 1 to 15 select smooth, acne, even, texture, eyebag,
     * nasolabial, teeth, eyes, matte, highlight, mole, lips, blur, skin and tuning, in that order,
     * in both refreshViews() and applyValue().
     */
    public int mode;
    /**
     * Drives the selected state of aiCorrectionIcon and aiCorrectionSwitch, and fills
     * aiCorrectionProgress to 1.0 when true or 0.0 when false, in refreshViews().
     */
    public boolean aiCorrectionOn;
    /**
     * Bound with click code 7 in the constructor, alongside the control buttons.
     */
    public View noticeButton;

    /**
     * The lists and param are created before any lookup so the later clear-and-add steps and the
     * ruler setup have objects to work on; mode starts at 0, the AI correction view.
     */
    public SelfieFilterPanel(Context context, ViewGroup parentView, FilterListener listener) {
        this.param = new SelfieParam();
        this.mode = 0;
        this.proIcons = new ArrayList<>();
        this.proProgressViews = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.parentView = parentView;
        // Inflated without a root and not attached, then added by hand; it stays INVISIBLE until
        // show() sets it VISIBLE.
        this.panelView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_selfie_filter_custome, null, false);
        this.panelView.setVisibility(View.INVISIBLE);
        parentView.addView(this.panelView);
        // An empty click listener makes the panel consume taps, so touches on its blank areas do
        // not reach views beneath it in the parent.
        this.panelView.setOnClickListener(s -> {});

        // The cast needs parentView to be a RelativeLayout. Inflating with a null root leaves the
        // view without params, so addView() gives it the parent's default params type. The 220dp
        // height must match the slide distance used in show() and hide().
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.panelView.getLayoutParams();
        // Width fills the parent; the height set next is the distance show() and hide() slide
        // over.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = AppUtils.dpToPx(220.0f);
        this.aiCorrectionRow = this.panelView.findViewById(R.id.rl_ai_correction);
        this.seekRow = this.panelView.findViewById(R.id.rl_seek);
        this.modeTitle = this.panelView.findViewById(R.id.tv_mode);
        // The close button and, later, the ruler are looked up with ids from a second R class
        // rather than the imported one.
        this.closeButton = this.panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
        this.aiCorrectionSwitch = this.panelView.findViewById(R.id.ai_correction_switch);
        this.aiCorrectionButton = this.panelView.findViewById(R.id.bt_ai_correction);
        this.smoothButton = this.panelView.findViewById(R.id.bt_smooth);
        this.acneButton = this.panelView.findViewById(R.id.bt_acne);
        this.evenButton = this.panelView.findViewById(R.id.bt_even);
        this.textureButton = this.panelView.findViewById(R.id.bt_texture);
        this.eyebagButton = this.panelView.findViewById(R.id.bt_eyebag);
        this.nasolabialButton = this.panelView.findViewById(R.id.bt_nasolabial);
        this.teethButton = this.panelView.findViewById(R.id.bt_teeth);
        this.eyesButton = this.panelView.findViewById(R.id.bt_eyes);
        this.matteButton = this.panelView.findViewById(R.id.bt_matte);
        this.highlightButton = this.panelView.findViewById(R.id.bt_highlight);
        this.moleButton = this.panelView.findViewById(R.id.bt_mole);
        this.lipsButton = this.panelView.findViewById(R.id.bt_lips);
        this.blurButton = this.panelView.findViewById(R.id.bt_blur);
        this.skinButton = this.panelView.findViewById(R.id.bt_skin);
        this.tuningButton = this.panelView.findViewById(R.id.bt_tuning);
        this.noticeButton = this.panelView.findViewById(R.id.notice_dialog_btn);
        this.smoothIcon = this.panelView.findViewById(R.id.iv_smooth);
        this.acneIcon = this.panelView.findViewById(R.id.iv_acne);
        this.evenIcon = this.panelView.findViewById(R.id.iv_even);
        this.textureIcon = this.panelView.findViewById(R.id.iv_texture);
        this.eyebagIcon = this.panelView.findViewById(R.id.iv_eyebag);
        this.nasolabialIcon = this.panelView.findViewById(R.id.iv_nasolabial);
        this.teethIcon = this.panelView.findViewById(R.id.iv_teeth);
        this.eyesIcon = this.panelView.findViewById(R.id.iv_eyes);
        this.matteIcon = this.panelView.findViewById(R.id.iv_matte);
        this.highlightIcon = this.panelView.findViewById(R.id.iv_highlight);
        this.moleIcon = this.panelView.findViewById(R.id.iv_mole);
        this.lipsIcon = this.panelView.findViewById(R.id.iv_lips);
        this.blurIcon = this.panelView.findViewById(R.id.iv_blur);
        this.skinIcon = this.panelView.findViewById(R.id.iv_skin);
        this.tuningIcon = this.panelView.findViewById(R.id.iv_tuning);
        this.aiCorrectionIcon = this.panelView.findViewById(R.id.iv_ai_correction);
        this.aiCorrectionProIcon = this.panelView.findViewById(R.id.iv_ai_correction_pro);
        this.acneProIcon = this.panelView.findViewById(R.id.iv_acne_pro);
        this.evenProIcon = this.panelView.findViewById(R.id.iv_even_pro);
        this.textureProIcon = this.panelView.findViewById(R.id.iv_texture_pro);
        this.highlightProIcon = this.panelView.findViewById(R.id.iv_highlight_pro);
        // Cleared before filling so the list holds exactly these five views, in the order AI
        // correction, acne, even, texture, highlight.
        this.proIcons.clear();
        this.proIcons.add(this.aiCorrectionProIcon);
        this.proIcons.add(this.acneProIcon);
        this.proIcons.add(this.evenProIcon);
        this.proIcons.add(this.textureProIcon);
        this.proIcons.add(this.highlightProIcon);
        this.smoothValueText = this.panelView.findViewById(R.id.tv_smooth);
        this.acneValueText = this.panelView.findViewById(R.id.tv_acne);
        this.evenValueText = this.panelView.findViewById(R.id.tv_even);
        this.textureValueText = this.panelView.findViewById(R.id.tv_texture);
        this.eyebagValueText = this.panelView.findViewById(R.id.tv_eyebag);
        this.nasolabialValueText = this.panelView.findViewById(R.id.tv_nasolabial);
        this.teethValueText = this.panelView.findViewById(R.id.tv_teeth);
        this.eyesValueText = this.panelView.findViewById(R.id.tv_eyes);
        this.matteValueText = this.panelView.findViewById(R.id.tv_matte);
        this.highlightValueText = this.panelView.findViewById(R.id.tv_highlight);
        this.moleValueText = this.panelView.findViewById(R.id.tv_mole);
        this.lipsValueText = this.panelView.findViewById(R.id.tv_lips);
        this.blurValueText = this.panelView.findViewById(R.id.tv_blur);
        this.skinValueText = this.panelView.findViewById(R.id.tv_skin);
        this.tuningValueText = this.panelView.findViewById(R.id.tv_tuning);
        this.aiCorrectionProgress = this.panelView.findViewById(R.id.progress_ai_correction);
        this.smoothProgress = this.panelView.findViewById(R.id.progress_smooth);
        this.acneProgress = this.panelView.findViewById(R.id.progress_acne);
        this.evenProgress = this.panelView.findViewById(R.id.progress_even);
        this.textureProgress = this.panelView.findViewById(R.id.progress_texture);
        this.eyebagProgress = this.panelView.findViewById(R.id.progress_eyebag);
        this.nasolabialProgress = this.panelView.findViewById(R.id.progress_nasolabial);
        this.teethProgress = this.panelView.findViewById(R.id.progress_teeth);
        this.eyesProgress = this.panelView.findViewById(R.id.progress_eyes);
        this.matteProgress = this.panelView.findViewById(R.id.progress_matte);
        this.highlightProgress = this.panelView.findViewById(R.id.progress_highlight);
        this.moleProgress = this.panelView.findViewById(R.id.progress_mole);
        this.lipsProgress = this.panelView.findViewById(R.id.progress_lips);
        this.blurProgress = this.panelView.findViewById(R.id.progress_blur);
        this.skinProgress = this.panelView.findViewById(R.id.progress_skin);
        this.tuningProgress = this.panelView.findViewById(R.id.progress_tuning);
        // Cleared before filling so the list holds exactly these five rings for syncProgress() to
        // reset.
        this.proProgressViews.clear();
        this.proProgressViews.add(this.aiCorrectionProgress);
        this.proProgressViews.add(this.evenProgress);
        this.proProgressViews.add(this.acneProgress);
        this.proProgressViews.add(this.textureProgress);
        this.proProgressViews.add(this.highlightProgress);
        this.resetButton = this.panelView.findViewById(R.id.reset_btn);
        // bindClick receives the panel, an integer code and a view; codes 0 to 16 are each used
        // once here, and they do not line up with mode numbers, for example the smooth button gets
        // 8 while smooth is mode 1.
        ClickBinder.bindClick(this, 0, this.aiCorrectionButton);
        ClickBinder.bindClick(this, 8, this.smoothButton);
        ClickBinder.bindClick(this, 9, this.acneButton);
        ClickBinder.bindClick(this, 10, this.evenButton);
        ClickBinder.bindClick(this, 11, this.textureButton);
        ClickBinder.bindClick(this, 12, this.eyebagButton);
        ClickBinder.bindClick(this, 13, this.nasolabialButton);
        ClickBinder.bindClick(this, 14, this.teethButton);
        ClickBinder.bindClick(this, 15, this.eyesButton);
        ClickBinder.bindClick(this, 16, this.matteButton);
        ClickBinder.bindClick(this, 1, this.highlightButton);
        ClickBinder.bindClick(this, 2, this.moleButton);
        ClickBinder.bindClick(this, 3, this.lipsButton);
        ClickBinder.bindClick(this, 4, this.blurButton);
        ClickBinder.bindClick(this, 5, this.skinButton);
        ClickBinder.bindClick(this, 6, this.tuningButton);
        ClickBinder.bindClick(this, 7, this.noticeButton);
        // Close, reset and the AI correction switch each get their own listener object holding
        // this panel.
        this.closeButton.setOnClickListener(new SelfieFilterCloseClickListener(this));
        this.resetButton.setOnClickListener(new CancelClickListener(this));
        this.aiCorrectionSwitch.setOnClickListener(new ToggleClickListener(this));
        this.ruler = panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // The ruler callback is attached before the range and start item are set; setCurrentItem
        // takes a string, which is why every call to it goes through String.valueOf.
        this.ruler.setScrollSelected(new SelfieCustomizeValueListener(this));
        this.ruler.setRange(0, 100, 1);
        this.ruler.setCurrentItem(String.valueOf(0));
        // When CpuModelHelper.isHighEnd() returns false the blur button is removed from the layout
        // with GONE, yet the blur icon, label and ring are still looked up and updated like the
        // others.
        if (!CpuModelHelper.isHighEnd()) {
            this.blurButton.setVisibility(View.GONE);
        }
    }


    /**
     * Set true by show() and false by hide(); nothing in this class reads it.
     */
    public boolean shown;

    /**
     * Brings every view in line with param before the panel appears; refreshViews() runs before
     * the ring values are set, so visibility is decided first and the fractions and labels filled
     * in after.
     */
    public void syncProgress() {
        // Resets the AI correction drawables to fixed selectors; the selected state that chooses
        // between their images is applied later by refreshViews().
        this.aiCorrectionIcon.setImageResource(R.drawable.selector_ai_correction_blue);
        this.aiCorrectionSwitch.setImageResource(R.drawable.selector_icon_denoise);
        // Clears the pro state of the five rings and hides the five pro markers on every sync,
        // whatever mode is active.
        for (CircleProgressView view : this.proProgressViews) {
            view.setPro(false);
        }
        for (View view : this.proIcons) {
            view.setVisibility(View.GONE);
        }
        refreshViews();

        // Ring fraction is the stored value over 100 and the label shows the value itself, so a
        // teethValue of 25 gives a ring at 0.25 and the label "25".
        if (this.param != null) {
            this.smoothProgress.setProgress(this.param.smoothValue / 100.f);
            this.acneProgress.setProgress(this.param.acneValue / 100.f);
            this.evenProgress.setProgress(this.param.evenValue / 100.f);
            this.textureProgress.setProgress(this.param.textureValue / 100.f);
            this.eyebagProgress.setProgress(this.param.eyeBagValue / 100.f);
            this.nasolabialProgress.setProgress(this.param.nasolabialValue / 100.f);
            this.teethProgress.setProgress(this.param.teethValue / 100.f);
            // The eyes ring and label are driven by brightenValue.
            this.eyesProgress.setProgress(this.param.brightenValue / 100.f);
            this.matteProgress.setProgress(this.param.matteValue / 100.f);
            this.highlightProgress.setProgress(this.param.highlightValue / 100.f);
            this.moleProgress.setProgress(this.param.moleValue / 100.f);
            // The lips ring and label are driven by lipsBrightenValue.
            this.lipsProgress.setProgress(this.param.lipsBrightenValue / 100.f);
            this.blurProgress.setProgress(this.param.blurValue / 100.f);
            this.skinProgress.setProgress(this.param.skinValue / 100.f);
            this.tuningProgress.setProgress(this.param.tuningValue / 100.f);
            this.smoothValueText.setText(String.valueOf(this.param.smoothValue));
            this.acneValueText.setText(String.valueOf(this.param.acneValue));
            this.evenValueText.setText(String.valueOf(this.param.evenValue));
            this.textureValueText.setText(String.valueOf(this.param.textureValue));
            this.eyebagValueText.setText(String.valueOf(this.param.eyeBagValue));
            this.nasolabialValueText.setText(String.valueOf(this.param.nasolabialValue));
            this.teethValueText.setText(String.valueOf(this.param.teethValue));
            this.matteValueText.setText(String.valueOf(this.param.matteValue));
            this.eyesValueText.setText(String.valueOf(this.param.brightenValue));
            this.highlightValueText.setText(String.valueOf(this.param.highlightValue));
            this.moleValueText.setText(String.valueOf(this.param.moleValue));
            this.lipsValueText.setText(String.valueOf(this.param.lipsBrightenValue));
            this.blurValueText.setText(String.valueOf(this.param.blurValue));
            this.skinValueText.setText(String.valueOf(this.param.skinValue));
            this.tuningValueText.setText(String.valueOf(this.param.tuningValue));
        }
    }

    /**
     * Works in passes: choose between the AI row and the ruler row, show every icon and hide every
     * label, show a ring only where param differs from savedParam, then for the current mode hide
     * its icon, show its label and ring, set the title and move the ruler. Later passes override
     * earlier ones, so the current control's ring ends up visible even when its value equals the
     * baseline.
     */
    public final void refreshViews() {
        // Only mode 0 sets the title here; modes 1 to 15 set it in the final chain, and a mode
        // outside 0 to 15 leaves the previous title in place.
        if (this.mode == 0) {
            this.modeTitle.setText(R.string.AI_Correction);
            this.aiCorrectionSwitch.setVisibility(View.VISIBLE);
            this.aiCorrectionRow.setVisibility(View.VISIBLE);
            this.seekRow.setVisibility(View.INVISIBLE);
        } else {
            this.aiCorrectionSwitch.setVisibility(View.INVISIBLE);
            this.aiCorrectionRow.setVisibility(View.INVISIBLE);
            this.seekRow.setVisibility(View.VISIBLE);
        }
        // AI correction state is applied in every mode, so the ring and selection stay correct
        // while a slider mode is showing.
        this.aiCorrectionIcon.setSelected(this.aiCorrectionOn);
        this.aiCorrectionProgress.setProgress(this.aiCorrectionOn ? 1.0f : 0.0f);
        this.aiCorrectionSwitch.setSelected(this.aiCorrectionOn);

        // Restores every icon first so an icon hidden by a previously selected mode comes back
        // when the mode changes.
        this.smoothIcon.setVisibility(View.VISIBLE);
        this.acneIcon.setVisibility(View.VISIBLE);
        this.evenIcon.setVisibility(View.VISIBLE);
        this.textureIcon.setVisibility(View.VISIBLE);
        this.eyebagIcon.setVisibility(View.VISIBLE);
        this.nasolabialIcon.setVisibility(View.VISIBLE);
        this.teethIcon.setVisibility(View.VISIBLE);
        this.eyesIcon.setVisibility(View.VISIBLE);
        this.matteIcon.setVisibility(View.VISIBLE);
        this.highlightIcon.setVisibility(View.VISIBLE);
        this.moleIcon.setVisibility(View.VISIBLE);
        this.lipsIcon.setVisibility(View.VISIBLE);
        this.blurIcon.setVisibility(View.VISIBLE);
        this.skinIcon.setVisibility(View.VISIBLE);
        this.tuningIcon.setVisibility(View.VISIBLE);
        // Hides every label; the final chain reveals only the current mode's label.
        this.smoothValueText.setVisibility(View.INVISIBLE);
        this.acneValueText.setVisibility(View.INVISIBLE);
        this.evenValueText.setVisibility(View.INVISIBLE);
        this.textureValueText.setVisibility(View.INVISIBLE);
        this.eyebagValueText.setVisibility(View.INVISIBLE);
        this.nasolabialValueText.setVisibility(View.INVISIBLE);
        this.teethValueText.setVisibility(View.INVISIBLE);
        this.eyesValueText.setVisibility(View.INVISIBLE);
        this.matteValueText.setVisibility(View.INVISIBLE);
        this.highlightValueText.setVisibility(View.INVISIBLE);
        this.moleValueText.setVisibility(View.INVISIBLE);
        this.lipsValueText.setVisibility(View.INVISIBLE);
        this.blurValueText.setVisibility(View.INVISIBLE);
        this.skinValueText.setVisibility(View.INVISIBLE);
        this.tuningValueText.setVisibility(View.INVISIBLE);

        // A ring marks a control edited away from its baseline: smoothValue 50 against a saved 50
        // hides it, while 60 against 50 shows it.
        if (this.param.smoothValue == this.savedParam.smoothValue) {
            this.smoothProgress.setVisibility(View.INVISIBLE);
        } else {
            this.smoothProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.acneValue == this.savedParam.acneValue) {
            this.acneProgress.setVisibility(View.INVISIBLE);
        } else {
            this.acneProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.evenValue == this.savedParam.evenValue) {
            this.evenProgress.setVisibility(View.INVISIBLE);
        } else {
            this.evenProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.textureValue == this.savedParam.textureValue) {
            this.textureProgress.setVisibility(View.INVISIBLE);
        } else {
            this.textureProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.eyeBagValue == this.savedParam.eyeBagValue) {
            this.eyebagProgress.setVisibility(View.INVISIBLE);
        } else {
            this.eyebagProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.nasolabialValue == this.savedParam.nasolabialValue) {
            this.nasolabialProgress.setVisibility(View.INVISIBLE);
        } else {
            this.nasolabialProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.teethValue == this.savedParam.teethValue) {
            this.teethProgress.setVisibility(View.INVISIBLE);
        } else {
            this.teethProgress.setVisibility(View.VISIBLE);
        }
        // The eyes control compares brightenValue.
        if (this.param.brightenValue == this.savedParam.brightenValue) {
            this.eyesProgress.setVisibility(View.INVISIBLE);
        } else {
            this.eyesProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.matteValue == this.savedParam.matteValue) {
            this.matteProgress.setVisibility(View.INVISIBLE);
        } else {
            this.matteProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.highlightValue == this.savedParam.highlightValue) {
            this.highlightProgress.setVisibility(View.INVISIBLE);
        } else {
            this.highlightProgress.setVisibility(View.VISIBLE);
        }

        if (this.param.moleValue == this.savedParam.moleValue) {
            this.moleProgress.setVisibility(View.INVISIBLE);
        } else {
            this.moleProgress.setVisibility(View.VISIBLE);
        }
        // The lips control compares lipsBrightenValue.
        if (this.param.lipsBrightenValue == this.savedParam.lipsBrightenValue) {
            this.lipsProgress.setVisibility(View.INVISIBLE);
        } else {
            this.lipsProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.blurValue == this.savedParam.blurValue) {
            this.blurProgress.setVisibility(View.INVISIBLE);
        } else {
            this.blurProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.skinValue == this.savedParam.skinValue) {
            this.skinProgress.setVisibility(View.INVISIBLE);
        } else {
            this.skinProgress.setVisibility(View.VISIBLE);
        }
        if (this.param.tuningValue == this.savedParam.tuningValue) {
            this.tuningProgress.setVisibility(View.INVISIBLE);
        } else {
            this.tuningProgress.setVisibility(View.VISIBLE);
        }
        // Only one branch runs, the one matching mode, and it puts that control's label in place
        // of its icon.
        if (this.mode == 1) {
            this.smoothIcon.setVisibility(View.INVISIBLE);
            this.smoothValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.smooth);
            this.smoothProgress.setVisibility(View.VISIBLE);
            // Moving the ruler here keeps its position matched to the selected control when the
            // mode changes.
            this.ruler.setCurrentItem(String.valueOf(this.param.smoothValue));
        } else if (this.mode == 2) {
            this.acneIcon.setVisibility(View.INVISIBLE);
            this.acneValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.acne);
            this.acneProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.acneValue));
        } else if (this.mode == 3) {
            this.evenIcon.setVisibility(View.INVISIBLE);
            this.evenValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.even);
            this.evenProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.evenValue));
        } else if (this.mode == 4) {
            this.textureIcon.setVisibility(View.INVISIBLE);
            this.textureValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.texture);
            this.textureProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.textureValue));
        } else if (this.mode == 5) {
            this.eyebagIcon.setVisibility(View.INVISIBLE);
            this.eyebagValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.eyebag);
            this.eyebagProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.eyeBagValue));
        } else if (this.mode == 6) {
            this.nasolabialIcon.setVisibility(View.INVISIBLE);
            this.nasolabialValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.nasolabial);
            this.nasolabialProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.nasolabialValue));
        } else if (this.mode == 7) {
            this.teethIcon.setVisibility(View.INVISIBLE);
            this.teethValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.teeth);
            this.teethProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.teethValue));
        } else if (this.mode == 8) {
            this.eyesIcon.setVisibility(View.INVISIBLE);
            this.eyesValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.eyes);
            this.eyesProgress.setVisibility(View.VISIBLE);
            // Eyes mode edits brightenValue.
            this.ruler.setCurrentItem(String.valueOf(this.param.brightenValue));
        } else if (this.mode == 9) {
            this.matteIcon.setVisibility(View.INVISIBLE);
            this.matteValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.matte);
            this.matteProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.matteValue));
        } else if (this.mode == 10) {
            this.highlightIcon.setVisibility(View.INVISIBLE);
            this.highlightValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.highlight);
            this.highlightProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.highlightValue));
        } else if (this.mode == 11) {
            this.moleIcon.setVisibility(View.INVISIBLE);
            this.moleValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.mole);
            this.moleProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.moleValue));
        } else if (this.mode == 12) {
            this.lipsIcon.setVisibility(View.INVISIBLE);
            this.lipsValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.lips);
            this.lipsProgress.setVisibility(View.VISIBLE);
            // Lips mode edits lipsBrightenValue.
            this.ruler.setCurrentItem(String.valueOf(this.param.lipsBrightenValue));
        } else if (this.mode == 13) {
            this.blurIcon.setVisibility(View.INVISIBLE);
            this.blurValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.blur);
            this.blurProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.blurValue));
        } else if (this.mode == 14) {
            this.skinIcon.setVisibility(View.INVISIBLE);
            this.skinValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.skin);
            this.skinProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.skinValue));
        } else if (this.mode == 15) {
            this.tuningIcon.setVisibility(View.INVISIBLE);
            this.tuningValueText.setVisibility(View.VISIBLE);
            this.modeTitle.setText(R.string.tuning);
            this.tuningProgress.setVisibility(View.VISIBLE);
            this.ruler.setCurrentItem(String.valueOf(this.param.tuningValue));
        }
    }

    /**
     * Builds a HintPopup from the context and the two given values and hands it back without
     * showing or keeping it, leaving display to the caller.
     */
    public final HintPopup createRange(int range_value, int seekbar_value) {
        HintPopup point = new HintPopup(this.context, range_value, seekbar_value);
        return point;
    }

    /**
     * Order matters: views are synced while the panel is still hidden, the listener learns the
     * current mode, and only then is the panel made visible and animated.
     */
    public void show() {
        syncProgress();
        if (this.listener != null) {
            this.listener.onModeChanged(this.mode);
        }
        this.panelView.setVisibility(View.VISIBLE);
        this.shown = true;
        // translationY is measured from the panel's laid-out top, which is the parent's top since
        // it was added without layout rules, so with a parent of 2000 px and a 660 px panel it
        // slides from 2000 to 1340 px, ending flush with the parent's bottom. getHeight() returns
        // 0 before the parent is laid out, so show() needs a measured parent.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, parentView.getHeight(), parentView.getHeight() - AppUtils.dpToPx(220.0f));
        if (showAnimator == null) {
            return;
        }
        // Both directions run over 300 ms.
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Slides the panel from its shown position back past the parent's bottom edge; visibility is
     * left VISIBLE and the listener is not called.
     */
    public void hide() {
        this.shown = false;
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, parentView.getHeight() - AppUtils.dpToPx(220.0f), parentView.getHeight());
        if (hideAnimator == null) {
            return;
        }
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    /**
     * Static entry that takes the panel explicitly; it stores a ruler value in the field for the
     * current mode and updates that control's label and ring. A value of 35 gives the ring 0.35,
     * and ring visibility is left to refreshViews().
     */
    public static void applyValue(SelfieFilterPanel selfieFilterPanel, int value) {
        float progress = value / 100.0f;
        // Mode 0, or any mode outside 1 to 15, matches no branch, so nothing is stored but the
        // listener is still notified below.
        if (selfieFilterPanel.mode == 1) {
            selfieFilterPanel.param.smoothValue = value;
            selfieFilterPanel.smoothValueText.setText(String.valueOf(value));
            selfieFilterPanel.smoothProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 2) {
            selfieFilterPanel.param.acneValue = value;
            selfieFilterPanel.acneValueText.setText(String.valueOf(value));
            selfieFilterPanel.acneProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 3) {
            selfieFilterPanel.param.evenValue = value;
            selfieFilterPanel.evenValueText.setText(String.valueOf(value));
            selfieFilterPanel.evenProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 4) {
            selfieFilterPanel.param.textureValue = value;
            selfieFilterPanel.textureValueText.setText(String.valueOf(value));
            selfieFilterPanel.textureProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 5) {
            selfieFilterPanel.param.eyeBagValue = value;
            selfieFilterPanel.eyebagValueText.setText(String.valueOf(value));
            selfieFilterPanel.eyebagProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 6) {
            selfieFilterPanel.param.nasolabialValue = value;
            selfieFilterPanel.nasolabialValueText.setText(String.valueOf(value));
            selfieFilterPanel.nasolabialProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 7) {
            selfieFilterPanel.param.teethValue = value;
            selfieFilterPanel.teethValueText.setText(String.valueOf(value));
            selfieFilterPanel.teethProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 8) {
            // Eyes mode writes brightenValue.
            selfieFilterPanel.param.brightenValue = value;
            selfieFilterPanel.eyesValueText.setText(String.valueOf(value));
            selfieFilterPanel.eyesProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 9) {
            selfieFilterPanel.param.matteValue = value;
            selfieFilterPanel.matteValueText.setText(String.valueOf(value));
            selfieFilterPanel.matteProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 10) {
            selfieFilterPanel.param.highlightValue = value;
            selfieFilterPanel.highlightValueText.setText(String.valueOf(value));
            selfieFilterPanel.highlightProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 11) {
            selfieFilterPanel.param.moleValue = value;
            selfieFilterPanel.moleValueText.setText(String.valueOf(value));
            selfieFilterPanel.moleProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 12) {
            // Lips mode writes lipsBrightenValue.
            selfieFilterPanel.param.lipsBrightenValue = value;
            selfieFilterPanel.lipsValueText.setText(String.valueOf(value));
            selfieFilterPanel.lipsProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 13) {
            selfieFilterPanel.param.blurValue = value;
            selfieFilterPanel.blurValueText.setText(String.valueOf(value));
            selfieFilterPanel.blurProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 14) {
            selfieFilterPanel.param.skinValue = value;
            selfieFilterPanel.skinValueText.setText(String.valueOf(value));
            selfieFilterPanel.skinProgress.setProgress(progress);
        } else if (selfieFilterPanel.mode == 15) {
            selfieFilterPanel.param.tuningValue = value;
            selfieFilterPanel.tuningValueText.setText(String.valueOf(value));
            selfieFilterPanel.tuningProgress.setProgress(progress);
        }
        // Notified after param is updated, so the owner reads the new value when it reacts.
        if (selfieFilterPanel.listener != null) {
            selfieFilterPanel.listener.onValueChanged();
        }
    }
}
