/*
 * Click handler for an AlbumVideoTipsDialogView whose action depends on the type given at
 * construction: types 0 and 1 hide the dialog, and any other type plays a zoom-out animation on
 * the preview image and hides the clicked view.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.click.ClickGuard;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

public final class AlbumVideoClickListener implements View.OnClickListener {
    /**
     * 0 and 1 both close the dialog; other values drive the preview animation.
     */
    public final int type;
    public final AlbumVideoTipsDialogView dialogView;

    public AlbumVideoClickListener(AlbumVideoTipsDialogView albumVideoTipsDialogView,int i) {
        this.type = i;
        this.dialogView = albumVideoTipsDialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                float translateY = AlbumVideoTipsDialogView.translateY;
                dialogView.hide();
                return;
            case 1:
                translateY = AlbumVideoTipsDialogView.translateY;
                dialogView.hide();
                return;
            default:
                AlbumVideoTipsDialogView albumVideoTipsDialogView = dialogView;
                // Taps that ClickGuard.isFastClick reports as too quick are ignored, so repeated
                // taps do not restart the animation.
                if (!ClickGuard.isFastClick()) {
                    AnimationSet animationSet = new AnimationSet(true);
                    // The set passes this 500 ms duration to the scale and the translate alike,
                    // and the true argument makes both share one interpolator.
                    animationSet.setDuration(500);
                    // Scales about the center down to scale, then moves by lastX and lastY.
                    animationSet.addAnimation(new ScaleAnimation(1.0f, albumVideoTipsDialogView.scale, 1.0f, albumVideoTipsDialogView.scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    animationSet.addAnimation(new TranslateAnimation(0.0f, (float) albumVideoTipsDialogView.lastX, 0.0f, (float) albumVideoTipsDialogView.lastY));
                    albumVideoTipsDialogView.previewImage.startAnimation(animationSet);
                    // The tapped view is hidden at once, when the animation starts, not when it
                    // ends.
                    view.setVisibility(View.GONE);
                }
                return;
        }
    }
}
