/*
 * Drives a bottom sheet of colorize adjustments. The constructor inflates and attaches the sheet,
 * looks up its views, and wires the buttons and a 0 to 100 ruler. mode selects one adjustment at a
 * time. refreshPanel and updateModeViews redraw the icons, value labels, progress rings and ruler
 * from params, while applyValue writes a ruler value into params and asks the owning edit activity
 * to re-render. params must be set before refreshPanel or applyValue runs, since both read its
 * fields. The callback also serves as the route to the activity, so it has to be a
 * ColorizeEditCallback.
 */
package app.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback3.ClickAction;
import app.dialog4.HintPopup;
import app.model.ColorizeParam;
import com.velnoza.enhancefox.activity.ColorizeEditActivity.ColorizeEditCallback;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public class ColorizeFilterPanel {

    /**
     * Mode values held in mode are only compared for equality, so their declaration order does not
     * matter. STATE_DE_NOISE equals the initial value of mode, so a new panel starts in denoise
     * mode.
     */
    private static final int STATE_DE_NOISE = 0;
    private static final int STATE_CONTRAST = 2;
    private static final int STATE_AMBIANCE = 3;
    private static final int STATE_EXPOSURE = 1;
    private static final int STATE_SATURATION = 6;
    private static final int STATE_VIBRANCE = 5;
    private static final int STATE_TEMPERATURE = 4;

    /**
     * Declares no methods. applyValue casts the instance to ColorizeEditCallback to reach the
     * activity, so any other implementation fails that cast with a ClassCastException.
     */
    public interface ColorizePanelCallback {

    }

    public Context context;
    public ColorizePanelCallback callback;
    public RelativeLayout panel;
    public ViewGroup parent;

    public View denoiseRow;
    public View seekRow;

    public View btDenoise;
    public View btTemp;
    public View btVibrance;
    public View btSaturation;
    public View btContrast;
    public View btAmbiance;
    public View btExposure;

    public View noticeBtn;

    public TextView modeTitle;
    public ImageView resetBtn;
    public ImageView closeBtn;
    public ImageView denoiseSwitch;

    public View ivExposure;
    public View ivContrast;
    public View ivAmbiance;
    public View ivTemp;
    public View ivVibrance;
    public View ivSaturation;
    public TextView tvExposure;
    public TextView tvContrast;
    public TextView tvAmbiance;
    public TextView tvTemp;
    public TextView tvVibrance;
    public TextView tvSaturation;

    public CircleProgressView progressTemp;
    public CircleProgressView progressVibrance;
    public CircleProgressView progressSaturation;
    public CircleProgressView progressContrast;
    public CircleProgressView progressAmbiance;
    public CircleProgressView progressExposure;
    public ScrollRulerLayout ruler;
    public ImageView ivDenoiseSelect;

    /**
     * Holds one of the STATE_ constants; refreshPanel may rewrite it before updateModeViews reads
     * it.
     */
    public int mode = 0;
    /**
     * Copied onto the denoise switch's selected state by refreshPanel.
     */
    public boolean denoiseOn;
    public ColorizeParam params;
    /**
     * When true, refreshPanel forces denoise mode and shows the denoise button. When false, it
     * hides that button and moves a denoise selection to exposure.
     */
    public boolean defaultMode = true;

    /**
     * Baseline values: a progress ring is hidden while its adjustment equals this baseline, unless
     * that adjustment is the selected one.
     */
    public ColorizeParam defaultParams = ImageEnhancer.defaultColorizeParam();

    public ColorizeFilterPanel(Context context, ViewGroup parent, ColorizePanelCallback callback) {
        this.context = context;
        this.callback = callback;
        this.parent = parent;

        // Inflated without a root, so the sheet gets its layout params only when it is added to
        // parent below. It starts invisible until something else shows it.
        panel = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.panel_colorize_filter_custome, null);
        panel.setVisibility(View.INVISIBLE);
        parent.addView(panel);
        // Setting any click listener makes the sheet clickable, so taps on its empty areas stop
        // here instead of reaching views underneath.
        panel.setOnClickListener(ClickAction.blockClick);

        // The cast holds only when parent is a RelativeLayout, because addView gives the child
        // that parent's default layout params. The sheet is then made full width and 220dp tall.
        RelativeLayout.LayoutParams sheetBgLp = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        sheetBgLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sheetBgLp.height = AppUtils.dpToPx(220f);
        resetBtn = panel.findViewById(R.id.reset_btn);
        ruler = panel.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        denoiseRow = panel.findViewById(R.id.rl_denose);
        seekRow = panel.findViewById(R.id.rl_seek);
        modeTitle = panel.findViewById(R.id.tv_mode);
        closeBtn = panel.findViewById(com.weltetec.moledetect.R.id.close_btn);
        denoiseSwitch = panel.findViewById(R.id.denoise_switch);

        btDenoise = panel.findViewById(R.id.bt_denoise);
        btTemp = panel.findViewById(R.id.bt_temp);
        btVibrance = panel.findViewById(R.id.bt_vibrance);
        btSaturation = panel.findViewById(R.id.bt_saturation);
        btContrast = panel.findViewById(R.id.bt_contrast);
        btAmbiance = panel.findViewById(R.id.bt_ambiance);
        btExposure = panel.findViewById(R.id.bt_exposure);
        noticeBtn = panel.findViewById(R.id.notice_dialog_btn);

        ivExposure = panel.findViewById(R.id.iv_exposure);
        ivContrast = panel.findViewById(R.id.iv_contrast);
        ivAmbiance = panel.findViewById(R.id.iv_ambiance);
        ivTemp = panel.findViewById(R.id.iv_temp);
        ivVibrance = panel.findViewById(R.id.iv_vibrance);
        ivSaturation = panel.findViewById(R.id.iv_saturation);
        tvExposure = panel.findViewById(R.id.tv_exposure);
        tvContrast = panel.findViewById(R.id.tv_contrast);
        tvAmbiance = panel.findViewById(R.id.tv_ambiance);
        tvTemp = panel.findViewById(R.id.tv_temp);
        tvVibrance = panel.findViewById(R.id.tv_vibrance);
        tvSaturation = panel.findViewById(R.id.tv_saturation);
        ivDenoiseSelect = panel.findViewById(R.id.iv_donoise_select);

        progressTemp = panel.findViewById(R.id.progress_temp);
        progressVibrance = panel.findViewById(R.id.progress_vibrance);
        progressSaturation = panel.findViewById(R.id.progress_saturation);
        progressContrast = panel.findViewById(R.id.progress_contrast);
        progressAmbiance = panel.findViewById(R.id.progress_ambiance);
        progressExposure = panel.findViewById(R.id.progress_exposure);

        // the second argument selects the click action, not the panel mode
        btDenoise.setOnClickListener(new PanelClickListener(this, 0));
        btExposure.setOnClickListener(new PanelClickListener(this, 2));
        btTemp.setOnClickListener(new PanelClickListener(this, 3));
        btVibrance.setOnClickListener(new PanelClickListener(this, 4));
        btSaturation.setOnClickListener(new PanelClickListener(this, 5));
        btContrast.setOnClickListener(new PanelClickListener(this, 6));
        btAmbiance.setOnClickListener(new PanelClickListener(this, 7));

        closeBtn.setOnClickListener(new PanelClickListener(this, 8));
        denoiseSwitch.setOnClickListener(new PanelClickListener(this, 9));
        resetBtn.setOnClickListener(new PanelClickListener(this, 10));
        noticeBtn.setOnClickListener(new PanelClickListener(this, 1));

        ruler = panel.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        // Ruler selections go to ColorizeCustomInputListener. The range is 0 to 100 in steps of 1,
        // which matches the value/100 scaling of the progress rings, and the ruler starts at 0.
        ruler.setScrollSelected(new ColorizeCustomInputListener(ColorizeFilterPanel.this));
        ruler.setRange(0, 100, 1);
        ruler.setCurrentItem(String.valueOf(0));
    }

    // Stores the ruler value for the selected adjustment and re-applies the edit in the activity.
    public static void applyValue(ColorizeFilterPanel panel, int value) {
        // Example: a value of 40 gives a progress of 0.4, so in exposure mode params.exposure
        // becomes 40, its label shows 40 and its ring fills to 0.4.
        float progress = value / 100f;
        // In STATE_DE_NOISE no branch matches, so no field or view changes, yet the activity is
        // still asked to re-apply below.
        if (panel.mode == STATE_EXPOSURE) {
            panel.params.exposure = value;
            panel.tvExposure.setText(String.valueOf(value));
            panel.progressExposure.setProgress(progress);
        } else if (panel.mode == STATE_TEMPERATURE) {
            panel.params.temperature = value;
            panel.tvTemp.setText(String.valueOf(value));
            panel.progressTemp.setProgress(progress);
        } else if (panel.mode == STATE_VIBRANCE) {
            panel.params.vibrance = value;
            panel.tvVibrance.setText(String.valueOf(value));
            panel.progressVibrance.setProgress(progress);
        } else if (panel.mode == STATE_CONTRAST) {
            panel.params.contrast = value;
            panel.tvContrast.setText(String.valueOf(value));
            panel.progressContrast.setProgress(progress);
        } else if (panel.mode == STATE_AMBIANCE) {
            panel.params.ambiance = value;
            panel.tvAmbiance.setText(String.valueOf(value));
            panel.progressAmbiance.setProgress(progress);
        } else if (panel.mode == STATE_SATURATION) {
            panel.params.saturation = value;
            panel.tvSaturation.setText(String.valueOf(value));
            panel.progressSaturation.setProgress(progress);
        }
        // A null callback skips the re-render, leaving only params and the views updated.
        if (panel.callback != null) {
            ColorizeEditCallback colorizeEditCallback = (ColorizeEditCallback) panel.callback;
            // Activity mode 1 re-applies one of the two strengthen parameter sets, chosen by the
            // project's denoise flag. Mode 2 re-applies the server parameters, and any other
            // activity mode re-applies nothing.
            if (colorizeEditCallback.activity.mode == 1) {
                colorizeEditCallback.activity.applyEditParams(colorizeEditCallback.activity.projectColorization.isStrengthenDeNoise ?
                        colorizeEditCallback.activity.projectColorization.strengthenDeNoiseParam : colorizeEditCallback.activity.projectColorization.strengthenNotDeNoiseParam);
            } else if (colorizeEditCallback.activity.mode == 2) {
                colorizeEditCallback.activity.applyEditParams(colorizeEditCallback.activity.projectColorization.serverParam);
            }
        }
    }

    /**
     * Redraws the sheet for the current mode in two passes. First it gives every adjustment its
     * idle look: icon shown, value label hidden, and ring shown only when the value differs from
     * defaultParams. Then it gives the selected adjustment its active look and moves the ruler to
     * that adjustment's value.
     */
    public final void updateModeViews() {
        // Denoise mode swaps the ruler row for the denoise row, and every other mode does the
        // reverse. Only the denoise title is set here; the other titles are set in the branches
        // further down.
        if (mode == STATE_DE_NOISE) {
            modeTitle.setText(R.string.custome_edit_denoise);
            ivDenoiseSelect.setVisibility(View.VISIBLE);
            denoiseRow.setVisibility(View.VISIBLE);
            seekRow.setVisibility(View.INVISIBLE);
        } else {
            ivDenoiseSelect.setVisibility(View.INVISIBLE);
            denoiseRow.setVisibility(View.INVISIBLE);
            seekRow.setVisibility(View.VISIBLE);
        }
        ivExposure.setVisibility(View.VISIBLE);
        ivTemp.setVisibility(View.VISIBLE);
        ivVibrance.setVisibility(View.VISIBLE);
        ivSaturation.setVisibility(View.VISIBLE);
        ivContrast.setVisibility(View.VISIBLE);
        ivAmbiance.setVisibility(View.VISIBLE);
        tvExposure.setVisibility(View.INVISIBLE);
        tvTemp.setVisibility(View.INVISIBLE);
        tvVibrance.setVisibility(View.INVISIBLE);
        tvSaturation.setVisibility(View.INVISIBLE);
        tvContrast.setVisibility(View.INVISIBLE);
        tvAmbiance.setVisibility(View.INVISIBLE);
        // For example, with a baseline exposure of 50, a current exposure of 50 hides the ring and
        // a current exposure of 60 keeps it visible.
        if (params.exposure == defaultParams.exposure) progressExposure.setVisibility(View.INVISIBLE);
        else progressExposure.setVisibility(View.VISIBLE);
        if (params.temperature == defaultParams.temperature) progressTemp.setVisibility(View.INVISIBLE);
        else progressTemp.setVisibility(View.VISIBLE);
        if (params.vibrance == defaultParams.vibrance) progressVibrance.setVisibility(View.INVISIBLE);
        else progressVibrance.setVisibility(View.VISIBLE);
        if (params.saturation == defaultParams.saturation) progressSaturation.setVisibility(View.INVISIBLE);
        else progressSaturation.setVisibility(View.VISIBLE);
        if (params.contrast == defaultParams.contrast) progressContrast.setVisibility(View.INVISIBLE);
        else progressContrast.setVisibility(View.VISIBLE);
        if (params.ambiance == defaultParams.ambiance) progressAmbiance.setVisibility(View.INVISIBLE);
        else progressAmbiance.setVisibility(View.VISIBLE);

        // The selected adjustment shows its number in place of its icon and always shows its ring,
        // even at the baseline value. The ruler receives the stored value as a string.
        if (mode == STATE_EXPOSURE) {
            ivExposure.setVisibility(View.INVISIBLE);
            tvExposure.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.color_exposure);
            progressExposure.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.exposure));    
        } else if (mode == STATE_VIBRANCE) {
            ivVibrance.setVisibility(View.INVISIBLE);
            tvVibrance.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.color_vibrance);
            progressVibrance.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.vibrance));    
        } else if (mode == STATE_TEMPERATURE) {
            ivTemp.setVisibility(View.INVISIBLE);
            tvTemp.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.color_temperature);
            progressTemp.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.temperature));    
        } else if (mode == STATE_CONTRAST) {
            ivContrast.setVisibility(View.INVISIBLE);
            tvContrast.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.contrast);
            progressContrast.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.contrast));    
        } else if (mode == STATE_AMBIANCE) {
            ivAmbiance.setVisibility(View.INVISIBLE);
            tvAmbiance.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.ambiance);
            progressAmbiance.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.ambiance));    
        } else if (mode == STATE_SATURATION) {
            ivSaturation.setVisibility(View.INVISIBLE);
            tvSaturation.setVisibility(View.VISIBLE);
            modeTitle.setText(R.string.color_saturation);
            progressSaturation.setVisibility(View.VISIBLE);
            ruler.setCurrentItem(String.valueOf(params.saturation));    
        }
    }

    /**
     * Only builds the popup from the given mode and progress; showing it is left to the caller.
     */
    public final HintPopup createTipDialog(int mode, int progress) {
        HintPopup popup = new HintPopup(context, mode, progress);
        return popup;
    }

    /**
     * Brings the whole sheet in line with denoiseOn, defaultMode and params. It settles mode and
     * the row visibility, calls updateModeViews, then writes every ring and label so the
     * unselected adjustments also show their current numbers.
     */
    public void refreshPanel() {
        denoiseSwitch.setSelected(denoiseOn);
        if (defaultMode) {
            mode = STATE_DE_NOISE;
            btDenoise.setVisibility(View.VISIBLE);

            denoiseRow.setVisibility(View.VISIBLE);
            seekRow.setVisibility(View.INVISIBLE);
        } else {
            // Leaving default mode moves only a denoise selection to exposure and keeps any other
            // selected adjustment. GONE, unlike INVISIBLE, lets the denoise button give up its
            // space in the layout.
            if (mode == STATE_DE_NOISE) mode = STATE_EXPOSURE;
            btDenoise.setVisibility(View.GONE);

            denoiseRow.setVisibility(View.INVISIBLE);
            seekRow.setVisibility(View.VISIBLE);
        }
        updateModeViews();
        // Example: a params.saturation of 75 sets the saturation ring to 0.75 and its label to 75.
        if (params != null) {
            progressExposure.setProgress(params.exposure / 100f);
            progressVibrance.setProgress(params.vibrance / 100f);
            progressTemp.setProgress(params.temperature / 100f);
            progressSaturation.setProgress(params.saturation / 100f);
            progressContrast.setProgress(params.contrast / 100f);
            progressAmbiance.setProgress(params.ambiance / 100f);
            tvExposure.setText(String.valueOf(params.exposure));
            tvVibrance.setText(String.valueOf(params.vibrance));
            tvTemp.setText(String.valueOf(params.temperature));
            tvSaturation.setText(String.valueOf(params.saturation));
            tvContrast.setText(String.valueOf(params.contrast));
            tvAmbiance.setText(String.valueOf(params.ambiance));
        }
    }
}
