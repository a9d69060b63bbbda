/*
 * Drives a bottom panel for custom enhancement. It edits an EnhanceParam with five strengths
 * (structure, clarity, sharpen, contrast, ambiance), picked on a 0–100 ruler, plus a denoise
 * switch and level, and mirrors them in progress rings, number labels and the ruler. The caller
 * passes the parameters with setParams and assigns project, then calls show, which runs refresh
 * and refreshViews before sliding the panel up. applyValue writes a ruler value into the shared
 * param object and hands it to the edit activity. selectedItem is the state every redraw branches
 * on.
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

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditHandler;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.LevelChooseView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.billing.CreditManager;
import app.billing.VipManager;
import app.callback3.ClickActionListener;
import app.dialog4.HintPopup;
import app.model.ServerTask;

public class EnhanceCustomPanel {

    /**
     * Used only by applyValue, which casts it to EnhanceEditHandler; when it is null the preview
     * update is skipped.
     */
    public CustomPanelListener listener;
    public RelativeLayout panelView;
    public Context context;
    public ViewGroup container;
    public ImageView closeButton;
    public LevelChooseView levelView;
    public View denoise1Button;
    public View denoise2Button;
    public View denoise3Button;
    public View denoise4Button;
    public View denoiseButton;
    public View seekRow;
    public View denoiseRow;
    public View switchRow;
    public View structureButton;
    public View clarityButton;
    public View sharpenButton;
    public View contrastButton;
    public View ambianceButton;
    public View deScratchButton;
    public View noticeButton;
    public ImageView switchIcon;
    public View deScratchProBadge;
    public ImageView deScratchIcon;
    public View structureIcon;
    public View clarityIcon;
    public View sharpenIcon;
    public View contrastIcon;
    public View ambianceIcon;
    public TextView structureValueText;
    public TextView clarityValueText;
    public TextView sharpenValueText;
    public TextView contrastValueText;
    public TextView ambianceValueText;
    public ImageView denoiseSelectIcon;
    public CircleProgressView deScratchProgress1;
    public CircleProgressView structureProgress;
    public CircleProgressView clarityProgress;
    public CircleProgressView sharpenProgress;
    public CircleProgressView contrastProgress;
    public CircleProgressView ambianceProgress;
    /**
     * A fresh EnhanceParam used as the baseline: a strength's ring stays hidden in refreshViews
     * while its current value equals this default.
     */
    public EnhanceParam defaultParam;
    /**
     * Holds the reference passed to setParams, not a copy, so applyValue's writes show up in the
     * caller's object. It must be non-null before refreshViews runs, because refreshViews reads
     * each strength without a check.
     */
    public EnhanceParam currentParam;
    /**
     * Index 0–3 into denoise1Button–denoise4Button as chosen by setDenoiseMode; setParams stores
     * it without touching the buttons.
     */
    public int denoiseMode;
    /**
     * When true, refresh forces the denoise item (selectedItem 0) and shows its button; when
     * false, the button is gone and item 0 becomes item 1.
     */
    public boolean denoiseEnabled;
    public TextView modeLabel;
    public Project project;
    public ScrollRulerLayout rulerLayout;
    public boolean hasPendingChange;
    /**
     * Set while an enhance pass of this panel's mode is running.
     */
    public boolean loading;
    /**
     * 0 picks the denoise switch row; 1 is structure, 2 clarity, 3 sharpen, 4 contrast, 5
     * ambiance. Starts at 1.
     */
    public int selectedItem;
    public ImageView resetButton;
    /**
     * Drives only the switch icon's selected state in refreshViews; setParams does not change it.
     */
    public boolean switchSelected;

    public EnhanceCustomPanel(Context context, ViewGroup container, CustomPanelListener listener) {
        this.defaultParam = new EnhanceParam();
        this.selectedItem = 1;
        this.denoiseMode = 0;
        this.switchSelected = false;
        this.hasPendingChange = false;
        this.denoiseEnabled = false;
        this.context = context;
        this.listener = listener;
        this.container = container;
        LayoutInflater inflater = LayoutInflater.from(context);
        int content = R.layout.panel_enhance_filter_custome;
        // Inflated without a parent, so addView gives it the container's default layout params;
        // the cast below works only if those are RelativeLayout params.
        View root = inflater.inflate(content, null, false);
        this.panelView = (RelativeLayout) root;
        this.panelView.setVisibility(View.INVISIBLE);
        container.addView(this.panelView);
        // Giving the root a listener makes it clickable, so taps on empty panel space are consumed
        // instead of falling through to views behind.
        this.panelView.setOnClickListener(ClickActionListener.IDLE_ACTION_11);
        ViewGroup.LayoutParams oldLp = this.panelView.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oldLp;
        // The 220dp height must match the offset used in show(), or the slide will not end flush
        // with the bottom edge.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = AppUtils.dpToPx(220f);
        this.denoiseRow = this.panelView.findViewById(R.id.rl_denose);
        this.seekRow = this.panelView.findViewById(R.id.rl_seek);
        this.switchRow = this.panelView.findViewById(R.id.rl_switch);
        this.modeLabel = this.panelView.findViewById(R.id.tv_mode);
        this.closeButton = this.panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);
        this.levelView = this.panelView.findViewById(R.id.level_view);
        this.denoise1Button = this.panelView.findViewById(R.id.bt_denoise1);
        this.denoise2Button = this.panelView.findViewById(R.id.bt_denoise2);
        this.denoise3Button = this.panelView.findViewById(R.id.bt_denoise3);
        this.denoise4Button = this.panelView.findViewById(R.id.bt_denoise4);
        this.denoiseButton = this.panelView.findViewById(R.id.bt_denoise);
        this.structureButton = this.panelView.findViewById(R.id.bt_structure);
        this.clarityButton = this.panelView.findViewById(R.id.bt_clarity);
        this.sharpenButton = this.panelView.findViewById(R.id.bt_sharpen);
        this.contrastButton = this.panelView.findViewById(R.id.bt_contrast);
        this.ambianceButton = this.panelView.findViewById(R.id.bt_ambiance);
        this.deScratchButton = this.panelView.findViewById(R.id.bt_deScratch);
        this.noticeButton = this.panelView.findViewById(R.id.notice_dialog_btn);
        this.switchIcon = this.panelView.findViewById(R.id.iv_switch);
        this.deScratchProBadge = this.panelView.findViewById(R.id.iv_deScratch_pro);
        this.deScratchIcon = this.panelView.findViewById(R.id.iv_deScratch);
        this.structureIcon = this.panelView.findViewById(R.id.iv_structure);
        this.clarityIcon = this.panelView.findViewById(R.id.iv_clarity);
        this.sharpenIcon = this.panelView.findViewById(R.id.iv_sharpen);
        this.contrastIcon = this.panelView.findViewById(R.id.iv_contrast);
        this.ambianceIcon = this.panelView.findViewById(R.id.iv_ambiance);
        this.structureValueText = this.panelView.findViewById(R.id.tv_structure);
        this.clarityValueText = this.panelView.findViewById(R.id.tv_clarity);
        this.sharpenValueText = this.panelView.findViewById(R.id.tv_sharpen);
        this.contrastValueText = this.panelView.findViewById(R.id.tv_contrast);
        this.ambianceValueText = this.panelView.findViewById(R.id.tv_ambiance);
        this.denoiseSelectIcon = this.panelView.findViewById(R.id.iv_donoise_select);
        this.deScratchProgress1 = this.panelView.findViewById(R.id.progress_deScratch);
        this.structureProgress = this.panelView.findViewById(R.id.progress_structure);
        this.clarityProgress = this.panelView.findViewById(R.id.progress_clarity);
        this.sharpenProgress = this.panelView.findViewById(R.id.progress_sharpen);
        this.contrastProgress = this.panelView.findViewById(R.id.progress_contrast);
        this.ambianceProgress = this.panelView.findViewById(R.id.progress_ambiance);
        this.resetButton = this.panelView.findViewById(R.id.reset_btn);
        // All option controls share the EnhanceOptionClickListener class, and the integer 0–8 is
        // all that tells it which control was tapped, so renumbering these changes what each tap
        // does.
        this.switchIcon.setOnClickListener(new EnhanceOptionClickListener(this, 0));
        this.denoiseButton.setOnClickListener(new EnhanceOptionClickListener(this, 1));
        this.deScratchButton.setOnClickListener(new EnhanceOptionClickListener(this, 2));
        this.structureButton.setOnClickListener(new EnhanceOptionClickListener(this, 3));
        this.clarityButton.setOnClickListener(new EnhanceOptionClickListener(this, 4));
        this.sharpenButton.setOnClickListener(new EnhanceOptionClickListener(this, 5));
        this.contrastButton.setOnClickListener(new EnhanceOptionClickListener(this, 6));
        this.ambianceButton.setOnClickListener(new EnhanceOptionClickListener(this, 7));
        this.noticeButton.setOnClickListener(new EnhanceOptionClickListener(this, 8));
        this.closeButton.setOnClickListener(new ScaleCloseClickListener(this));
        // The level picker reports through its public listener field rather than a setter.
        this.levelView.listener = new DeNoiseLevelListener(this);
        this.resetButton.setOnClickListener(new EnhanceCustomResetClickListener(this));
        this.rulerLayout = this.panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        this.rulerLayout.setScrollSelected(new CustomValueListener(this));
        // The 0 to 100 range in steps of 1 matches the /100 progress scale used in applyValue and
        // refresh. The ruler starts at 0 until refreshViews moves it to the selected strength.
        this.rulerLayout.setRange(0, 100, 1);
        this.rulerLayout.setCurrentItem(String.valueOf(0));
    }

    /**
     * Stores the ruler value for the selected item and updates the edit preview.
     */
    public static void applyValue(EnhanceCustomPanel panel, int value) {
        // Ring progress is the value as a fraction, e.g. 37 gives 0.37.
        float progress = value / 100.0f;
        int item = panel.selectedItem;
        // selectedItem decides which strength is written; for item 0 or any other item nothing is
        // stored, but the listener below is still handed the unchanged param.
        if (item == 1) {
            panel.currentParam.structureValue = value;
            panel.structureValueText.setText(String.valueOf(value));
            panel.structureProgress.setProgress(progress);
        } else if (item == 2) {
            panel.currentParam.clarityValue = value;
            panel.clarityValueText.setText(String.valueOf(value));
            panel.clarityProgress.setProgress(progress);
        } else if (item == 3) {
            panel.currentParam.sharpenValue = value;
            panel.sharpenValueText.setText(String.valueOf(value));
            panel.sharpenProgress.setProgress(progress);
        } else if (item == 4) {
            panel.currentParam.contrastValue = value;
            panel.contrastValueText.setText(String.valueOf(value));
            panel.contrastProgress.setProgress(progress);
        } else if (item == 5) {
            panel.currentParam.ambianceValue = value;
            panel.ambianceValueText.setText(String.valueOf(value));
            panel.ambianceProgress.setProgress(progress);
        }
        // The whole param goes to the edit activity on every call, and it is the same object the
        // panel keeps changing. A listener of any type other than EnhanceEditHandler makes the
        // cast throw ClassCastException.
        CustomPanelListener listener = panel.listener;
        if (listener != null) {
            EnhanceEditActivity activity = ((EnhanceEditHandler) listener).this$0;
            activity.applyParamToFilters(panel.currentParam);
        }
    }

    /**
     * 刷新整体
     */
    public final void refreshViews() {
        // Item 0 shows only the switch row under the denoise label, and its select icon ends
        // visible; any other item shows only the ruler row with that icon invisible.
        if (this.selectedItem == 0) {
            this.modeLabel.setText(R.string.custome_edit_denoise);
            this.denoiseSelectIcon.setVisibility(View.INVISIBLE);
            this.denoiseRow.setVisibility(View.INVISIBLE);
            this.seekRow.setVisibility(View.INVISIBLE);
            this.switchRow.setVisibility(View.VISIBLE);
            this.switchIcon.setSelected(this.switchSelected);
            this.denoiseSelectIcon.setVisibility(View.VISIBLE);
        } else {
            this.denoiseSelectIcon.setVisibility(View.INVISIBLE);
            this.denoiseRow.setVisibility(View.INVISIBLE);
            this.switchRow.setVisibility(View.INVISIBLE);
            this.seekRow.setVisibility(View.VISIBLE);
        }
        // Every strength cell is reset to its icon with the number hidden, so only the selected
        // cell handled below shows its value.
        this.structureIcon.setVisibility(View.VISIBLE);
        this.clarityIcon.setVisibility(View.VISIBLE);
        this.sharpenIcon.setVisibility(View.VISIBLE);
        this.contrastIcon.setVisibility(View.VISIBLE);
        this.ambianceIcon.setVisibility(View.VISIBLE);
        this.structureValueText.setVisibility(View.INVISIBLE);
        this.clarityValueText.setVisibility(View.INVISIBLE);
        this.sharpenValueText.setVisibility(View.INVISIBLE);
        this.contrastValueText.setVisibility(View.INVISIBLE);
        this.ambianceValueText.setVisibility(View.INVISIBLE);
        // A ring shows only for strengths moved away from defaultParam; a strength still at its
        // default has no ring unless it is the selected item.
        int value = this.currentParam.structureValue;
        int defValue = this.defaultParam.structureValue;
        if (value == defValue) {
            this.structureProgress.setVisibility(View.INVISIBLE);
        } else {
            this.structureProgress.setVisibility(View.VISIBLE);
        }
        value = this.currentParam.clarityValue;
        defValue = this.defaultParam.clarityValue;
        if (value == defValue) {
            this.clarityProgress.setVisibility(View.INVISIBLE);
        } else {
            this.clarityProgress.setVisibility(View.VISIBLE);
        }
        value = this.currentParam.sharpenValue;
        defValue = this.defaultParam.sharpenValue;
        if (value == defValue) {
            this.sharpenProgress.setVisibility(View.INVISIBLE);
        } else {
            this.sharpenProgress.setVisibility(View.VISIBLE);
        }
        value = this.currentParam.contrastValue;
        defValue = this.defaultParam.contrastValue;
        if (value == defValue) {
            this.contrastProgress.setVisibility(View.INVISIBLE);
        } else {
            this.contrastProgress.setVisibility(View.VISIBLE);
        }
        value = this.currentParam.ambianceValue;
        defValue = this.defaultParam.ambianceValue;
        if (value == defValue) {
            this.ambianceProgress.setVisibility(View.INVISIBLE);
        } else {
            this.ambianceProgress.setVisibility(View.VISIBLE);
        }
        // The selected strength overrides the reset: its icon is hidden, its number and ring are
        // shown, the label is retitled and the ruler moves to its value. For example, selectedItem
        // 3 with sharpen 40 puts the ruler on "40". Item 0 matches no branch and returns without
        // moving the ruler.
        value = this.selectedItem;
        int v = 1;
        if (value == v) {
            this.structureIcon.setVisibility(View.INVISIBLE);
            this.structureValueText.setVisibility(View.VISIBLE);
            this.modeLabel.setText(R.string.structure);
            this.structureProgress.setVisibility(View.VISIBLE);
            String current = String.valueOf(this.currentParam.structureValue);
            this.rulerLayout.setCurrentItem(current);
            return;
        }
        value = this.selectedItem;
        v = 2;
        if (value == v) {
            this.clarityIcon.setVisibility(View.INVISIBLE);
            this.clarityValueText.setVisibility(View.VISIBLE);
            this.modeLabel.setText(R.string.clarity);
            this.clarityProgress.setVisibility(View.VISIBLE);
            String current1 = String.valueOf(this.currentParam.clarityValue);
            this.rulerLayout.setCurrentItem(current1);
            return;
        }
        value = this.selectedItem;
        v = 3;
        if (value == v) {
            this.sharpenIcon.setVisibility(View.INVISIBLE);
            this.sharpenValueText.setVisibility(View.VISIBLE);
            this.modeLabel.setText(R.string.sharpen);
            this.sharpenProgress.setVisibility(View.VISIBLE);
            String current2 = String.valueOf(this.currentParam.sharpenValue);
            this.rulerLayout.setCurrentItem(current2);
            return;
        }
        value = this.selectedItem;
        v = 4;
        if (value == v) {
            this.contrastIcon.setVisibility(View.INVISIBLE);
            this.contrastValueText.setVisibility(View.VISIBLE);
            this.modeLabel.setText(R.string.contrast);
            this.contrastProgress.setVisibility(View.VISIBLE);
            String current3 = String.valueOf(this.currentParam.contrastValue);
            this.rulerLayout.setCurrentItem(current3);
            return;
        }
        value = this.selectedItem;
        if (value != 5) {
            return;
        }
        this.ambianceIcon.setVisibility(View.INVISIBLE);
        this.ambianceValueText.setVisibility(View.VISIBLE);
        this.modeLabel.setText(R.string.ambiance);
        this.ambianceProgress.setVisibility(View.VISIBLE);
        String current4 = String.valueOf(this.currentParam.ambianceValue);
        this.rulerLayout.setCurrentItem(current4);
    }

    /**
     * Builds a new popup on every call; nothing here keeps or shows it.
     */
    public final HintPopup createHintPopup(int key, int msg) {
        return new HintPopup(this.context, key, msg);
    }

    /**
     * Selection is exclusive: all four buttons are cleared, then level 0–3 selects
     * denoise1Button–denoise4Button. Any other level is still stored but leaves no button
     * selected.
     */
    public void setDenoiseMode(int level) {
        this.denoiseMode = level;
        this.denoise1Button.setSelected(false);
        this.denoise2Button.setSelected(false);
        this.denoise3Button.setSelected(false);
        this.denoise4Button.setSelected(false);
        switch (level) {
            case 0:
                this.denoise1Button.setSelected(true);
                break;
            case 1:
                this.denoise2Button.setSelected(true);
                break;
            case 2:
                this.denoise3Button.setSelected(true);
                break;
            case 3:
                this.denoise4Button.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Only stores state; nothing is redrawn until refresh or show runs. The third argument goes to
     * denoiseEnabled, which refresh uses to choose item 0, not to the switchSelected field.
     */
    public void setParams(EnhanceParam value, int type, boolean switchSelected) {
        this.currentParam = value;
        this.denoiseMode = type;
        this.denoiseEnabled = switchSelected;
    }

    /**
     * refresh runs first so the views already hold current values when the panel becomes visible.
     */
    public void show() {
        refresh();
        this.panelView.setVisibility(View.VISIBLE);
        int containerH = this.container.getHeight();
        int panelTransH = containerH - AppUtils.dpToPx(220f);
        // Slides from containerH, just past the container's bottom, up by 220dp. For example, an
        // 1800px container at density 3 (220dp = 660px) animates translationY from 1800 to 1140
        // over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.panelView, View.TRANSLATION_Y, containerH, panelTransH);
        if (animator == null) {
            return;
        }
        animator.setDuration(300);
        animator.start();
    }

    public void refresh() {
        // VIPs and users with enhance quota always see the normal de-scratch icon. Otherwise the
        // pro look shows only while the project has no de-scratch task or that task failed; this
        // branch reads project, so it must be set.
        if (VipManager.isVipNow() || CreditManager.getInstance().hasEnhanceQuota()) {
            this.deScratchProBadge.setVisibility(View.GONE);
            this.deScratchIcon.setImageResource(R.drawable.edit_icon_descratch);
            this.deScratchProgress1.setPro(false);
        } else {
            ServerTask task = this.project.enhanceDeScratchServerTask;
            if (task == null || task.isFailed()) {
                this.deScratchProBadge.setVisibility(View.VISIBLE);
                this.deScratchIcon.setImageResource(R.drawable.edit_icon_descratch_pro);
                this.deScratchProgress1.setPro(true);
            } else {
                this.deScratchProBadge.setVisibility(View.GONE);
                this.deScratchIcon.setImageResource(R.drawable.edit_icon_descratch);
                this.deScratchProgress1.setPro(false);
            }
        }
        // Keeps selectedItem in step with the switch: enabled forces item 0, while disabled moves
        // a leftover 0 to 1 and leaves other items as they are.
        boolean show = this.denoiseEnabled;
        if (show) {
            this.selectedItem = 0;
            this.denoiseButton.setVisibility(View.VISIBLE);
        } else {
            this.denoiseButton.setVisibility(View.GONE);
            if (this.selectedItem == 0) {
                this.selectedItem = 1;
            }
        }
        // refreshViews reads currentParam without a check and runs before the null check below, so
        // a non-null param from setParams is needed before refresh.
        refreshViews();
        EnhanceParam param = this.currentParam;
        if (param == null) {
            return;
        }
        // Rings and number labels for all five strengths are refilled, with rings at value/100, so
        // hidden cells already hold correct values when the selection changes.
        this.structureProgress.setProgress(((float) param.structureValue) / 100.0f);
        this.clarityProgress.setProgress(((float) this.currentParam.clarityValue) / 100.0f);
        this.sharpenProgress.setProgress(((float) this.currentParam.sharpenValue) / 100.0f);
        this.contrastProgress.setProgress(((float) this.currentParam.contrastValue) / 100.0f);
        this.ambianceProgress.setProgress(((float) this.currentParam.ambianceValue) / 100.0f);
        TextView textView = this.structureValueText;
        String value = String.valueOf(this.currentParam.structureValue);
        textView.setText(value);
        TextView textView2 = this.clarityValueText;
        String value2 = String.valueOf(this.currentParam.clarityValue);
        textView2.setText(value2);
        TextView textView3 = this.sharpenValueText;
        String value3 = String.valueOf(this.currentParam.sharpenValue);
        textView3.setText(value3);
        TextView textView4 = this.contrastValueText;
        String value4 = String.valueOf(this.currentParam.contrastValue);
        textView4.setText(value4);
        TextView textView5 = this.ambianceValueText;
        String value5 = String.valueOf(this.currentParam.ambianceValue);
        textView5.setText(value5);
    }

    /**
     * Declares no methods; applyValue casts any implementation to EnhanceEditHandler, so any other
     * type fails there.
     */
    public interface CustomPanelListener {
    }
}
