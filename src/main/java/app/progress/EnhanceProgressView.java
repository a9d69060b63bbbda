/*
 * A bottom panel that shows enhancement progress and slides in and out vertically. The constructor
 * inflates the layout, looks up each required child view and builds the binding, then shades the
 * gradient text. It also wires the close, abort and OK buttons to ProgressClickHandler with
 * actions 0, 1 and 2. show and hide animate translationY and use the callback set by setCb to
 * toggle the activity's click mask.
 */
package app.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.LayoutEnhancePhotoProgressBinding;

import app.callback3.EnhanceTaskViewCallback;
import app.util.DensityUtil;

public class EnhanceProgressView extends RelativeLayout {

    /**
     * Slide distance in pixels, converted from 416 dp when the class loads. The panel moves
     * between an offset of 0 and this value.
     */
    public static final int TRANSLATE_DISTANCE = DensityUtil.dpToPx(416.0F);

    /**
     * Assigned only when every required view is found. Otherwise the constructor throws, so the
     * other methods can rely on it being set.
     */
    public LayoutEnhancePhotoProgressBinding binding;

    /**
     * Set by show and cleared by hide. It lets a second hide do nothing.
     */
    public boolean shown = false;
    /**
     * Null until setCb is called. While null, button clicks do nothing and show and hide skip the
     * click mask.
     */
    public ActionCallback callback;

    public EnhanceProgressView(@NonNull Context context) {
        super(context, null, 0);
        View inflated = inflate(getContext(), R.layout.layout_enhance_photo_progress, this);
        // id always holds the ID being looked up. When a lookup fails and the nesting falls
        // through, the exception below names that exact view.
        int id = R.id.btn_abort_task;
        TextView btnAbortTask = ViewBindings.findChildViewById(inflated, id);
        if (btnAbortTask != null) {
            id = com.weltetec.moledetect.R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(inflated, id);
            if (btnClose != null) {
                id = com.weltetec.moledetect.R.id.btn_ok;
                TextView btnOk = ViewBindings.findChildViewById(inflated, id);
                if (btnOk != null) {
                    id = R.id.iv_progress;
                    LottieAnimationView ivProgress = ViewBindings.findChildViewById(inflated, id);
                    if (ivProgress != null) {
                        id = R.id.rl_bottom;
                        RelativeLayout rlBottom = ViewBindings.findChildViewById(inflated, id);
                        if (rlBottom != null) {
                            id = R.id.tv_ad_tip;
                            TextView tvAdTip = ViewBindings.findChildViewById(inflated, id);
                            if (tvAdTip != null) {
                                id = com.weltetec.moledetect.R.id.tv_title;
                                TextView tvTitle = ViewBindings.findChildViewById(inflated, id);
                                if (tvTitle != null) {
                                    id = R.id.update_pro_des;
                                    TextView tvProDes = ViewBindings.findChildViewById(inflated, id);
                                    if (tvProDes != null) {
                                        // Reached only when all eight lookups succeeded.
                                        binding = new LayoutEnhancePhotoProgressBinding((RelativeLayout) inflated, btnAbortTask, btnClose, btnOk, ivProgress, rlBottom, tvAdTip, tvTitle, tvProDes);
                                        // The gradient spans the text width measured at
                                        // construction, shading from #BF360C to #8D2A0A (dark on the white panel) and
                                        // repeating beyond that width.
                                        LinearGradient shader = new LinearGradient(0.0F, binding.gradientText.getHeight(), binding.gradientText.getPaint().measureText(binding.gradientText.getText().toString()), 0.0F, Color.parseColor("#BF360C"), Color.parseColor("#8D2A0A"), Shader.TileMode.REPEAT);
                                        binding.gradientText.getPaint().setShader(shader);

                                        // Each button gets its own handler. The integer selects
                                        // the branch that runs on click.
                                        binding.btnClose.setOnClickListener(new ProgressClickHandler(this, 0));
                                        binding.btnAbortTask.setOnClickListener(new ProgressClickHandler(this, 1));
                                        binding.btnOk.setOnClickListener(new ProgressClickHandler(this, 2));
                                        // Returning here skips the throw below, which runs only
                                        // after a failed lookup.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Turns the failing ID into its full resource name for the error message.
        String missingId = inflated.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public void hide() {
        // Without this guard, hiding an already hidden panel would restart the slide from 0 and
        // flash it back into view.
        if (!shown) {
            return;
        }
        shown = false;
        // Slides from the laid-out position down by TRANSLATE_DISTANCE over one second, the
        // reverse of show.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, TRANSLATE_DISTANCE});
        animator.setDuration(1000);
        animator.start();
        // Assumes the callback is an EnhanceTaskViewCallback. Any other implementation throws
        // ClassCastException.
        if (callback != null) {
            ((EnhanceTaskViewCallback) callback).activity.clickMask.setVisibility(View.GONE);
        }
    }

    /**
     * There is no guard here. Calling show while already shown restarts the slide from
     * TRANSLATE_DISTANCE.
     */
    public void show() {
        shown = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{TRANSLATE_DISTANCE, 0});
        animator.setDuration(1000);
        animator.start();
        if (callback != null) {
            ((EnhanceTaskViewCallback) callback).activity.clickMask.setVisibility(View.VISIBLE);
        }
    }

    public void setCb(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * GONE removes the button from layout, not just from view.
     */
    public void setShowAbortTask(boolean show) {
        binding.btnAbortTask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Both branches set the same text view. true picks the first tip string and false the second,
     * so this never hides the tip.
     */
    public void setShowAdTip(boolean show) {
        TextView textView;
        Context context;
        int tipResId;
        if (show) {
            textView = binding.tvAdTip;
            context = getContext();
            tipResId = R.string.layout_enhance_photo_progress_ad_tip;
        } else {
            textView = binding.tvAdTip;
            context = getContext();
            tipResId = R.string.layout_enhance_photo_progress_ad_tip2;
        }
        textView.setText(context.getString(tipResId));
    }

    public void setShowClose(boolean show) {
        // GONE removes the close button from layout as well as from view.
        binding.btnClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Has no methods. Callers cast it to EnhanceTaskViewCallback to reach the activity.
     */
    public interface ActionCallback {
    }
}
