/*
 * Deferred work for TutorialContrastView. Mode 0 invalidates the view only when rlSubLine exists.
 * Any other mode reads totalTutorial, prefers each Cn image path, falls back to the plain path
 * when the Cn path is empty, and passes each non-empty path to its setter.
 */
package app.contrast;

import android.text.TextUtils;

import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

public final class TutorialContrastRunnable implements Runnable {
    public final int mode;
    public final TutorialContrastView view;

    public TutorialContrastRunnable(TutorialContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TutorialContrastView view = this.view;
                if (view.rlSubLine != null) {
                    view.invalidate();
                    break;
                }
                break;
            // This default branch has no break; because it is the last case, it simply ends the
            // switch.
            default:
                view = this.view;
                if (view.totalTutorial != null) {
                    String leftImg = view.totalTutorial.beforeImgCn;
                    String rightImg = view.totalTutorial.afterImgCn;
                    if (TextUtils.isEmpty(leftImg)) {
                        leftImg = view.totalTutorial.beforeImg;
                    }
                    if (TextUtils.isEmpty(rightImg)) {
                        rightImg = view.totalTutorial.afterImg;
                    }
                    // Setters are skipped when the ImageView is missing or no path was found.
                    if (view.ivLeft != null && !TextUtils.isEmpty(leftImg)) {
                        view.setIvLeft(leftImg);
                    }
                    if (view.ivRight != null && !TextUtils.isEmpty(rightImg)) {
                        view.setIvRight(rightImg);
                    }
                }
        }

    }
}
