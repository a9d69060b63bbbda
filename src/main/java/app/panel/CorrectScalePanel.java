/*
 * Slide-up panel for straightening an image by a whole-degree angle on a ruler from -45 to 45. The
 * constructor inflates the layout into the given parent and binds each required child by hand. It
 * then wires the ruler's selection and touch events and the five buttons to helper listeners that
 * report back through ScaleCallback. show and hide move the panel vertically over 300 ms and track
 * the state in shown.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.callback3.ClickAction;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.PanelCorrectScaleBinding;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

public class CorrectScalePanel {

    public Activity activity;
    public ViewGroup container;
    public View rootView;
    public PanelCorrectScaleBinding binding;
    public boolean shown;
    /**
     * Receiver of the panel's events; the helper listeners read it from this field, so it must be
     * set before the user touches the panel.
     */
    public ScaleCallback listener;
    public int angle = 0;
    /**
     * Starting angle, used for the label and the ruler position when the panel is built.
     */
    public int degree;

    public CorrectScalePanel(Activity activity, ViewGroup parent, ScaleCallback listener, int degree) {
        this.degree = degree;
        container = parent;
        this.activity = activity;
        this.listener = listener;
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated without attaching to the parent, so the parent's layout params
        // apply, and it is then added explicitly.
        View view = inflater.inflate(R.layout.panel_correct_scale, container, false);
        container.addView(view);
        // 逐个查找必需的子视图，缺失时抛出异常
        int missingId = R.id.btn_cancel;
        ImageView btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            missingId = R.id.btn_scale_hor;
            ImageView btnScaleHor = ViewBindings.findChildViewById(view, R.id.btn_scale_hor);
            if (btnScaleHor != null) {
                missingId = R.id.btn_scale_reset;
                ImageView btnScaleReset = ViewBindings.findChildViewById(view, R.id.btn_scale_reset);
                if (btnScaleReset != null) {
                    missingId = R.id.btn_scale_rotate;
                    ImageView btnScaleRotate = ViewBindings.findChildViewById(view, R.id.btn_scale_rotate);
                    if (btnScaleRotate != null) {
                        missingId = R.id.btn_scale_ver;
                        ImageView btnScaleVer = ViewBindings.findChildViewById(view, R.id.btn_scale_ver);
                        if (btnScaleVer != null) {
                            missingId = R.id.rl_seek;
                            RelativeLayout rlSeek = ViewBindings.findChildViewById(view, R.id.rl_seek);
                            if (rlSeek != null) {
                                missingId = R.id.rl_top;
                                RelativeLayout rlTop = ViewBindings.findChildViewById(view, R.id.rl_top);
                                if (rlTop != null) {
                                    // This id comes from the com.weltetec.moledetect R class, not the
                                    // app's own.
                                    missingId = com.weltetec.moledetect.R.id.scroll_view;
                                    ScrollRulerLayout scrollView = ViewBindings.findChildViewById(view, com.weltetec.moledetect.R.id.scroll_view);
                                    if (scrollView != null) {
                                        missingId = R.id.tv_degree;
                                        TextView tvDegree = ViewBindings.findChildViewById(view, R.id.tv_degree);
                                        if (tvDegree != null) {
                                            // Only once all nine child views are found is the
                                            // binding built; the return below skips the exception.
                                            binding = new PanelCorrectScaleBinding(((RelativeLayout) view), btnCancel, btnScaleHor, btnScaleReset, btnScaleRotate, btnScaleVer, rlSeek, rlTop, scrollView, tvDegree);
                                            rootView = binding.getRoot();
                                            // The deferred action is posted to the root view's
                                            // message queue, so it runs only after this
                                            // constructor has finished and the view has been
                                            // attached.
                                            rootView.post(new DeferredActionRunnable(this));

                                            // The ruler covers -45 to 45 in steps of 1, and the
                                            // initial degree is matched to one of its items by its
                                            // string form.
                                            binding.scrollView.setRange(-45, 45, 1);
                                            // The label is a leading space, the number and a
                                            // degree sign, so 12 shows as " 12°".
                                            binding.tvDegree.setText( " " + degree + "°");
                                            binding.scrollView.setCurrentItem(String.valueOf(degree));
                                            binding.scrollView.setScrollSelected(new ScaleCorrectInputListener(this));
                                            binding.scrollView.setTouchCallback(new ScaleTouchCallback(this));
                                            // 取消
                                            binding.btnCancel.setOnClickListener(new DehazeButtonListener(this, 0));
                                            // Giving the root its own click listener makes it
                                            // consume taps on empty panel space, so they do not
                                            // reach views underneath.
                                            rootView.setOnClickListener(ClickAction.swallowClick);
                                            // The action codes passed to DehazeButtonListener are:
                                            // 0 for cancel, 1 for reset, 2 for rotate, 3 for
                                            // horizontal and 4 for vertical.
                                            binding.btnScaleHor.setOnClickListener(new DehazeButtonListener(this, 3));
                                            binding.btnScaleReset.setOnClickListener(new DehazeButtonListener(this, 1));
                                            binding.btnScaleRotate.setOnClickListener(new DehazeButtonListener(this, 2));
                                            binding.btnScaleVer.setOnClickListener(new DehazeButtonListener(this, 4));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Slides the panel down by 230 dp from its resting position over 300 ms; the view stays
     * VISIBLE and is only moved out of place.
     */
    public void hide() {
        shown = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0.0f, AppUtils.dpToPx(230.0f));
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Moves the label and the ruler to d without touching the degree field, so the constructor's
     * starting value is left unchanged.
     */
    public void setDegree(int d) {
        binding.tvDegree.setText( " " + d + "°");
        binding.scrollView.setCurrentItem(String.valueOf(d));
    }

    /**
     * Makes the root visible before the animation, then slides it up from 230 dp below to its
     * resting position over 300 ms.
     */
    public void show() {
        shown = true;
        rootView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, AppUtils.dpToPx(230.0f), 0.0f);
        if (animator == null) return;
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Events sent from the panel to its owner; ScaleTouchCallback turns the start and end of each
     * ruler touch into onScaleStart and onScaleEnd.
     */
    public interface ScaleCallback {

        void onClose();

        void onAngleSnap(int i);

        void reset();

        void onCancel();

        void onScaleValue(int angle);

        void onAngleChange(int angle);

        void onScaleStart();
        void onScaleEnd();
    }
}
