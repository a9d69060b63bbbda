/*
 * Deferred work for SuperContrastView, chosen by mode. Mode 0 checks that the hosting Activity is
 * still alive, enlarges three label views when the font scale pushes scaledDensity above density,
 * and then invalidates the view. Any other mode picks image paths from tutorial, preferring the Cn
 * fields, and hands each non-empty path to its setter.
 */
package app.contrast;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;

public final class SuperContrastRunnable implements Runnable {
    public final int mode;
    public final SuperContrastView view;

    public SuperContrastRunnable(SuperContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SuperContrastView view = this.view;
                Activity activity = null;
                // A context that is not an Activity leaves activity null, and the layout work is
                // skipped.
                if (view.getContext() instanceof Activity) {
                    activity = (Activity) view.getContext();
                }
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // scaledDensity exceeds density when the system font scale is above 1, for example
                // density 3.0 with scaledDensity 3.45 at a 1.15 scale. Each label is then given a
                // fixed size of 90 by 50 dp.
                if (view.getResources().getDisplayMetrics().scaledDensity > view.getResources().getDisplayMetrics().density) {
                    // The cast assumes each label's parent is a FrameLayout. Each params object is
                    // changed and then set back so that the next layout pass picks up the new
                    // size.
                    FrameLayout.LayoutParams beforeParams = (FrameLayout.LayoutParams) view.tvBefore.getLayoutParams();
                    beforeParams.width = AppUtils.dpToPx(90);
                    beforeParams.height = AppUtils.dpToPx(50);
                    view.tvBefore.setLayoutParams(beforeParams);
                    FrameLayout.LayoutParams animeParams = (FrameLayout.LayoutParams) view.tvAnima.getLayoutParams();
                    animeParams.width = AppUtils.dpToPx(90);
                    animeParams.height = AppUtils.dpToPx(50);
                    view.tvAnima.setLayoutParams(animeParams);
                    FrameLayout.LayoutParams afterParams = (FrameLayout.LayoutParams) view.tvAfter.getLayoutParams();
                    afterParams.width = AppUtils.dpToPx(90);
                    afterParams.height = AppUtils.dpToPx(50);
                    view.tvAfter.setLayoutParams(afterParams);
                }
                view.invalidate();
                break;
            default:
                view = this.view;
                if (view.tutorial != null) {
                    String leftImg = view.tutorial.beforeImgCn;
                    String rightImg = view.tutorial.afterImgCn;
                    String animeImg = view.tutorial.animeImgCn;
                    // Each Cn path is used when it is non-empty. Otherwise the plain path is used,
                    // and that path may itself be empty.
                    if (TextUtils.isEmpty(leftImg)) {
                        leftImg = view.tutorial.beforeImg;
                    }
                    if (TextUtils.isEmpty(rightImg)) {
                        rightImg = view.tutorial.afterImg;
                    }
                    if (TextUtils.isEmpty(animeImg)) {
                        animeImg = view.tutorial.animeImg;
                    }
                    // A setter runs only when its ImageView exists and a non-empty path was found.
                    if (view.ivLeft != null && !TextUtils.isEmpty(leftImg)) {
                        view.setIvLeft(leftImg);
                    }
                    if (view.ivRight != null && !TextUtils.isEmpty(rightImg)) {
                        view.setIvRight(rightImg);
                    }
                    if (view.ivAnime != null && !TextUtils.isEmpty(animeImg)) {
                        view.setIvAnime(animeImg);
                    }
                }
                break;
        }

    }
}
