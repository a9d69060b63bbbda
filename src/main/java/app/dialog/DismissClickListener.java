/*
 * Click handler for an AlbumTipsDialogView: types 0 and 1 hide the dialog, and any other type
 * animates the preview image over 500 ms and hides the clicked view.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.click.ClickGuard;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * 0 and 1 behave the same; only other values reach the animation branch.
     */
    public final int type;
    public final AlbumTipsDialogView dialogView;

    public DismissClickListener(AlbumTipsDialogView tipsDialogView,int i) {
        this.type = i;
        this.dialogView = tipsDialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                dialogView.hide();
                return;
            case 1:
                dialogView.hide();
                return;
            default:
                AlbumTipsDialogView tipsDialogView = dialogView;
                // A tap that ClickGuard.isFastClick flags is dropped, so rapid taps cannot restart
                // the animation.
                if (!ClickGuard.isFastClick()) {
                    AnimationSet animationSet = new AnimationSet(true);
                    // The set's 500 ms duration applies to both child animations.
                    animationSet.setDuration(500);
                    // Scales about the center with startAlpha as the end scale. startWidth and
                    // startHeight serve as the end translation.
                    animationSet.addAnimation(new ScaleAnimation(1.0f, tipsDialogView.startAlpha, 1.0f, tipsDialogView.startAlpha, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    animationSet.addAnimation(new TranslateAnimation(0.0f, tipsDialogView.startWidth, 0.0f, tipsDialogView.startHeight));
                    tipsDialogView.previewImage.startAnimation(animationSet);
                    // The clicked view goes GONE as soon as the animation starts.
                    view.setVisibility(View.GONE);
                }
                return;
        }
    }
}
