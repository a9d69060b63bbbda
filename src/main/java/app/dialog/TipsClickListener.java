/*
 * Click handler for an AlbumTipsDialogView: type 0 logs an analytics event and hides the dialog,
 * type 1 only hides it, and any other type animates the preview image toward an offset and hides
 * the clicked view.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.billing.Analytics;
import app.click.ClickGuard;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;

public final class TipsClickListener implements View.OnClickListener {
    /**
     * 0 logs an event before hiding; 1 hides without logging; any other value runs the preview
     * animation.
     */
    public final int type;
    public final AlbumTipsDialogView dialogView;

    public TipsClickListener(AlbumTipsDialogView albumTipsDialogView, int i) {
        this.type = i;
        this.dialogView = albumTipsDialogView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AlbumTipsDialogView tipsDialogView = dialogView;
                Analytics.logEvent("图片增强_点击Tips_OK按钮", "1.1");
                tipsDialogView.hide();
                return;
            case 1:
                dialogView.hide();
                return;
            default:
                AlbumTipsDialogView albumTipsDialogView = dialogView;
                // Taps flagged by ClickGuard.isFastClick are ignored, so quick repeats do not
                // start the animation again.
                if (!ClickGuard.isFastClick()) {
                    AnimationSet animationSet = new AnimationSet(true);
                    // One 500 ms duration on the set covers both the scale and the translate,
                    // which share an interpolator because of the true argument.
                    animationSet.setDuration(500);
                    // The pivot is the center, and previewAlpha is the end
                    // scale factor. The offsetX and offsetY fields give the end translation.
                    animationSet.addAnimation(new ScaleAnimation(1.0f, albumTipsDialogView.previewAlpha, 1.0f, albumTipsDialogView.previewAlpha, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    animationSet.addAnimation(new TranslateAnimation(0.0f, albumTipsDialogView.offsetX, 0.0f, albumTipsDialogView.offsetY));
                    albumTipsDialogView.previewImage.startAnimation(animationSet);
                    // The tapped view is hidden immediately rather than when the animation
                    // finishes.
                    view.setVisibility(View.GONE);
                }
                return;
        }
    }
}
