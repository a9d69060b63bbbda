/*
 * Runs one step of a star-filling sequence on a RatingDialog, where steps 0 to 3 set ratings 1 to
 * 4. Any other step finishes the sequence: every star is shown filled, the rating becomes 5, the
 * rate button text and enabled state are refreshed, and the fifth star starts a swinging rotation.
 */
package app.dialog4;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.velnoza.enhancefox.cn.R;

public final class RatingStepRunnable implements Runnable {
    public final int step;
    public final RatingDialog dialog;

    public RatingStepRunnable(RatingDialog dialog, int step) {
        this.step = step;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (step)
        {
            case 0:
                dialog.setRating(1);
                break;
            case 1:
                dialog.setRating(2);
                break;
            case 2:
                dialog.setRating(3);
                break;
            case 3:
                dialog.setRating(4);
                break;
            default:
                RatingDialog dialog = this.dialog;
                // Does nothing until both star lists exist. The loops assume starsOutline has at
                // least as many items as stars, and stars.get(4) needs five stars.
                if (dialog.starsOutline != null && dialog.stars != null) {
                    for (int i = 0; i < dialog.stars.size(); i++) {
                        dialog.starsOutline.get(i).setVisibility(View.GONE);
                        dialog.stars.get(i).setVisibility(View.VISIBLE);
                        dialog.stars.get(i).setSelected(true);
                    }
                    dialog.rating = 5;
                    for (int i = 0; i < dialog.stars.size(); i++) {
                        // With rating 5, i <= 4 holds for indexes 0 to 4, so all five stars stay
                        // selected.
                        dialog.stars.get(i).setSelected(i <= dialog.rating - 1);
                    }
                    // A rating of 4 or 5 shows the store wording and anything lower shows the
                    // plain rate wording; in this branch the rating is always 5.
                    dialog.rateButton.setText(dialog.rating >= 4 ? dialog.getContext().getString(R.string.rate_play_store) : dialog.getContext().getString(R.string.rate));
                    dialog.rateButton.setEnabled(dialog.rating != 0);
                    ImageView view = dialog.stars.get(4);
                    float old_rotation = view.getRotation();
                    // The last star rotates old to 15 to old to -15 to old over 500 ms and repeats
                    // forever while the star is attached to a window.
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", old_rotation, 15.0F, old_rotation, -15.0F, old_rotation);
                    animator.setDuration(500);
                    animator.start();
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    // Restarting on attach and cancelling on detach tie the endless animation to
                    // the star's window, so it stops once the star is detached.
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            animator.start();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            animator.cancel();
                        }
                    });
                }
        }
    }
}
