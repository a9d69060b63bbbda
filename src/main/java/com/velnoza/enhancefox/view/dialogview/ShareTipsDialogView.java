/*
 * Builds the share tips panel from share_tips_dialog, binds the OK and back buttons to
 * ShareTipsClickListener with indices 0 and 1, and posts a TaskRunnable on the share button.
 * show() and hide() play 500 ms sets that scale, fade and slide between the static offsetX/offsetY
 * and the resting position. Unlike the album panel, hide() sets GONE directly and keeps no
 * visibility flag, so each call replays the animation.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ClickActionListener;
import app.contrast.TaskRunnable;
import app.dialog.AnimationHelper;
import app.dialog.ShareTipsClickListener;

public class ShareTipsDialogView extends BaseDialogView {

    public ShareTipsDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView okButton;
    public ImageView copyImage;
    public View closeButton;
    public View shareLayout;
    public View shareButton;
    /**
     * Shared by all instances. show() slides in from this pixel offset, and hide() slides out to
     * it.
     */
    public static float offsetX;
    public static float offsetY;

    @Override
    public void setupViews(Context context) {
        // Returns this view itself, because this is passed as the inflation root.
        contentView = LayoutInflater.from(context).inflate(R.layout.share_tips_dialog, this);
        contentView.setOnClickListener(ClickActionListener.SHARE_TIPS_ACTION);
        okButton = contentView.findViewById(R.id.tv_ok);
        closeButton = contentView.findViewById(com.weltetec.moledetect.R.id.iv_back);
        copyImage = contentView.findViewById(R.id.iv_copy);
        shareLayout = contentView.findViewById(R.id.rl_share);
        shareButton = contentView.findViewById(R.id.bt_share);
        shareButton.post(new TaskRunnable(this));

        copyImage.setImageResource(R.drawable.guide_copy_text_cn);
        okButton.setOnClickListener(new ShareTipsClickListener(this,0));
        closeButton.setOnClickListener(new ShareTipsClickListener(this,1));
    }

    public void hide() {
        hideAnimation = new AnimationSet(true);
        // With no pivot arguments, the scale is anchored at the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);

        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(hideAnimation, scaleAnimation,1.0f, 0.0f);
        hideAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, offsetX,
                0, offsetY);
        hideAnimation.addAnimation(translateAnimation);
        hideAnimation.setDuration(500);
        contentView.startAnimation(hideAnimation);
        setVisibility(View.GONE);
    }

    public void show() {
        showAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);

        AlphaAnimation alphaAnimation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation,0.0f, 1.0f);
        showAnimation.addAnimation(alphaAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(offsetX,0,
                offsetY, 0);
        showAnimation.addAnimation(translateAnimation);

        showAnimation.setDuration(500);
        contentView.startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
    }
}
