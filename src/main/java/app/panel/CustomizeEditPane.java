/*
 * Builds and drives a 220 dp beauty adjustment panel at the bottom of a parent layout. The
 * constructor inflates the layout, finds each item's button, icon, value label and progress ring,
 * and hands click and ruler events to helper objects that hold this pane. The shared state is
 * params, defaultParams and mode: mode 0 is AI correction, and modes 1 to 11 each pick one
 * adjustable value. Ruler changes reach changeParam, which writes that field and asks the video
 * editor to re-apply. refreshUi and refreshValues redraw everything from params, and showPanel and
 * hidePanel slide the panel in and out.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.callback3.ClickDispatcher;
import app.dialog4.HintPopup;
import app.model.BeautyParam;

public class CustomizeEditPane {
    public Context context;
    /**
     * Must be a RelativeLayout, because the constructor casts the layout params that addView gives
     * the panel to RelativeLayout.LayoutParams.
     */
    public ViewGroup parent;
    public RelativeLayout panelView;
    public EditListener listener;

    /**
     * Values edited by this panel, each on the 0 to 100 scale the ruler is set to; changeParam
     * writes the field chosen by mode, and refreshUi and refreshValues read every field.
     */
    public BeautyParam params = new BeautyParam();
    /**
     * Never written in this class, so it keeps a fresh BeautyParam's values; refreshUi compares
     * each field of params with it to decide whether that item's ring is shown.
     */
    public BeautyParam defaultParams = new BeautyParam();
    /**
     * The latest ruler value, written by changeParam whether or not the 100 ms throttle let it
     * through; nothing in this class reads it back (the ruler's release applies it).
     */
    public int pendingValue;

    public View aiCorrectionLayout;
    public View seekLayout;
    public TextView modeText;
    public ScrollRulerLayout scrollRuler;

    public ImageView closeButton;

    public ImageView resetButton;
    public ImageView aiCorrectionSwitch;
    public View aiCorrectionButton;
    public View smoothButton;
    public View textureButton;
    public View eyebagButton;
    public View nasolabialButton;
    public View teethButton;
    public View eyesButton;
    public View matteButton;
    public View highlightButton;
    public View lipsButton;
    public View skinButton;
    public View tuningButton;
    public View noticeButton;

    public View smoothIcon;
    public View textureIcon;
    public View eyebagIcon;
    public View nasolabialIcon;
    public View teethIcon;
    public View eyesIcon;
    public View matteIcon;
    public View highlightIcon;
    public View lipsIcon;
    public View skinIcon;
    public View tuningIcon;
    public ImageView aiCorrectionIcon;

    public TextView smoothLabel;
    public TextView textureLabel;
    public TextView eyebagLabel;
    public TextView nasolabialLabel;
    public TextView teethLabel;
    public TextView eyesLabel;
    public TextView matteLabel;
    public TextView highlightLabel;
    public TextView lipsLabel;
    public TextView skinLabel;
    public TextView tuningLabel;

    public CircleProgressView aiCorrectionProgress;
    public CircleProgressView smoothProgress;
    public CircleProgressView textureProgress;
    public CircleProgressView eyebagProgress;
    public CircleProgressView nasolabialProgress;
    public CircleProgressView teethProgress;
    public CircleProgressView eyesProgress;
    public CircleProgressView matteProgress;
    public CircleProgressView highlightProgress;
    public CircleProgressView lipsProgress;
    public CircleProgressView skinProgress;
    public CircleProgressView tuningProgress;




    /**
     * Set true by showPanel and false by hidePanel before their slide animations start, so it
     * reflects the requested state, not whether the slide has finished.
     */
    public boolean isShowing;

    /**
     * Time in milliseconds of the last ruler change that was actually applied; starting at 0 means
     * the first call to changeParam always passes the 100 ms check.
     */
    public long lastChangeTime=0;
    /**
     * Declares no methods, but any non-null listener must be a
     * VideoEditActivity.CustomizeCallback, because changeParam casts it to that type.
     */
    public interface EditListener {
    }

    /**
     * 0 selects AI correction, which shows the switch and AI layout and hides the ruler; 1 to 11
     * select smooth, texture, eyebag, nasolabial, teeth, eyes, matte, highlight, lips, skin and
     * tuning in that order, as changeParam and refreshUi use them.
     */
    public int mode = 0;


    public CustomizeEditPane(Context context,
                             ViewGroup parent,
                             EditListener listener) {
        this.context = context;
        this.listener = listener;
        this.parent = parent;
        // Inflated with no root, so the view has no layout params until addView below gives it the
        // parent's defaults; it starts INVISIBLE and becomes visible only in showPanel.
        this.panelView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.panel_beauty_custome, null, false);
        this.panelView.setVisibility(View.INVISIBLE);
        parent.addView(panelView);
        // Giving the panel a click listener makes it clickable, so taps on its empty areas are
        // consumed by the panel and do not reach views behind it.
        this.panelView.setOnClickListener(ClickDispatcher.NOOP_SECOND);

        // Valid only after addView, because that call creates this params object. The params are
        // changed in place and take effect on the next layout pass. The 220 dp height must match
        // the offset used by showPanel and hidePanel, or the panel would stop partway or
        // overshoot.
        RelativeLayout.LayoutParams layLp = (RelativeLayout.LayoutParams) this.panelView.getLayoutParams();
        layLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layLp.height = AppUtils.dpToPx(220.0F);

        aiCorrectionLayout = this.panelView.findViewById(R.id.rl_ai_correction);
        seekLayout = this.panelView.findViewById(R.id.rl_seek);

        modeText = this.panelView.findViewById(R.id.tv_mode);
        // The close button and the ruler are looked up with ids from a separate R class;
        // findViewById returns null if the inflated layout has no view with that id, and setting a
        // listener on it below would then throw.
        closeButton = this.panelView.findViewById(com.weltetec.moledetect.R.id.close_btn);

        aiCorrectionSwitch = this.panelView.findViewById(R.id.ai_correction_switch);

        aiCorrectionButton = this.panelView.findViewById(R.id.bt_ai_correction);
        smoothButton = this.panelView.findViewById(R.id.bt_smooth);
        textureButton = this.panelView.findViewById(R.id.bt_texture);
        eyebagButton = this.panelView.findViewById(R.id.bt_eyebag);
        nasolabialButton = this.panelView.findViewById(R.id.bt_nasolabial);
        teethButton = this.panelView.findViewById(R.id.bt_teeth);
        eyesButton = this.panelView.findViewById(R.id.bt_eyes);
        matteButton = this.panelView.findViewById(R.id.bt_matte);
        highlightButton = this.panelView.findViewById(R.id.bt_highlight);
        lipsButton = this.panelView.findViewById(R.id.bt_lips);
        skinButton = this.panelView.findViewById(R.id.bt_skin);
        tuningButton = this.panelView.findViewById(R.id.bt_tuning);
        noticeButton = this.panelView.findViewById(R.id.notice_dialog_btn);


        smoothIcon = this.panelView.findViewById(R.id.iv_smooth);
        textureIcon = this.panelView.findViewById(R.id.iv_texture);
        eyebagIcon = this.panelView.findViewById(R.id.iv_eyebag);
        nasolabialIcon = this.panelView.findViewById(R.id.iv_nasolabial);
        teethIcon = this.panelView.findViewById(R.id.iv_teeth);
        eyesIcon = this.panelView.findViewById(R.id.iv_eyes);
        matteIcon = this.panelView.findViewById(R.id.iv_matte);
        highlightIcon = this.panelView.findViewById(R.id.iv_highlight);
        lipsIcon = this.panelView.findViewById(R.id.iv_lips);
        skinIcon = this.panelView.findViewById(R.id.iv_skin);
        tuningIcon = this.panelView.findViewById(R.id.iv_tuning);
        aiCorrectionIcon = this.panelView.findViewById(R.id.iv_ai_correction);

        smoothLabel = this.panelView.findViewById(R.id.tv_smooth);
        textureLabel = this.panelView.findViewById(R.id.tv_texture);
        eyebagLabel = this.panelView.findViewById(R.id.tv_eyebag);
        nasolabialLabel = this.panelView.findViewById(R.id.tv_nasolabial);
        teethLabel = this.panelView.findViewById(R.id.tv_teeth);
        eyesLabel = this.panelView.findViewById(R.id.tv_eyes);
        matteLabel = this.panelView.findViewById(R.id.tv_matte);
        highlightLabel = this.panelView.findViewById(R.id.tv_highlight);
        lipsLabel = this.panelView.findViewById(R.id.tv_lips);
        skinLabel = this.panelView.findViewById(R.id.tv_skin);
        tuningLabel = this.panelView.findViewById(R.id.tv_tuning);

        aiCorrectionProgress = this.panelView.findViewById(R.id.progress_ai_correction);
        smoothProgress = this.panelView.findViewById(R.id.progress_smooth);
        textureProgress = this.panelView.findViewById(R.id.progress_texture);
        eyebagProgress = this.panelView.findViewById(R.id.progress_eyebag);
        nasolabialProgress = this.panelView.findViewById(R.id.progress_nasolabial);
        teethProgress = this.panelView.findViewById(R.id.progress_teeth);
        eyesProgress = this.panelView.findViewById(R.id.progress_eyes);
        matteProgress = this.panelView.findViewById(R.id.progress_matte);
        highlightProgress = this.panelView.findViewById(R.id.progress_highlight);
        lipsProgress = this.panelView.findViewById(R.id.progress_lips);
        skinProgress = this.panelView.findViewById(R.id.progress_skin);
        tuningProgress = this.panelView.findViewById(R.id.progress_tuning);


        // Each item's button is registered with ItemClickBinder under an integer key. These keys
        // are not the mode numbers: smooth is bound with 4 but is mode 1 in changeParam, so
        // changing one numbering does not change the other.
        ItemClickBinder.bind(this, 0, aiCorrectionButton);

        ItemClickBinder.bind(this, 4, smoothButton);

        ItemClickBinder.bind(this, 5, textureButton);
        ItemClickBinder.bind(this, 6, eyebagButton);
        ItemClickBinder.bind(this, 7, nasolabialButton);
        ItemClickBinder.bind(this, 8, teethButton);
        ItemClickBinder.bind(this, 9, eyesButton);
        ItemClickBinder.bind(this, 10, matteButton);
        ItemClickBinder.bind(this, 11, highlightButton);
        ItemClickBinder.bind(this, 12, lipsButton);
        ItemClickBinder.bind(this, 1, skinButton);
        ItemClickBinder.bind(this, 2, tuningButton);
        ItemClickBinder.bind(this, 3, noticeButton);

        closeButton.setOnClickListener(new MultiFaceClickListener(this));
        resetButton = this.panelView.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(new ApplyClickListener(this));
        aiCorrectionSwitch.setOnClickListener(new ResetClickListener(this));

        // The ruler runs from 0 to 100 in steps of 1, which matches the value/100 ring fill in
        // changeParam and refreshValues; it starts at 0 until refreshUi moves it to the selected
        // item's stored value.
        scrollRuler = panelView.findViewById(com.weltetec.moledetect.R.id.scroll_view);
        scrollRuler.setScrollSelected(new ValueInputCallback(this));
        scrollRuler.setTouchCallback(new RulerScaleCallback(this));
        scrollRuler.setRange(0, 100, 1);
        scrollRuler.setCurrentItem(String.valueOf(0));
    }

    // Applies a ruler value to the selected item; changes within 100 ms are only kept as pending
    public static void changeParam(CustomizeEditPane pane, int value) {
        // A change arriving sooner than 100 ms after the last applied one does not reach params or
        // the preview. Every value is kept as pending, so the ruler's release applies the last one.
        if (System.currentTimeMillis() - pane.lastChangeTime < 100L) {
            pane.pendingValue = value;
        } else {
            // For example, with the last applied change at 1000 ms, a value arriving at 1050 ms is
            // only stored in pendingValue. One arriving at 1120 ms passes, is logged with 120, and
            // moves lastChangeTime to 1120.
            pane.pendingValue = value;
            Log.e("CustomizeEditPane", "changeParam: " + (System.currentTimeMillis() - pane.lastChangeTime));
            pane.lastChangeTime = System.currentTimeMillis();
            // Ring fill is the value as a fraction, e.g. 35 becomes 0.35 and 100 a full ring.
            float progress = value / 100.0F;
            // Only modes 1 to 11 write a field, label and ring; with mode 0 or any other value
            // nothing on the panel changes, but the listener below is still called.
            int mode = pane.mode;
            if (mode == 1) {
                pane.params.smooth = value;
                pane.smoothLabel.setText(String.valueOf(value));
                pane.smoothProgress.setProgress(progress);
            } else if (mode == 2) {
                pane.params.texture = value;
                pane.textureLabel.setText(String.valueOf(value));
                pane.textureProgress.setProgress(progress);
            } else if (mode == 3) {
                pane.params.eyebag = value;
                pane.eyebagLabel.setText(String.valueOf(value));
                pane.eyebagProgress.setProgress(progress);
            } else if (mode == 4) {
                pane.params.nasolabial = value;
                pane.nasolabialLabel.setText(String.valueOf(value));
                pane.nasolabialProgress.setProgress(progress);
            } else if (mode == 5) {
                pane.params.teeth = value;
                pane.teethLabel.setText(String.valueOf(value));
                pane.teethProgress.setProgress(progress);
            } else if (mode == 6) {
                pane.params.eyes = value;
                pane.eyesLabel.setText(String.valueOf(value));
                pane.eyesProgress.setProgress(progress);
            } else if (mode == 7) {
                pane.params.matte = value;
                pane.matteLabel.setText(String.valueOf(value));
                pane.matteProgress.setProgress(progress);
            } else if (mode == 8) {
                pane.params.highlight = value;
                pane.highlightLabel.setText(String.valueOf(value));
                pane.highlightProgress.setProgress(progress);
            } else if (mode == 9) {
                pane.params.lips = value;
                pane.lipsLabel.setText(String.valueOf(value));
                pane.lipsProgress.setProgress(progress);
            } else if (mode == 10) {
                pane.params.skin = value;
                pane.skinLabel.setText(String.valueOf(value));
                pane.skinProgress.setProgress(progress);
            } else if (mode == 11) {
                pane.params.tuning = value;
                pane.tuningLabel.setText(String.valueOf(value));
                pane.tuningProgress.setProgress(progress);
            }
            // Runs after the field is stored, so the activity's applyBeautyParams call comes after
            // the new value is in params; the activity is then flagged as changed.
            EditListener listener = pane.listener;
            if (listener != null) {
                VideoEditActivity.CustomizeCallback callback = (VideoEditActivity.CustomizeCallback) listener;
                callback.activity.applyBeautyParams();
                VideoEditActivity.setParamChanged(callback.activity, true);
            }
        }
    }

    /**
     * Calls refreshUi first for the mode-dependent layout and ring visibility. It then sets every
     * item's ring fill to value/100 and its label to the number, including items that are not
     * selected; e.g. a smooth of 60 fills 0.6 of its ring and shows "60".
     */
    public void refreshValues() {
        refreshUi();
        if (params != null) {
            smoothProgress.setProgress(params.smooth / 100f);
            textureProgress.setProgress(params.texture / 100f);
            eyebagProgress.setProgress(params.eyebag / 100f);
            nasolabialProgress.setProgress(params.nasolabial / 100f);
            teethProgress.setProgress(params.teeth / 100f);
            eyesProgress.setProgress(params.eyes / 100f);
            matteProgress.setProgress(params.matte / 100f);
            highlightProgress.setProgress(params.highlight / 100f);
            lipsProgress.setProgress(params.lips / 100f);
            skinProgress.setProgress(params.skin / 100f);
            tuningProgress.setProgress(params.tuning / 100f);

            smoothLabel.setText(String.valueOf(params.smooth));
            textureLabel.setText(String.valueOf(params.texture));
            eyebagLabel.setText(String.valueOf(params.eyebag));
            nasolabialLabel.setText(String.valueOf(params.nasolabial));
            teethLabel.setText(String.valueOf(params.teeth));
            eyesLabel.setText(String.valueOf(params.eyes));
            matteLabel.setText(String.valueOf(params.matte));
            highlightLabel.setText(String.valueOf(params.highlight));
            lipsLabel.setText(String.valueOf(params.lips));
            skinLabel.setText(String.valueOf(params.skin));
            tuningLabel.setText(String.valueOf(params.tuning));

        }
    }

    /**
     * Resets every item to its unselected look and then applies the selected mode on top. This
     * order is needed because the reset pass hides all labels and would otherwise hide the
     * selected item's label again.
     */
    public final void refreshUi() {
        // Mode 0 shows the AI correction layout and its switch in place of the ruler; any other
        // mode shows the ruler and hides both. The title is set further down, and only for modes 1
        // to 11.
        if (mode == 0) {
            modeText.setText(R.string.AI_Correction);
            aiCorrectionSwitch.setVisibility(View.VISIBLE);
            aiCorrectionLayout.setVisibility(View.VISIBLE);
            seekLayout.setVisibility(View.INVISIBLE);
        } else {
            aiCorrectionSwitch.setVisibility(View.INVISIBLE);
            aiCorrectionLayout.setVisibility(View.INVISIBLE);
            seekLayout.setVisibility(View.VISIBLE);
        }

        // The AI correction item has no value scale: its icon and switch show the on state through
        // selection, and its ring is either empty or full.
        aiCorrectionIcon.setSelected(params.aiCorrection);
        aiCorrectionProgress.setProgress(params.aiCorrection ? 1.0f : 0.0f);
        aiCorrectionSwitch.setSelected(params.aiCorrection);

        // Unselected items show their icon and hide their numeric label.
        smoothIcon.setVisibility(View.VISIBLE);
        textureIcon.setVisibility(View.VISIBLE);
        eyebagIcon.setVisibility(View.VISIBLE);
        nasolabialIcon.setVisibility(View.VISIBLE);
        teethIcon.setVisibility(View.VISIBLE);
        eyesIcon.setVisibility(View.VISIBLE);
        matteIcon.setVisibility(View.VISIBLE);
        highlightIcon.setVisibility(View.VISIBLE);
        lipsIcon.setVisibility(View.VISIBLE);
        skinIcon.setVisibility(View.VISIBLE);
        tuningIcon.setVisibility(View.VISIBLE);

        smoothLabel.setVisibility(View.INVISIBLE);
        textureLabel.setVisibility(View.INVISIBLE);
        eyebagLabel.setVisibility(View.INVISIBLE);
        nasolabialLabel.setVisibility(View.INVISIBLE);
        teethLabel.setVisibility(View.INVISIBLE);
        eyesLabel.setVisibility(View.INVISIBLE);
        matteLabel.setVisibility(View.INVISIBLE);
        highlightLabel.setVisibility(View.INVISIBLE);
        lipsLabel.setVisibility(View.INVISIBLE);
        skinLabel.setVisibility(View.INVISIBLE);
        tuningLabel.setVisibility(View.INVISIBLE);

        // A row's ring appears only when its value differs from a new face's default.
        if (params.smooth == defaultParams.smooth) {
            smoothProgress.setVisibility(View.INVISIBLE);
        } else {
            smoothProgress.setVisibility(View.VISIBLE);
        }
        if (params.texture == defaultParams.texture) {
            textureProgress.setVisibility(View.INVISIBLE);
        } else {
            textureProgress.setVisibility(View.VISIBLE);
        }
        if (params.eyebag == defaultParams.eyebag) {
            eyebagProgress.setVisibility(View.INVISIBLE);
        } else {
            eyebagProgress.setVisibility(View.VISIBLE);
        }
        if (params.nasolabial == defaultParams.nasolabial) {
            nasolabialProgress.setVisibility(View.INVISIBLE);
        } else {
            nasolabialProgress.setVisibility(View.VISIBLE);
        }
        if (params.teeth == defaultParams.teeth) {
            teethProgress.setVisibility(View.INVISIBLE);
        } else {
            teethProgress.setVisibility(View.VISIBLE);
        }
        if (params.eyes == defaultParams.eyes) {
            eyesProgress.setVisibility(View.INVISIBLE);
        } else {
            eyesProgress.setVisibility(View.VISIBLE);
        }
        if (params.matte == defaultParams.matte) {
            matteProgress.setVisibility(View.INVISIBLE);
        } else {
            matteProgress.setVisibility(View.VISIBLE);
        }
        if (params.highlight == defaultParams.highlight) {
            highlightProgress.setVisibility(View.INVISIBLE);
        } else {
            highlightProgress.setVisibility(View.VISIBLE);
        }
        if (params.lips == defaultParams.lips) {
            lipsProgress.setVisibility(View.INVISIBLE);
        } else {
            lipsProgress.setVisibility(View.VISIBLE);
        }
        if (params.skin == defaultParams.skin) {
            skinProgress.setVisibility(View.INVISIBLE);
        } else {
            skinProgress.setVisibility(View.VISIBLE);
        }
        if (params.tuning == defaultParams.tuning) {
            tuningProgress.setVisibility(View.INVISIBLE);
        } else {
            tuningProgress.setVisibility(View.VISIBLE);
        }

        // The selected item shows its number instead of its icon and keeps its ring visible even
        // at the default value. It also names itself in the title and moves the ruler to its
        // stored value, e.g. smooth at 40 puts the ruler on "40".
        if (mode == 1) {
            smoothIcon.setVisibility(View.INVISIBLE);
            smoothLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.smooth);
            smoothProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.smooth));
        } else if (mode == 2) {
            textureIcon.setVisibility(View.INVISIBLE);
            textureLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.texture);
            textureProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.texture));
        } else if (mode == 3) {
            eyebagIcon.setVisibility(View.INVISIBLE);
            eyebagLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.eyebag);
            eyebagProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.eyebag));
        } else if (mode == 4) {
            nasolabialIcon.setVisibility(View.INVISIBLE);
            nasolabialLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.nasolabial);
            nasolabialProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.nasolabial));
        } else if (mode == 5) {
            teethIcon.setVisibility(View.INVISIBLE);
            teethLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.teeth);
            teethProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.teeth));
        } else if (mode == 6) {
            eyesIcon.setVisibility(View.INVISIBLE);
            eyesLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.eyes);
            eyesProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.eyes));
        } else if (mode == 7) {
            matteIcon.setVisibility(View.INVISIBLE);
            matteLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.matte);
            matteProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.matte));
        } else if (mode == 8) {
            highlightIcon.setVisibility(View.INVISIBLE);
            highlightLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.highlight);
            highlightProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.highlight));
        } else if (mode == 9) {
            lipsIcon.setVisibility(View.INVISIBLE);
            lipsLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.lips);
            lipsProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.lips));
        } else if (mode == 10) {
            skinIcon.setVisibility(View.INVISIBLE);
            skinLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.skin);
            skinProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.skin));
        } else if (mode == 11) {
            tuningIcon.setVisibility(View.INVISIBLE);
            tuningLabel.setVisibility(View.VISIBLE);
            modeText.setText(R.string.tuning);
            tuningProgress.setVisibility(View.VISIBLE);
            scrollRuler.setCurrentItem(String.valueOf(params.tuning));
        }
    }


    /**
     * The panel is not made INVISIBLE; translationY moves it from parentHeight minus 220 dp to
     * parentHeight. For example, with a 1920 px parent and a 660 px panel it goes from 1260 to
     * 1920, which puts its top on the parent's bottom edge. This assumes the panel is laid out at
     * the parent's top, as RelativeLayout params without rules place it.
     */
    public void hidePanel() {

        isShowing = false;
        ObjectAnimator hideAnim =
                ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y,
                        parent.getHeight() - AppUtils.dpToPx(220.0F), parent.getHeight());
        if (null == hideAnim) {
            return;
        }
        hideAnim.setDuration(300);
        hideAnim.start();
    }

    /**
     * refreshValues runs before the panel becomes visible, so the first visible frame shows
     * current params, and bringToFront draws it above the parent's other children. The slide
     * reverses hidePanel's and ends with the panel's bottom on the parent's bottom edge, because
     * both use the same 220 dp.
     */
    public void showPanel() {
        refreshValues();
        panelView.setVisibility(View.VISIBLE);
        panelView.bringToFront();
        isShowing = true;
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(panelView, View.TRANSLATION_Y, parent.getHeight(), parent.getHeight() - AppUtils.dpToPx(220.0F));
        if (null == showAnim) {
            return;
        }
        showAnim.setDuration(300);
        showAnim.start();
    }

    /**
     * Builds a new popup from this pane's context on every call; nothing here keeps or shows it.
     */
    public final HintPopup createDialog(int position, int resId) {
        return new HintPopup(context, position, resId);
    }
}
