/*
 * Shows a tips panel with two right and two mistake sample photos, sizes the sample cells on a
 * posted task, and animates itself in and out. setupViews inflates the layout into this view,
 * wires OK, cancel and the large preview to DismissClickListener and each sample image to
 * ClickHandler, then posts SampleLayoutTask mode 1 to size the cells. show() sets shown and
 * showing and plays a 500 ms set that scales the content up from 0 to 1; hide() clears showing,
 * plays the reverse set, and 500 ms later SampleLayoutTask mode 0 hides the content and clears
 * shown. When a callback is set it must be an AlbumCallback, because both logging paths cast it.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.billing.Analytics;
import app.callback3.AlbumCallback;
import app.callback3.ClickActionListener;
import app.listener.ClickHandler;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

public class AlbumTipsDialogView extends BaseDialogView {
    // Translation of the dialog during the show and hide animations
    public static float offsetY;
    /**
     * Both offsets are static, so every instance uses the same values; when both are 0 the
     * translate steps in show and hide do not move the content.
     */
    public static float offsetX;

    /**
     * Null is allowed and only skips the analytics events; a non-null value is cast to
     * AlbumCallback in show() and in SampleLayoutTask mode 0.
     */
    public AlbumTipsCallback callback;

    public View rightSample1;

    public View rightSample2;

    public View mistakeSample1;

    public View mistakeSample2;

    public RelativeLayout albumTipsLayout;

    public ImageView previewImage;

    /**
     * Set by show() and cleared at the very start of hide(), so a second hide() during the 500 ms
     * exit animation does nothing, while the base shown flag stays true until the delayed task
     * runs.
     */
    public boolean showing;

    public int startWidth;
    public int startHeight;
    public float startAlpha;

    /**
     * Declares no methods; the code reaches the activity only by casting an instance to
     * AlbumCallback.
     */
    public interface AlbumTipsCallback {
    }

    public AlbumTipsDialogView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews(Context context) {
        // Inflating with this as the root attaches the layout to this view, so every findViewById
        // below searches the inflated content.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.colorize_album_tips_dialog, this);
        // Setting a click listener also makes the content clickable, so taps on its background are
        // consumed rather than passing to views underneath.
        this.contentView.setOnClickListener(ClickActionListener.FLOAT_ACTION);
        this.previewImage = (ImageView) this.contentView.findViewById(R.id.iv_preview);
        this.albumTipsLayout = (RelativeLayout) this.contentView.findViewById(R.id.rl_album_tips);
        this.rightSample1 = this.contentView.findViewById(R.id.rl_right_sample_1);
        this.rightSample2 = this.contentView.findViewById(R.id.rl_right_sample_2);
        this.mistakeSample1 = this.contentView.findViewById(R.id.rl_mistake_sample_1);
        this.mistakeSample2 = this.contentView.findViewById(R.id.rl_mistake_sample_2);
        // Mode 1 selects the sizing branch; because it is posted, it reads the four sample fields
        // only after they have been assigned below.
        this.albumTipsLayout.post(new SampleLayoutTask(this, 1));
        // The OK button, the cancel icon and the preview image each get their own
        // DismissClickListener mode: 0, 1 and 2.
        this.contentView.findViewById(R.id.tv_ok).setOnClickListener(new DismissClickListener(this, 0));
        this.contentView.findViewById(R.id.iv_cancel).setOnClickListener(new DismissClickListener(this, 1));
        // Each call pairs one sample ImageView with the drawable its click handler receives.
        bindSamplePreview(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_4);
        bindSamplePreview(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_3);
        bindSamplePreview(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        bindSamplePreview(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_3);
        this.previewImage.setOnClickListener(new DismissClickListener(this, 2));
    }

    public void hide() {
        if (this.showing) {
            this.showing = false;
            this.hideAnimation = new AnimationSet(true);
            // The pivot (1.0, 0.0) is the top-right corner, so the content shrinks toward it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            // The alpha range goes from 1 to 0, mirroring the 0 to 1 range used in show().
            this.hideAnimation.addAnimation(AnimationHelper.createAlphaAnimation(this.hideAnimation, scaleAnimation, 1.0f, 0.0f));
            // Moves the content from its place toward (offsetX, offsetY), the point the show
            // animation starts from.
            this.hideAnimation.addAnimation(new TranslateAnimation(0.0f, offsetX, 0.0f, offsetY));
            // AnimationSet.setDuration applies to every child animation, so all parts end together
            // after 500 ms.
            this.hideAnimation.setDuration(500);
            this.contentView.startAnimation(this.hideAnimation);
            // The delay equals the 500 ms animation duration, so the content is set to GONE only
            // after the exit animation has finished; a shorter delay would cut the animation off.
            HandlerUtil.runOnMainDelayed(new SampleLayoutTask(this, 0), 500);
        }
    }

    /**
     * Looks up the view in contentView, so it may only be called after setupViews has inflated the
     * layout; ClickHandler receives this dialog, the drawable id and the image view.
     */
    public final void bindSamplePreview(int viewId, int drawableId) {
        ImageView imageView = (ImageView) this.contentView.findViewById(viewId);
        imageView.setOnClickListener(new ClickHandler(this, drawableId, imageView));
    }

    /**
     * Sets shown and showing before animating. The content grows from its top-right corner, and
     * the log call runs only when a callback is set and the album mode is 1.
     */
    public void show() {
        this.shown = true;
        this.showing = true;
        this.showAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        this.showAnimation.addAnimation(AnimationHelper.createAlphaAnimation(this.showAnimation, scaleAnimation, 0.0f, 1.0f));
        // Starts at (offsetX, offsetY) and ends at the content's own position, the reverse of the
        // translate in hide().
        this.showAnimation.addAnimation(new TranslateAnimation(offsetX, 0.0f, offsetY, 0.0f));
        this.showAnimation.setDuration(500);
        Log.e("AlbumTipsDialogView", "show: ");
        this.contentView.startAnimation(this.showAnimation);
        // Makes this outer view visible; the content view itself is not made visible again here.
        setVisibility(View.VISIBLE);
        AlbumTipsCallback albumTipsCallback = this.callback;
        if (albumTipsCallback == null) {
            return;
        }
        if (((AlbumCallback) albumTipsCallback).activity.mode == 1) {
            Analytics.logEvent("黑白上色_出现Tips弹窗", "1.7");
        }
    }

    public void setCallback(AlbumTipsCallback albumTipsCallback) {
        this.callback = albumTipsCallback;
    }
}
