/*
 * Builds an animated tips panel from the album_tips_dialog layout and wires its OK, cancel,
 * preview and four sample images to listeners that each receive this view. show() and hide() play
 * mirrored 500 ms sets that scale, fade and slide between the static offsetX/offsetY and the
 * resting position. The tipsVisible flag links the two: show() sets it, and hide() clears it and
 * returns early when it is already clear, so a repeated hide does not restart the animation.
 * setupViews runs from the base constructor, so every view field is filled before this class's
 * constructor body runs.
 */
package com.velnoza.enhancefox.view.dialogview;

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

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.ClickActionListener;
import app.dialog.AlbumTipsViewLayoutRunnable;
import app.dialog.AnimationHelper;
import app.dialog.TipsClickListener;
import app.listener.ClickHandler;

public class AlbumTipsDialogView extends BaseDialogView {

    public ImageView previewImage;
    public RelativeLayout albumTipsLayout;
    public boolean tipsVisible;

    public int sampleIndex, sampleTotal;
    public float previewAlpha;
    public View rightSample1, rightSample2, mistakeSample1, mistakeSample2;
    /**
     * Static, so every instance shares one offset. hide() slides toward it and show() slides in
     * from it, in pixels relative to the laid-out position.
     */
    public static float offsetX;
    public static float offsetY;

    public AlbumTipsDialogView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setupViews(Context context) {
        // Because this is passed as the inflation root, inflate attaches the layout to this view
        // and returns this view, so contentView and this are the same object.
        contentView = LayoutInflater.from(context).inflate(R.layout.album_tips_dialog, this);
        contentView.setOnClickListener(ClickActionListener.FLOAT_ACTION);
        previewImage = contentView.findViewById(R.id.iv_preview);
        albumTipsLayout = contentView.findViewById(R.id.rl_album_tips);
        rightSample1 = contentView.findViewById(R.id.rl_right_sample_1);
        rightSample2 = contentView.findViewById(R.id.rl_right_sample_2);
        mistakeSample1 = contentView.findViewById(R.id.rl_mistake_sample_1);
        mistakeSample2 = contentView.findViewById(R.id.rl_mistake_sample_2);

        // Posted, so the runnable runs on a later main-thread pass rather than during
        // construction.
        albumTipsLayout.post(new AlbumTipsViewLayoutRunnable(this, 1));

        contentView.findViewById(R.id.tv_ok).setOnClickListener(new TipsClickListener(this, 0));
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new TipsClickListener(this, 1));

        // Each sample image gets its own drawable, which is handed to ClickHandler together with
        // the tapped view.
        bindSampleClick(R.id.iv_right_sample_1, R.drawable.album_tips_rlight_1);
        bindSampleClick(R.id.iv_right_sample_2, R.drawable.album_tips_rlight_2);
        bindSampleClick(R.id.iv_mistake_sample_1, R.drawable.album_tips_mis_1);
        bindSampleClick(R.id.iv_mistake_sample_2, R.drawable.album_tips_mis_2);

        previewImage.setOnClickListener(new TipsClickListener(this, 2));
    }

    public void hide() {
        if (!tipsVisible) return;
        tipsVisible = false;
        // A fresh set is built on each call. The true argument makes the children share the set's
        // interpolator.
        hideAnimation = new AnimationSet(true);
        // scale around the top-right corner of the view
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(hideAnimation, scaleAnimation,1.0f, 0.0f);
        hideAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, offsetX,
                0, offsetY);
        hideAnimation.addAnimation(translateAnimation);
        // The duration set on the AnimationSet applies to each child animation.
        hideAnimation.setDuration(500);
        contentView.startAnimation(hideAnimation);
        // The delay matches the 500 ms animation, so the runnable runs once the hide animation has
        // had time to finish.
        HandlerUtil.runOnMainDelayed(new AlbumTipsViewLayoutRunnable(this, 0), 500);
    }

    public final void bindSampleClick(int resId, int scrId) {
        ImageView sampleView = contentView.findViewById(resId);
        sampleView.setOnClickListener(new ClickHandler(this, scrId, sampleView));

    }

    public void show() {
        this.shown = true;
        tipsVisible = true;
        showAnimation = new AnimationSet(true);
        // scale around the top-right corner of the view
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation,0.0f, 1.0f);
        showAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(offsetX,0,
                offsetY, 0);
        showAnimation.addAnimation(translateAnimation);

        showAnimation.setDuration(500);

        Log.e("AlbumTipsDialogView", "show: " );
        contentView.startAnimation(showAnimation);

        setVisibility(View.VISIBLE);
    }

}
