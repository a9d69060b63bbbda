/*
 * Deferred work for AlbumTipsDialogView, in two modes. Mode 0 is scheduled by hide() 500 ms later:
 * it sets the content to GONE, clears shown and may log an event. Any other mode is posted once
 * from setupViews: it sizes the four sample cells as equal squares and asks the container to lay
 * out again.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.callback3.AlbumCallback;
import com.velnoza.enhancefox.util.AppUtils;

public final class SampleLayoutTask implements Runnable {
    public final int mode;
    public final AlbumTipsDialogView dialogView;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Runs after the hide animation has finished
                AlbumTipsDialogView dialogView = this.dialogView;
                // Only contentView is hidden; the outer dialog view keeps its own visibility.
                dialogView.contentView.setVisibility(View.GONE);
                // shown is cleared only here, so it stays true for the whole exit animation.
                dialogView.shown = false;
                AlbumTipsDialogView.AlbumTipsCallback albumTipsCallback = dialogView.callback;
                // The callback must be an AlbumCallback, or this cast throws ClassCastException.
                // The event is logged only when that activity's album mode is 1.
                if (albumTipsCallback != null && ((AlbumCallback) albumTipsCallback).activity.mode == 1) {
                    Analytics.logEvent("黑白上色_点击Tips_OK按钮", "1.7");
                }
                return;
            }
            // Posted from setupViews through albumTipsLayout.post, so it runs on the view's message
            // queue after setupViews returns.
            default: {
                // Makes every sample cell a square filling half of the screen width
                AlbumTipsDialogView dialogView = this.dialogView;
                // For example, a 1080 px wide screen at density 3 gives 50 dp = 150 px, so each
                // side is (1080 - 150) / 2 = 465 px; integer division drops any half pixel.
                int width = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f)) / 2;
                View view = dialogView.rightSample1;
                if (view != null) {
                    // The cast requires each sample cell's parent to be a RelativeLayout, or it
                    // throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    dialogView.rightSample1.setLayoutParams(layoutParams);
                    dialogView.rightSample1.requestLayout();
                }
                View view2 = dialogView.rightSample2;
                if (view2 != null) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
                    layoutParams2.width = width;
                    layoutParams2.height = width;
                    dialogView.rightSample2.setLayoutParams(layoutParams2);
                    dialogView.rightSample2.requestLayout();
                }
                View view3 = dialogView.mistakeSample1;
                if (view3 != null) {
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view3.getLayoutParams();
                    layoutParams3.width = width;
                    layoutParams3.height = width;
                    dialogView.mistakeSample1.setLayoutParams(layoutParams3);
                    dialogView.mistakeSample1.requestLayout();
                }
                View view4 = dialogView.mistakeSample2;
                if (view4 != null) {
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) view4.getLayoutParams();
                    layoutParams4.width = width;
                    layoutParams4.height = width;
                    dialogView.mistakeSample2.setLayoutParams(layoutParams4);
                    dialogView.mistakeSample2.requestLayout();
                }
                // getWidth still reports the last completed layout, so it can differ from the
                // width just set until the next layout pass.
                Log.e("AlbumTipsDialogView", "initView: " + width + " " + AppUtils.getScreenWidth() + " " + dialogView.rightSample1.getWidth());
                RelativeLayout relativeLayout = dialogView.albumTipsLayout;
                if (relativeLayout != null) {
                    // Lays out the container again so it takes the new cell sizes into account.
                    relativeLayout.requestLayout();
                }
                return;
            }
        }
    }

    /**
     * i selects the branch: 0 finishes hiding, any other value sizes the cells.
     */
    public SampleLayoutTask(AlbumTipsDialogView albumTipsDialogView, int i) {
        this.mode = i;
        this.dialogView = albumTipsDialogView;
    }
}
