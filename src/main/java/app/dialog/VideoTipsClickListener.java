/*
 * Handles clicks for a TipsDialogView by the type given at construction. Types 0 and 1 both call
 * the dialog's hide. Any other type starts a 500 ms shrink and slide on the dialog's preview image
 * and sets the clicked view GONE, skipping all of it while ClickGuard.isFastClick reports true.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.click.ClickGuard;

public final class VideoTipsClickListener implements View.OnClickListener {
    public final int type;
    public final TipsDialogView dialog;

    public VideoTipsClickListener(TipsDialogView tipsDialogView, int type) {
        this.type = type;
        this.dialog = tipsDialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.hide();
                return;
            case 1:
                this.dialog.hide();
                return;
            default: {
                TipsDialogView tipsDialogView = this.dialog;
                if (!ClickGuard.isFastClick()) {
                    // Shrinks the preview back towards its sample tile.
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    float scale = tipsDialogView.scaleValue;
                    // Scaling pivots on the preview's centre, from full size to scaleValue, so
                    // 0.25 ends at a quarter of the width and height, while the translate moves it
                    // by translateX and translateY pixels.
                    set.addAnimation(new ScaleAnimation(1.0F, scale, 1.0F, scale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    float translateX = tipsDialogView.translateX;
                    float translateY = tipsDialogView.translateY;
                    set.addAnimation(new TranslateAnimation(0.0F, translateX, 0.0F, translateY));
                    tipsDialogView.previewImage.startAnimation(set);
                    view.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
