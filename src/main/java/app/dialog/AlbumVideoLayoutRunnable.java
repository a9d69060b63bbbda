/*
 * Runs one of two deferred actions on an AlbumVideoTipsDialogView, picked by the type given at
 * construction; the numbering is the reverse of AlbumTipsViewLayoutRunnable. Type 0 sizes the four
 * sample views to equal squares of half the screen width left after AppUtils.dpToPx(50) and
 * relayouts the tips layout. Any other type finishes a dismissal by hiding the content view,
 * clearing the shown flag and calling onFinish on the callback when one is set.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.BaseDialogView;

public final class AlbumVideoLayoutRunnable implements Runnable {
    /**
     * 0 sizes the samples; any other value completes a hide.
     */
    public final int type;
    public final AlbumVideoTipsDialogView dialogView;

    public AlbumVideoLayoutRunnable(AlbumVideoTipsDialogView albumVideoTipsDialogView,int i) {
        this.type = i;
        this.dialogView = albumVideoTipsDialogView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        float f;
        switch (this.type) {
            case 0:
                AlbumVideoTipsDialogView tipsDialogView = this.dialogView;
                f = AlbumVideoTipsDialogView.translateY;
                // Rounds down by integer division: a 720 screen width with 100 from dpToPx gives
                // (720 - 100) / 2 = 310 per side.
                int screenWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f)) / 2;
                // Null checks are per view, so a sample absent from the layout is skipped and the
                // rest are still sized; equal width and height keep each one square.
                if (tipsDialogView.rightSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsDialogView.rightSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsDialogView.rightSample1.setLayoutParams(layoutParams);
                    tipsDialogView.rightSample1.requestLayout();
                }
                if (tipsDialogView.rightSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsDialogView.rightSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsDialogView.rightSample2.setLayoutParams(layoutParams);
                    tipsDialogView.rightSample2.requestLayout();
                }
                if (tipsDialogView.mistakeSample1 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsDialogView.mistakeSample1.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsDialogView.mistakeSample1.setLayoutParams(layoutParams);
                    tipsDialogView.mistakeSample1.requestLayout();
                }
                if (tipsDialogView.mistakeSample2 != null) {
                    layoutParams = (RelativeLayout.LayoutParams) tipsDialogView.mistakeSample2.getLayoutParams();
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;
                    tipsDialogView.mistakeSample2.setLayoutParams(layoutParams);
                    tipsDialogView.mistakeSample2.requestLayout();
                }
                // The null check on rightSample1 keeps this log line from failing when that sample
                // is absent; before the next layout pass getWidth still reports the old width.
                Log.e("TipsDialogView", "initView: " + screenWidth + " " + AppUtils.getScreenWidth() + " " + (tipsDialogView.rightSample1 != null ? String.valueOf(tipsDialogView.rightSample1.getWidth()) : "null"));
                if (tipsDialogView.albumTipsLayout != null) {
                    tipsDialogView.albumTipsLayout.requestLayout();
                    return;
                }
                return;
            default:
                BaseDialogView baseDialogView = this.dialogView;
                f = AlbumVideoTipsDialogView.translateY;
                // The flag is cleared along with hiding the content and before onFinish, so the
                // callback sees the dialog as closed.
                baseDialogView.contentView.setVisibility(View.GONE);
                baseDialogView.shown = false;
                if (baseDialogView.callback != null) {
                    baseDialogView.callback.onFinish();
                    return;
                }
                return;
        }
    }
}
