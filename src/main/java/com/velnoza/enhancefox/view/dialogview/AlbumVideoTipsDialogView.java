/*
 * Inflates the album video tips layout into this view, hands clicks on OK, cancel, the preview
 * image and four sample images to listener objects that keep a reference back to this view, and
 * animates the content in and out. show() sets shown and isShowing, then starts an AnimationSet
 * that grows the content from its top-right corner while it moves from the static (translateX,
 * translateY) offset back to its place. hide() plays the reverse and, after the same 500 ms, runs
 * an AlbumVideoLayoutRunnable with code 1. Both use contentView, which setupViews assigns.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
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
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.ClickDispatcher;
import app.dialog.AlbumVideoClickListener;
import app.dialog.AlbumVideoLayoutRunnable;
import app.dialog.AnimationHelper;
import app.listener.ClickHandler;

public class AlbumVideoTipsDialogView extends BaseDialogView {
    public ImageView previewImage;
    public RelativeLayout albumTipsLayout;
    public View rightSample1, rightSample2, mistakeSample1, mistakeSample2;
    /**
     * Set by show() and cleared by hide(); hide() does nothing while it is false.
     */
    public boolean isShowing;
    public float scale;
    public int lastX, lastY;
    /**
     * Static, so every instance shares one offset; TranslateAnimation reads the values as pixels.
     */
    public static float translateX, translateY;


    public AlbumVideoTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.album_video_tips_dialog, this);
        contentView.setOnClickListener(ClickDispatcher.TIPS_DIALOG);
        previewImage = contentView.findViewById(R.id.iv_preview);
        albumTipsLayout = contentView.findViewById(R.id.rl_album_tips);
        rightSample1 = contentView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = contentView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = contentView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = contentView.findViewById(R.id.rl_mistake_sample_2);
        // Queued with post, so the runnable (code 0) runs on a later pass of the main thread, not
        // during inflation.
        albumTipsLayout.post(new AlbumVideoLayoutRunnable(this, 0));
        // The same listener class serves OK, cancel and the preview image, told apart by the codes
        // 0, 1 and 2.
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new AlbumVideoClickListener(this, 0));
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new AlbumVideoClickListener(this, 1));
        // Each sample image gets its own drawable id, which is passed to its click handler
        // together with the image view.
        setupSampleClick(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_1);
        setupSampleClick(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_2);
        setupSampleClick(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        setupSampleClick(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_2);
        previewImage.setOnClickListener(new AlbumVideoClickListener(this, 2));
    }

    public void hide() {
        // The guard keeps a second call from restarting the animation and posting the delayed
        // runnable twice.
        if (!isShowing) {
            return;
        }
        isShowing = false;
        hideAnimation = new AnimationSet(true);
        // With pivot (1, 0) the view shrinks toward its top-right corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(hideAnimation, scaleAnimation, 1, 0);
        hideAnimation.addAnimation(alphaAnimation);
        // Moves the content from its place by (translateX, translateY) pixels while it shrinks
        // toward the top-right corner.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, translateX, 0, translateY);
        hideAnimation.addAnimation(translateAnimation);
        // Setting the duration on the set applies it to every child, so all parts finish together
        // at 500 ms.
        hideAnimation.setDuration(500);
        contentView.startAnimation(hideAnimation);
        // The 500 ms delay matches the animation length, so code 1 runs once the content has
        // finished shrinking.
        HandlerUtil.runOnMainDelayed(new AlbumVideoLayoutRunnable(this, 1), 500);
    }

    public final void setupSampleClick(int viewId, int resId) {
        ImageView imageView = contentView.findViewById(viewId);
        imageView.setOnClickListener(new ClickHandler(this, resId, imageView));
    }

    public void show() {
        // Unlike hide(), show() has no guard, so calling it again restarts the enter animation.
        shown = true;
        isShowing = true;
        showAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation, 0, 1);
        showAnimation.addAnimation(alphaAnimation);
        // Starts at the shared offset and ends at (0, 0), the reverse of the path hide() takes.
        TranslateAnimation translateAnimation = new TranslateAnimation(translateX, 0, translateY, 0);
        showAnimation.addAnimation(translateAnimation);
        showAnimation.setDuration(500);
        Log.e("TipsDialogView", "show: ");
        contentView.startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }
}
