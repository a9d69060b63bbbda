/*
 * Builds a tips overlay from a layout, wires clicks for its OK button, cancel icon, preview image
 * and four sample images, and animates itself in and out over 500 ms. setupViews finds the views
 * and posts an AlbumTipsLayoutRunnable of type 1 that turns the sample tiles into squares. hide
 * later schedules a type 0 runnable that takes the view away once its animation has run. The
 * isShowing flag ties show and hide together, and the static offsets set where both animations
 * start and end.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.billing.Analytics;
import app.callback3.ClickAction;
import app.listener.ClickHandler;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

/**
 * Tips popup for the face animation album: two correct and two mistaken samples plus OK / cancel buttons.
 * The popup is shown and hidden with a scale, alpha and translate animation towards {@link #offsetX} and {@link #offsetY}.
 */
public class AlbumFaceAnimTipsDialog extends BaseDialogView {

    /**
     * Callback set by the host; the dialog only logs events while one is set.
     */
    public interface TipsCallback {
    }

    public RelativeLayout tipsLayout;

    public ImageView previewImage;

    public int translateX;

    public int translateY;

    public float scaleValue;
    /**
     * Set by show and cleared at the start of hide, so a second hide before the next show returns
     * at once; the inherited shown flag stays true until the delayed step after the animation
     * clears it.
     */
    public boolean isShowing;
    public View rightSample1;
    public View rightSample2;
    public View mistakeSample1;
    public View mistakeSample2;
    public TipsCallback callback2;

    /**
     * Static, so one pair is shared by every instance and must be set before show or hide; show
     * slides in from this pixel offset to the resting place and hide slides back to it. At the
     * default 0 the popup only scales and fades.
     */
    public static float offsetX;
    public static float offsetY;

    public AlbumFaceAnimTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews(Context context) {
        // With this view passed as the root, the inflater attaches the layout to the dialog and
        // returns the dialog itself, so contentView and this are the same view.
        contentView = LayoutInflater.from(context).inflate(R.layout.album_faceanim_tips_dialog, this);
        contentView.setOnClickListener(ClickAction.faceAnimTipsClick);
        previewImage = contentView.findViewById(R.id.iv_preview);
        tipsLayout = contentView.findViewById(R.id.rl_album_tips);
        rightSample1 = contentView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = contentView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = contentView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = contentView.findViewById(R.id.rl_mistake_sample_2);
        // Posting moves the tile sizing to a later turn of the main thread instead of running it
        // in the middle of inflation.
        tipsLayout.post(new AlbumTipsLayoutRunnable(this, 1));
        // OK and cancel get listener types 0 and 1, and the preview below gets type 2.
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new AnimationClickListener(this, 0));
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new AnimationClickListener(this, 1));
        bindSampleClick(R.id.iv_right_sample_1, R.drawable.edit_face_tip1);
        bindSampleClick(R.id.iv_right_sample_2, R.drawable.edit_face_tip2);
        bindSampleClick(R.id.iv_mistake_sample_1, R.drawable.edit_face_tip3);
        bindSampleClick(R.id.iv_mistake_sample_2, R.drawable.edit_face_tip4);
        previewImage.setOnClickListener(new AnimationClickListener(this, 2));
    }

    /**
     * Looks the image up in contentView, so it only works after inflation; an id absent from the
     * layout makes findViewById return null and the setOnClickListener call throw.
     */
    public final void bindSampleClick(int viewId, int drawableRes) {
        ImageView imageView = contentView.findViewById(viewId);
        imageView.setOnClickListener(new ClickHandler(this, drawableRes, imageView));
    }



    public void show() {
        shown = true;
        isShowing = true;

        showAnimation = new AnimationSet(true);
        // The pivot (1.0, 0.0) makes the popup grow from its top-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // The factory adds the scale to the set as a side effect and returns the fade, so the set
        // ends up holding scale, alpha and translate in that order.
        AlphaAnimation alphaAnimation = AnimationFactory.createAlphaAnimation(showAnimation, scaleAnimation, 0.0f, 1.0f);
        showAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(offsetX, 0.0f, offsetY, 0.0f);
        showAnimation.addAnimation(translateAnimation);

        // A duration set on an AnimationSet is pushed down to every child, so all three parts run
        // for the same 500 ms.
        showAnimation.setDuration(500L);
        Log.e("AlbumTipsDialogView", "show: ");

        contentView.startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
        if (callback2 != null) {
            Analytics.trackEvent("FA\u5bfc\u5165\u9875_\u51fa\u73b0Tips\u5f39\u7a97", "2.7");
        }
    }

    /**
     * Mirrors show: scales from full size to zero about the same corner, fades out and slides to
     * the offset; the view is removed only by the runnable posted 500 ms later.
     */
    public void hide() {
        if(!isShowing)return;
        isShowing = false;
        hideAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = AnimationFactory.createAlphaAnimation(hideAnimation, scaleAnimation, 1.0f, 0.0f);
        hideAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, offsetX, 0.0f, offsetY);
        hideAnimation.addAnimation(translateAnimation);

        hideAnimation.setDuration(500L);
        contentView.startAnimation(hideAnimation);
        // The delay matches the animation length; changing one without the other either cuts the
        // animation off or leaves the view drawn after the animation ends.
        HandlerUtil.runOnMainDelayed(new AlbumTipsLayoutRunnable(this, 0), 500L);
    }

    /**
     * Passing null turns the analytics events in show and in the delayed hide step off again.
     */
    public void setCallback(TipsCallback callback2) {
        this.callback2 = callback2;
    }
}
