package app.dialog4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the crop step of TutorialDialog once its dim mask has faded out: the mask goes, the found
 * photos are outlined on the crop view, and the scan button with its tip comes up. Further taps
 * on the photo are ignored.
 */
public final class DimMaskFadeListener extends AnimatorListenerAdapter {
    public final TutorialDialog dialog;

    public DimMaskFadeListener(TutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.cropReady = false;
        dialog.views.dimMask.setVisibility(View.GONE);
        dialog.views.cropView.setResultList(dialog.cutResults);
        dialog.views.skipArea.setVisibility(View.VISIBLE);
        dialog.views.firstTip.setVisibility(View.VISIBLE);
    }
}
