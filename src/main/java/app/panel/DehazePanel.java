/*
 * Inflates the dehaze customize layout into a parent and keeps six adjustment values, picked by
 * mode, in step with a 0 to 100 ruler, per-item labels and progress rings. Ruler selections go to
 * a CallbackDispatcher built with this panel, and view clicks go to DeHazeClickListener instances,
 * each with its own index. onIntensityChanged stores the ruler value in currentValues and passes
 * the whole parameter set to the activity reached through the callback. refreshViews sets which
 * icons, labels, rings and side panel are visible for the current mode. refreshProgress does that
 * and also writes every stored value into its ring and label.
 */
package app.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.beauty3.CallbackDispatcher;
import app.dialog4.HintPopup;
import app.model.DeHazeParams;

import com.velnoza.enhancefox.activity.DeHazeCallback;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.PanelDehazeCustomizeBinding;

public class DehazePanel {
    // 0: overall intensity, 1: structure, 2: clarity, 3: sharpen, 4: contrast, 5: ambiance, 6: exposure
    public int mode = 0;
    /**
     * Baseline that refreshViews compares against to decide which rings stay visible; the code
     * here never reassigns it.
     */
    public DeHazeParams defaultValues = new DeHazeParams();
    /**
     * Live values edited one field at a time by onIntensityChanged and sent as a whole to
     * applyIntensity.
     */
    public DeHazeParams currentValues = new DeHazeParams();
    /**
     * A value of 1 selects divider and titleText; any other value selects separator and valueText.
     */
    public int selectedTab = 1;
    public PanelDehazeCustomizeBinding binding;
    public Activity activity;
    public final View root;
    public DehazePanelCallback callback;
    public DehazePanel(Activity activity, ViewGroup parent, DehazePanelCallback callback){
        // Inflated with attachToRoot false and then added by hand, so root is the inflated panel
        // view and not the parent; bind needs that view.
        root = activity.getLayoutInflater().inflate(R.layout.panel_dehaze_customize, parent, false);
        parent.addView(root);
        binding = PanelDehazeCustomizeBinding.bind(root);
        this.activity = activity;
        // consume clicks so they don't reach views below the panel
        binding.getRoot().setOnClickListener(v -> {

        });
        this.callback = callback;

        // The range 0 to 100 in steps of 1 matches the division by 100 that turns a ruler value
        // into a ring fraction.
        binding.scrollView.setScrollSelected(new CallbackDispatcher(this));
        binding.scrollView.setRange(0, 100, 1);
        // The ruler takes its position as a string, so numbers are converted with String.valueOf
        // here and in refreshViews.
        binding.scrollView.setCurrentItem(String.valueOf(0));
        // Draws the starting tab state, with selectedTab still at 1.
        updateTabSelection();

        // Each clickable area gets its own index from 0 to 11; what a click does depends on how
        // DeHazeClickListener handles that index.
        binding.panelCenter.setOnClickListener(new DeHazeClickListener(this, 0));
        binding.resetLayout.setOnClickListener(new DeHazeClickListener(this, 3));
        binding.brightnessLayout.setOnClickListener(new DeHazeClickListener(this, 4));
        binding.vignetteLayout.setOnClickListener(new DeHazeClickListener(this, 5));
        binding.saturationLayout.setOnClickListener(new DeHazeClickListener(this, 6));
        binding.contrastLayout.setOnClickListener(new DeHazeClickListener(this, 7));
        binding.clarityLayout.setOnClickListener(new DeHazeClickListener(this, 8));
        binding.iconImage.setOnClickListener(new DeHazeClickListener(this, 9));
        binding.stateIcon.setOnClickListener(new DeHazeClickListener(this, 10));
        binding.resetIcon.setOnClickListener(new DeHazeClickListener(this, 11));
        binding.dehazeLayout.setOnClickListener(new DeHazeClickListener(this, 1));
        binding.sharpenLayout.setOnClickListener(new DeHazeClickListener(this, 2));
    }

    /**
     * Creates a HintPopup for the given min and max, tied to the hosting activity.
     */
    public final HintPopup createRuler(int min, int max){
        return new HintPopup(activity, min, max);
    }

    // Stores the ruler value for the selected item and updates its label and progress ring
    public final void onIntensityChanged(int progress){
        // Example: a progress of 45 gives a ring fraction of 0.45.
        float speed = progress / 100.0f;
        // Each mode writes to a fixed trio: structure uses labelSeven and sharpenProgress, clarity
        // uses labelTwo and brightnessProgress, and so on; refreshViews and refreshProgress use
        // the same pairs.
        if(mode == 1){
            binding.sharpenProgress.setProgress(speed);
            currentValues.structure = progress;
            binding.labelSeven.setText(String.valueOf(progress));
        }else if(mode == 2){
            currentValues.clarity = progress;
            binding.labelTwo.setText(String.valueOf(progress));
            binding.brightnessProgress.setProgress(speed);
        }else if(mode == 3){
            currentValues.sharpen = progress;
            binding.labelSix.setText(String.valueOf(progress));
            binding.dehazeProgress.setProgress(speed);
        }else if(mode == 4){
            currentValues.contrast = progress;
            binding.labelThree.setText(String.valueOf(progress));
            binding.saturationProgress.setProgress(speed);
        }else if(mode == 5){
            currentValues.ambiance = progress;
            binding.labelOne.setText(String.valueOf(progress));
            binding.contrastProgress.setProgress(speed);
        }else if(mode == 6) {
            currentValues.exposure = progress;
            binding.labelFour.setText(String.valueOf(progress));
            binding.clarityProgress.setProgress(speed);
        }
        ((DeHazeCallback) callback).activity.applyIntensity(currentValues);
    }

    /**
     * First puts every icon and value label into a neutral state, then sets ring visibility from
     * the defaults, and then lets the branch for the selected mode override both. The order
     * matters: the selected item's ring ends up visible even when its value equals the default.
     */
    public final void refreshViews(){
        binding.vignetteIcon.setVisibility(View.VISIBLE);
        binding.brightnessIcon.setVisibility(View.VISIBLE);
        binding.sharpenIcon.setVisibility(View.VISIBLE);
        binding.saturationIcon.setVisibility(View.VISIBLE);
        binding. contrastIcon.setVisibility(View.VISIBLE);
        binding.clarityIcon.setVisibility(View.VISIBLE);
        binding.labelSeven.setVisibility(View.INVISIBLE);
        binding.labelTwo.setVisibility(View.INVISIBLE);
        binding.labelSix.setVisibility(View.INVISIBLE);
        binding.labelThree.setVisibility(View.INVISIBLE);
        binding.labelOne.setVisibility(View.INVISIBLE);
        binding.labelFour.setVisibility(View.INVISIBLE);
        // progress rings are only shown for values changed from their defaults
        if(currentValues.structure == defaultValues.structure){
            binding.sharpenProgress.setVisibility(View.INVISIBLE);
        }else {
            binding.sharpenProgress.setVisibility(View.VISIBLE);
        }
        if(currentValues.clarity == defaultValues.clarity){
            binding.brightnessProgress.setVisibility(View.INVISIBLE);
        }else {
            binding.brightnessProgress.setVisibility(View.VISIBLE);
        }
        if(currentValues.sharpen == defaultValues.sharpen){
            binding.dehazeProgress.setVisibility(View.INVISIBLE);
        }else{
            binding.dehazeProgress.setVisibility(View.VISIBLE);
        }
        if(currentValues.contrast == defaultValues.contrast){
            binding.saturationProgress.setVisibility(View.INVISIBLE);
        }else {
            binding.saturationProgress.setVisibility(View.VISIBLE);
        }

        if(currentValues.ambiance == defaultValues.ambiance){
            binding.contrastProgress.setVisibility(View.INVISIBLE);
        }else {
            binding.contrastProgress.setVisibility(View.VISIBLE);
        }
        if(currentValues.exposure == defaultValues.exposure){
            binding.clarityProgress.setVisibility(View.INVISIBLE);
        }else {
            binding.clarityProgress.setVisibility(View.VISIBLE);
        }

        // Mode 0 shows the left panel with the intensity title; the ruler is not moved in this
        // branch.
        if(mode == 0){
            binding.panelLeft.setVisibility(View.VISIBLE);
            binding.panelRight.setVisibility(View.INVISIBLE);
            binding.labelFive.setText(R.string.dehaze_intensity);
            binding.dehazeIcon.setVisibility(View.VISIBLE);
        }else {
            binding.panelLeft.setVisibility(View.INVISIBLE);
            binding.panelRight.setVisibility(View.VISIBLE);
            binding.dehazeIcon.setVisibility(View.INVISIBLE);
            // For the selected item, hides its icon, shows its label and ring, and moves the ruler
            // to the stored value, so the next ruler event continues from that value.
            if(mode == 1){
                binding.vignetteIcon.setVisibility(View.INVISIBLE);
                binding.labelSeven.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.structure);
                binding.sharpenProgress.setVisibility(View.VISIBLE);
                binding.labelSeven.setText(String.valueOf(currentValues.structure));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.structure));
            }else if(mode == 2){
                binding.brightnessIcon.setVisibility(View.INVISIBLE);
                binding.labelTwo.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.clarity);
                binding.brightnessProgress.setVisibility(View.VISIBLE);
                binding.labelTwo.setText(String.valueOf(currentValues.clarity));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.clarity));
            }else if(mode == 3){
                binding.sharpenIcon.setVisibility(View.INVISIBLE);
                binding.labelSix.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.sharpen);
                binding.dehazeProgress.setVisibility(View.VISIBLE);
                binding.labelSix.setText(String.valueOf(currentValues.sharpen));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.sharpen));
            }else if(mode == 4){
                binding.saturationIcon.setVisibility(View.INVISIBLE);
                binding.labelThree.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.contrast);
                binding.saturationProgress.setVisibility(View.VISIBLE);
                binding.labelThree.setText(String.valueOf(currentValues.contrast));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.contrast));
            }else if(mode == 5){
                binding.contrastIcon.setVisibility(View.INVISIBLE);
                binding.labelOne.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.ambiance);
                binding.contrastProgress.setVisibility(View.VISIBLE);
                binding.labelOne.setText(String.valueOf(currentValues.ambiance));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.ambiance));
            }else if(mode == 6){
                binding.clarityIcon.setVisibility(View.INVISIBLE);
                binding.labelFour.setVisibility(View.VISIBLE);
                binding.labelFive.setText(R.string.color_exposure);
                binding.clarityProgress.setVisibility(View.VISIBLE);
                binding.labelFour.setText(String.valueOf(currentValues.exposure));
                binding.scrollView.setCurrentItem(String.valueOf(currentValues.exposure));
            }
        }
    }
    /**
     * Puts one pair of views into the selected state and the other pair out of it, so the two tabs
     * are never selected together.
     */
    public final void updateTabSelection(){
        if(selectedTab == 1){
            binding.divider.setSelected(true);
            binding.titleText.setSelected(true);
            binding.separator.setSelected(false);
            binding.valueText.setSelected(false);
        }else{
            binding.divider.setSelected(false);
            binding.titleText.setSelected(false);
            binding.separator.setSelected(true);
            binding.valueText.setSelected(true);
        }
    }

    /**
     * Updates visibility first and then fills all six rings and labels, so hidden rings and labels
     * already hold current values when a later mode change reveals them.
     */
    public void refreshProgress(){
        refreshViews();
        if(currentValues == null){
            return;
        }
        // Values use the same scale as the ruler: a structure of 30 draws as 0.3 of the ring.
        binding.sharpenProgress.setProgress(currentValues.structure / 100.0f);
        binding.brightnessProgress.setProgress(currentValues.clarity / 100.0f);
        binding.dehazeProgress.setProgress(currentValues.sharpen / 100.0f);
        binding.saturationProgress.setProgress(currentValues.contrast / 100.0f);
        binding.contrastProgress.setProgress(currentValues.ambiance / 100.0f);
        binding.clarityProgress.setProgress(currentValues.exposure / 100.0f);
        binding.labelSeven.setText(String.valueOf(currentValues.structure));
        binding.labelTwo.setText(String.valueOf(currentValues.clarity));
        binding.labelSix.setText(String.valueOf(currentValues.sharpen));
        binding.labelThree.setText(String.valueOf(currentValues.contrast));
        binding.labelOne.setText(String.valueOf(currentValues.ambiance));
        binding.labelFour.setText(String.valueOf(currentValues.exposure));
    }

    /**
     * Declares no methods; onIntensityChanged reaches the activity by casting the callback to
     * DeHazeCallback.
     */
    public interface DehazePanelCallback{

    }

}
