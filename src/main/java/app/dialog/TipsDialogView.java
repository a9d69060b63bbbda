/*
 * Tips dialog that inflates a layout of sample images and a preview image, shows itself with a
 * combined scale, fade and slide animation, and hides with the reverse. setupViews posts a
 * TipsLayoutRunnable of type 0 to size the samples, and hide schedules a type 1 runnable 500 ms
 * later, matching the animation length, to set the content GONE and clear shown. The showing flag
 * pairs show with hide so that a hide runs only once per show. The static translateX and
 * translateY give the slide offset for every instance.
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
import app.callback3.AlbumActivityCallback;
import app.callback3.ToolClickListener;
import app.listener.ClickHandler;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

/**
 * 人像照片美颜Tips弹窗
 */
public class TipsDialogView extends BaseDialogView {

    /**
     * Set by show and cleared at the start of hide, so a second hide during the closing animation
     * returns early; shown is cleared only later by the delayed runnable.
     */
    public boolean showing;
    public ImageView previewImage;
    public RelativeLayout albumTipsLayout;
    public View rightSample1;
    public View rightSample2;
    public View mistakeSample1;
    public View mistakeSample2;

    public int hideOffsetX;
    public int hideOffsetY;
    public float hideScale;

    /**
     * Only checked for presence: when set, show and the delayed hide runnable each log an
     * analytics event.
     */
    public TipsCallback callback4;
    /**
     * Static, so one offset is shared by all instances: show slides in from it and hide slides out
     * to it.
     */
    public static float translateX;
    public static float translateY;
    /** Start scale of the preview, set from the tapped thumbnail; hiding shrinks back to it. */
    public float scaleValue;



    public TipsDialogView(@NonNull Context context) {
        super(context);

    }

    @Override
    public void setupViews(Context context) {

        contentView = LayoutInflater.from(context).inflate(R.layout.album_selfie_tips_dialog, this);
        contentView.setOnClickListener(ToolClickListener.TIPS_DIALOG);

        previewImage = contentView.findViewById(R.id.iv_preview);

        albumTipsLayout = contentView.findViewById(R.id.rl_album_tips);
        rightSample1 = contentView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = contentView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = contentView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = contentView.findViewById(R.id.rl_mistake_sample_2);

        // Posting defers the sizing until the view is attached and the UI thread reaches it, so
        // the screen-based sizes are applied after inflation.
        albumTipsLayout.post(new TipsLayoutRunnable(this,0));

        // The OK, cancel and preview listeners are the same class, told apart by types 0, 1 and 2.
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new VideoTipsClickListener(this,0));

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new VideoTipsClickListener(this,1));

        bindSample(R.id.iv_right_sample_1, R.drawable.album_tips_right_6);
        bindSample(R.id.iv_right_sample_2, R.drawable.album_tips_right_8);

        bindSample(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_6);
        bindSample(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_8);

        previewImage.setOnClickListener(new VideoTipsClickListener(this,2));
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        hideAnimation = new AnimationSet(true);
        // Pivot (1, 0) relative to self is the top-right corner, so the content shrinks toward
        // that corner while it fades and slides.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(hideAnimation, scaleAnimation, 1f, 0f);
        hideAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
        hideAnimation.addAnimation(translateAnimation);
        hideAnimation.setDuration(500);

        contentView.startAnimation(hideAnimation);
        // Uses the same 500 as the animation, so the content is set GONE only once the closing
        // animation has run.
        HandlerUtil.runOnMainDelayed(new TipsLayoutRunnable(this,1), 500);
    }



    public final void bindSample(int imageId, int drawableId) {
        ImageView imageView = contentView.findViewById(imageId);
        imageView.setOnClickListener(new ClickHandler(this,drawableId,imageView));
    }

    public void show() {
        shown = true;
        showing = true;
        showAnimation = new AnimationSet(true);
        // Grows from zero out of the top-right corner, the reverse of hide.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation, 0f, 1f);
        showAnimation.addAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
        showAnimation.addAnimation(translateAnimation);
        showAnimation.setDuration(500);
        Log.e("TipsDialogView", "show: ");
        contentView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
        if (callback4 != null) {
            AlbumActivityCallback albumActivityCallback = (AlbumActivityCallback) callback4;
            Analytics.logEvent("人像美颜_出现Tips弹窗","2.8");
        }
    }


    public interface TipsCallback {

    }

    public void setCallback(TipsCallback callback) {
        callback4 = callback;
    }
}
