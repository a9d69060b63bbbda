/*
 * Handles clicks for an AlbumFaceAnimTipsDialog, with an integer mode chosen at construction
 * deciding what a click does. Modes 0 and 1 hide the dialog. Any other mode plays a half-second
 * combined scale and move on the dialog's preview image, using the dialog's scaleValue, translateX
 * and translateY, then hides the clicked view. The animation branch first asks ClickGuard whether
 * the click came too soon after another one and does nothing if so.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Objects;

import app.click.ClickGuard;

public final class AnimationClickListener implements View.OnClickListener{
    public final int mode;
    public final AlbumFaceAnimTipsDialog callback;

    @Override
    public final void onClick(View view){
        // Modes 0 and 1 run the same code; every other value reaches the animation branch.
        switch (mode) {
            case 0:
                callback.hide();
                return;
            case 1:
                callback.hide();
                return;
            default:{
                AlbumFaceAnimTipsDialog dialog = callback;
                Objects.requireNonNull(dialog);

                // A rapid click is dropped entirely: no animation starts and the clicked view
                // stays visible.
                if (!ClickGuard.isRapidClick()) {
                    // Passing true makes both child animations share the set's interpolator.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(500L);
                    // The 0.5f pivots scale about the image's own centre.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, dialog.scaleValue, 1.0f, dialog.scaleValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationSet.addAnimation(scaleAnimation);
                    // Deltas are absolute pixels measured from the image's current position.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, dialog.translateX, 0.0f, dialog.translateY);
                    animationSet.addAnimation(translateAnimation);
                    dialog.previewImage.startAnimation(animationSet);
                    // The clicked view is hidden at once, not when the animation finishes.
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        }
    }

    public AnimationClickListener(final AlbumFaceAnimTipsDialog albumFaceAnimTipsDialog, final int mode) {
        this.mode = mode;
        this.callback = albumFaceAnimTipsDialog;
    }

}
