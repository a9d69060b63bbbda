/*
 * Shows a bottom panel for tuning five enhancement values, one at a time. Five mode buttons pick
 * which value the ruler edits, and each value has its own label and circular progress ring. Ruler
 * selections arrive through a CallbackDispatcher and end in applyValue, which writes editParams,
 * updates that mode's label and ring, and calls listener.onValueChanged. refreshUi rebuilds the
 * selection state from currentMode and compares editParams with baseParams to decide which rings
 * stay visible. show() syncs everything from editParams before sliding the panel up; both
 * parameter objects are public and are read again on each refresh.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.PanelDescratchCustomizeBinding;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.beauty3.CallbackDispatcher;
import app.callback3.ToolClickListener;
import app.dialog4.HintPopup;

/**
 * Panel for adjusting de-scratch customization parameters
 * Contains controls for structure, clarity, sharpen, contrast, and ambiance
 */
public class DescratchCustomizePanel {

    /**
     * Must be 1 to 5 for applyValue and refreshUi to act on a mode; any other value makes both
     * skip their per-mode branch.
     */
    public int currentMode = 1; // 1:Structure 2:Clarity 3:Sharpen 4:Contrast 5:Ambiance
    public final View rootView;
    public Activity activity;
    /**
     * Reference values: refreshUi hides the ring of every inactive mode whose edited value equals
     * the value here.
     */
    public EnhanceParam baseParams = new EnhanceParam();
    /**
     * Values being edited; applyValue writes only the field of the active mode.
     */
    public EnhanceParam editParams = new EnhanceParam();
    /**
     * Called on every applyValue with no null check, so it must be set before the ruler reports a
     * value.
     */
    public Listener listener;

    public PanelDescratchCustomizeBinding binding;


    public DescratchCustomizePanel(Activity activity, ViewGroup bottomFragmentContainer, Listener listener) {
        rootView = activity.getLayoutInflater().inflate(R.layout.panel_descratch_customize, bottomFragmentContainer, false);
        bottomFragmentContainer.addView(rootView);

        // Look up every view of the layout; a missing one fails with its resource name
        RelativeLayout btAmbiance = requireView(rootView, R.id.bt_ambiance);
        RelativeLayout btClarity = requireView(rootView, R.id.bt_clarity);
        RelativeLayout btContrast = requireView(rootView, R.id.bt_contrast);
        RelativeLayout btSharpen = requireView(rootView, R.id.bt_sharpen);
        RelativeLayout btStructure = requireView(rootView, R.id.bt_structure);
        // close_btn and scroll_view are looked up through another package's R class. Their ids
        // must still resolve inside this layout, or requireView throws.
        ImageView closeBtn = requireView(rootView, com.weltetec.moledetect.R.id.close_btn);
        ImageView ivAmbiance = requireView(rootView, R.id.iv_ambiance);
        ImageView ivAmbianceSelect = requireView(rootView, R.id.iv_ambiance_select);
        ImageView ivClarity = requireView(rootView, R.id.iv_clarity);
        ImageView ivClaritySelect = requireView(rootView, R.id.iv_clarity_select);
        ImageView ivContrast = requireView(rootView, R.id.iv_contrast);
        ImageView ivContrastSelect = requireView(rootView, R.id.iv_contrast_select);
        ImageView ivSharpen = requireView(rootView, R.id.iv_sharpen);
        ImageView ivSharpenSelect = requireView(rootView, R.id.iv_sharpen_select);
        ImageView ivStructure = requireView(rootView, R.id.iv_structure);
        ImageView ivStructureSelect = requireView(rootView, R.id.iv_structure_select);
        ImageView noticeDialogBtn = requireView(rootView, R.id.notice_dialog_btn);
        CircleProgressView progressAmbiance = requireView(rootView, R.id.progress_ambiance);
        CircleProgressView progressClarity = requireView(rootView, R.id.progress_clarity);
        CircleProgressView progressContrast = requireView(rootView, R.id.progress_contrast);
        CircleProgressView progressSharpen = requireView(rootView, R.id.progress_sharpen);
        CircleProgressView progressStructure = requireView(rootView, R.id.progress_structure);
        ImageView resetBtn = requireView(rootView, R.id.reset_btn);
        RelativeLayout rlEdit = requireView(rootView, R.id.rl_edit);
        RelativeLayout rlSeek = requireView(rootView, R.id.rl_seek);
        RelativeLayout rlTop = requireView(rootView, R.id.rl_top);
        HorizontalScrollView scrollBottom = requireView(rootView, R.id.scroll_bottom);
        ScrollRulerLayout scrollView = requireView(rootView, com.weltetec.moledetect.R.id.scroll_view);
        TextView tvAmbiance = requireView(rootView, R.id.tv_ambiance);
        TextView tvClarity = requireView(rootView, R.id.tv_clarity);
        TextView tvContrast = requireView(rootView, R.id.tv_contrast);
        TextView tvMode = requireView(rootView, R.id.tv_mode);
        TextView tvSharpen = requireView(rootView, R.id.tv_sharpen);
        TextView tvStructure = requireView(rootView, R.id.tv_structure);
        binding = new PanelDescratchCustomizeBinding((RelativeLayout) rootView,
                btAmbiance, btClarity, btContrast, btSharpen,
                btStructure, closeBtn, ivAmbiance, ivAmbianceSelect, ivClarity,
                ivClaritySelect, ivContrast, ivContrastSelect, ivSharpen, ivSharpenSelect,
                ivStructure, ivStructureSelect, noticeDialogBtn, progressAmbiance, progressClarity,
                progressContrast, progressSharpen, progressStructure, resetBtn, rlEdit,
                rlSeek, rlTop, scrollBottom, scrollView,
                tvAmbiance, tvClarity, tvContrast, tvMode, tvSharpen,
                tvStructure);

        // A click listener on the root makes it clickable, so taps on empty parts of the panel do
        // not fall through to views behind it.
        rootView.setOnClickListener(ToolClickListener.EMPTY_SECOND);
        this.activity = activity;
        this.listener = listener;
        // Ruler selections are forwarded through a CallbackDispatcher that holds this panel.
        binding.scrollView.setScrollSelected( new CallbackDispatcher(this));
        // The ruler spans 0 to 100 in steps of 1, the same scale that applyValue and
        // syncProgressFromParams divide by 100 for the rings.
        binding.scrollView.setRange(0, 100, 1);
        // Ruler items are addressed as strings, so the starting position 0 is passed as text.
        binding.scrollView.setCurrentItem(String.valueOf(0));

        // Mode buttons use indexes 0 to 4, and close, reset and notice use 5, 6 and 7; the index
        // is all that separates them in the shared listener class. These indexes start at 0, while
        // currentMode starts at 1.
        binding.btStructure.setOnClickListener(new EnhanceActionClickListener(this,0));


        binding.btClarity.setOnClickListener(new EnhanceActionClickListener(this,1));


        binding.btSharpen.setOnClickListener(new EnhanceActionClickListener(this,2));

        binding.btContrast.setOnClickListener(new EnhanceActionClickListener(this,3));

        binding.btAmbiance.setOnClickListener(new EnhanceActionClickListener(this,4));

        binding.closeBtn.setOnClickListener(new EnhanceActionClickListener(this,5));


        binding.resetBtn.setOnClickListener(new EnhanceActionClickListener(this,6));
        binding.noticeDialogBtn.setOnClickListener(new EnhanceActionClickListener(this,7));
    }

    public interface Listener {
        void onApply();
        void onClose();
        void onValueChanged();
        void onReset();
    }



    /**
     * Stores a ruler value into the active mode only and mirrors it in that mode's label and ring.
     * The ring takes a fraction, so 35 becomes 0.35f; dividing an int by a float literal keeps the
     * fraction. Other modes' values are untouched. The listener is notified even when currentMode
     * is outside 1 to 5.
     */
    public final void applyValue(int value) {
        float f = value / 100f;

        if (currentMode == 1) {
            editParams.structureValue = value;
            binding.tvStructure.setText(String.valueOf(value));
            binding.progressStructure.setProgress(f);
        } else if (currentMode == 2) {
            editParams.clarityValue = value;
            binding.tvClarity.setText(String.valueOf(value));
            binding.progressClarity.setProgress(f);
        } else if (currentMode == 3) {
            editParams.sharpenValue = value;
            binding.tvSharpen.setText(String.valueOf(value));
            binding.progressSharpen.setProgress(f);
        } else if (currentMode == 4) {
            editParams.contrastValue = value;
            binding.tvContrast.setText(String.valueOf(value));
            binding.progressContrast.setProgress(f);
        } else if (currentMode == 5) {
            editParams.ambianceValue = value;
            binding.tvAmbiance.setText(String.valueOf(value));
            binding.progressAmbiance.setProgress(f);
        }

        listener.onValueChanged();
    }

    /**
     * Rebuilds the selection state in three passes. First every icon is shown and every label
     * hidden. Then each ring is shown only if its edited value differs from baseParams. Last, the
     * active mode swaps its icon for its label, sets the title, forces its ring visible even when
     * unchanged, and moves the ruler to its stored value.
     */
    public final void refreshUi() {

        binding.ivStructure.setVisibility(View.VISIBLE);
        binding.ivClarity.setVisibility(View.VISIBLE);
        binding.ivSharpen.setVisibility(View.VISIBLE);
        binding.ivContrast.setVisibility(View.VISIBLE);
        binding.ivAmbiance.setVisibility(View.VISIBLE);

        binding.tvStructure.setVisibility(View.INVISIBLE);
        binding.tvClarity.setVisibility(View.INVISIBLE);
        binding.tvSharpen.setVisibility(View.INVISIBLE);
        binding.tvContrast.setVisibility(View.INVISIBLE);
        binding.tvAmbiance.setVisibility(View.INVISIBLE);

        // Example: with base structure 0 and edited structure 40, the structure ring stays visible
        // after switching to another mode; set back to 0, it hides.
        if (editParams.structureValue == baseParams.structureValue) {
            binding.progressStructure.setVisibility(View.INVISIBLE);
        } else {
            binding.progressStructure.setVisibility(View.VISIBLE);
        }
        if (editParams.clarityValue == baseParams.clarityValue) {
            binding.progressClarity.setVisibility(View.INVISIBLE);
        } else {
            binding.progressClarity.setVisibility(View.VISIBLE);
        }
        if (editParams.sharpenValue == baseParams.sharpenValue) {
            binding.progressSharpen.setVisibility(View.INVISIBLE);
        } else {
            binding.progressSharpen.setVisibility(View.VISIBLE);
        }
        if (editParams.contrastValue == baseParams.contrastValue) {
            binding.progressContrast.setVisibility(View.INVISIBLE);
        } else {
            binding.progressContrast.setVisibility(View.VISIBLE);
        }
        if (editParams.ambianceValue == baseParams.ambianceValue) {
            binding.progressAmbiance.setVisibility(View.INVISIBLE);
        } else {
            binding.progressAmbiance.setVisibility(View.VISIBLE);
        }
        // The active-mode pass must run after the resets above, or they would undo its visibility
        // changes.
        if (currentMode == 1) {
            binding.ivStructure.setVisibility(View.INVISIBLE);
            binding.tvStructure.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.structure);
            binding.progressStructure.setVisibility(View.VISIBLE);
            binding.tvStructure.setText(String.valueOf(editParams.structureValue));
            binding.scrollView.setCurrentItem(String.valueOf(editParams.structureValue));
        } else if (currentMode == 2) {
            binding.ivClarity.setVisibility(View.INVISIBLE);
            binding.tvClarity.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.clarity);
            binding.progressClarity.setVisibility(View.VISIBLE);
            binding.tvClarity.setText(String.valueOf(editParams.clarityValue));
            binding.scrollView.setCurrentItem(String.valueOf(editParams.clarityValue));
        } else if (currentMode == 3) {
            binding.ivSharpen.setVisibility(View.INVISIBLE);
            binding.tvSharpen.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.sharpen);
            binding.progressSharpen.setVisibility(View.VISIBLE);
            binding.tvSharpen.setText(String.valueOf(editParams.sharpenValue));
            binding.scrollView.setCurrentItem(String.valueOf(editParams.sharpenValue));
        } else if (currentMode == 4) {
            binding.ivContrast.setVisibility(View.INVISIBLE);
            binding.tvContrast.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.contrast);
            binding.progressContrast.setVisibility(View.VISIBLE);
            binding.tvContrast.setText(String.valueOf(editParams.contrastValue));
            binding.scrollView.setCurrentItem(String.valueOf(editParams.contrastValue));
        } else if (currentMode == 5) {
            binding.ivAmbiance.setVisibility(View.INVISIBLE);
            binding.tvAmbiance.setVisibility(View.VISIBLE);
            binding.tvMode.setText(R.string.ambiance);
            binding.progressAmbiance.setVisibility(View.VISIBLE);
            binding.tvAmbiance.setText(String.valueOf(editParams.ambianceValue));
            binding.scrollView.setCurrentItem(String.valueOf(editParams.ambianceValue));
        }
    }

    /**
     * Only builds the popup with the given bounds; nothing here shows it.
     */
    public final HintPopup createValueRange(int min, int max) {
        return new HintPopup(activity,min,max);
    }

    /**
     * Values are synced before the panel becomes visible. The panel then slides up from 220dp
     * below its laid-out position to 0 over 300 ms.
     */
    public void show() {
        syncProgressFromParams();
        rootView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, AppUtils.dpToPx(220.0F), 0.0F);
        if (animator == null) return;
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * Calls refreshUi first for visibility and the active mode. It then sets every ring and label
     * from editParams, including inactive ones, so a hidden ring or label already holds its
     * current value when shown later. Example: clarity 70 sets the clarity ring to 0.7f.
     */
    public void syncProgressFromParams() {
        refreshUi();
        if (editParams != null) {
            // Update progress bars
            binding.progressStructure.setProgress(editParams.structureValue / 100f);
            binding.progressClarity.setProgress(editParams.clarityValue / 100f);
            binding.progressSharpen.setProgress(editParams.sharpenValue / 100f);
            binding.progressContrast.setProgress(editParams.contrastValue / 100f);
            binding.progressAmbiance.setProgress(editParams.ambianceValue / 100f);

            // Update value texts
            binding.tvStructure.setText(String.valueOf(editParams.structureValue));
            binding.tvClarity.setText(String.valueOf(editParams.clarityValue));
            binding.tvSharpen.setText(String.valueOf(editParams.sharpenValue));
            binding.tvContrast.setText(String.valueOf(editParams.contrastValue));
            binding.tvAmbiance.setText(String.valueOf(editParams.ambianceValue));
        }
    }

    /**
     * An unchecked generic cast, as in the other panels: a view of the wrong class fails at the
     * caller's assignment.
     */
    private static <T extends View> T requireView(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }
}
