/*
 * Runs one of two deferred actions on an AlbumTipsDialogView, chosen by the type given at
 * construction. Type 0 finishes a dismissal: it hides the content view, clears the shown flag and
 * calls onFinish on the dialog's callback when one is set. Any other type resizes the four sample
 * views to equal squares, each half of the screen width left after subtracting
 * AppUtils.dpToPx(50), and then asks the tips layout to lay out again.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

public final class AlbumTipsViewLayoutRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 for the dismissal, any other value for the sample sizing.
     */
    public final int type;
    public final AlbumTipsDialogView dialogView;

    public AlbumTipsViewLayoutRunnable(AlbumTipsDialogView tipsView,int i) {
        this.type = i;
        this.dialogView = tipsView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        switch (this.type) {
            case 0:
                BaseDialogView baseDialogView = this.dialogView;
                // Hides the content and clears shown before onFinish is called, so the callback
                // already sees the dialog as closed.
                baseDialogView.contentView.setVisibility(View.GONE);
                baseDialogView.shown = false;
                if (baseDialogView.callback != null) {
                    baseDialogView.callback.onFinish();
                    return;
                }
                return;
            default:
                AlbumTipsDialogView albumTipsDialogView = this.dialogView;
                // Integer division rounds down: with a screen width of 1080 and 150 from dpToPx,
                // each side is (1080 - 150) / 2 = 465.
                int screenWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f)) / 2;
                // Each sample is null-checked on its own, so a layout without one still sizes the
                // others; width and height get the same value to keep every sample square.
                if (albumTipsDialogView.rightSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) albumTipsDialogView.rightSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    albumTipsDialogView.rightSample1.setLayoutParams(layoutParams);
                    albumTipsDialogView.rightSample1.requestLayout();
                }
                if (albumTipsDialogView.rightSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) albumTipsDialogView.rightSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    albumTipsDialogView.rightSample2.setLayoutParams(layoutParams);
                    albumTipsDialogView.rightSample2.requestLayout();
                }
                if (albumTipsDialogView.mistakeSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) albumTipsDialogView.mistakeSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    albumTipsDialogView.mistakeSample1.setLayoutParams(layoutParams);
                    albumTipsDialogView.mistakeSample1.requestLayout();
                }
                if (albumTipsDialogView.mistakeSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) albumTipsDialogView.mistakeSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    albumTipsDialogView.mistakeSample2.setLayoutParams(layoutParams);
                    albumTipsDialogView.mistakeSample2.requestLayout();
                }
                Log.e("AlbumTipsDialogView", "initView: " + screenWidth + " " + AppUtils.getScreenWidth() + " " + albumTipsDialogView.rightSample1.getWidth());
                // Asks the parent layout for a new pass after its children changed size.
                if (albumTipsDialogView.albumTipsLayout != null) {
                    albumTipsDialogView.albumTipsLayout.requestLayout();
                    return;
                }
                return;
        }
    }
}
