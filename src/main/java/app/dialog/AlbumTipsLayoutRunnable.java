/*
 * Performs the two deferred steps of AlbumFaceAnimTipsDialog, chosen by the type given at
 * construction. Type 0 is scheduled by hide once the animation has run; it takes the dialog off
 * screen and clears its shown flag. Any other type is posted from setupViews; it gives the four
 * sample tiles one square size and relayouts their container.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import com.velnoza.enhancefox.util.AppUtils;

public final class AlbumTipsLayoutRunnable implements Runnable {
    public final int type;
    public final AlbumFaceAnimTipsDialog dialog;

    public AlbumTipsLayoutRunnable(AlbumFaceAnimTipsDialog albumFaceAnimTipsDialog, int type) {
        this.type = type;
        this.dialog = albumFaceAnimTipsDialog;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AlbumFaceAnimTipsDialog albumFaceAnimTipsDialog = this.dialog;
                // contentView is the dialog view itself, so this removes the whole popup from
                // layout.
                albumFaceAnimTipsDialog.contentView.setVisibility(View.GONE);
                // shown is cleared only now, after the animation, whereas isShowing was already
                // cleared when hide began.
                albumFaceAnimTipsDialog.shown = false;
                if (albumFaceAnimTipsDialog.callback2 != null) {
                    Analytics.trackEvent("FA\u5bfc\u5165\u9875_\u70b9\u51fbTips_OK\u6309\u94ae", "2.7");
                }
                return;
            }
            default: {
                AlbumFaceAnimTipsDialog albumFaceAnimTipsDialog = this.dialog;
                // Each sample tile is a square of half the screen width minus the margins.
                int size = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0F)) / 2;

                // Example: if the screen is 1080 px wide and dpToPx(50) returns 150, each tile
                // becomes (1080 - 150) / 2 = 465 px square; integer division drops an odd pixel.
                // Each block is skipped when its view was not found, and the cast needs the tile's
                // parent to be a RelativeLayout.
                if (albumFaceAnimTipsDialog.rightSample1 != null) {
                    RelativeLayout.LayoutParams rightFirstParam = (RelativeLayout.LayoutParams) albumFaceAnimTipsDialog.rightSample1.getLayoutParams();
                    rightFirstParam.width = size;
                    rightFirstParam.height = size;
                    albumFaceAnimTipsDialog.rightSample1.setLayoutParams(rightFirstParam);
                    albumFaceAnimTipsDialog.rightSample1.requestLayout();
                }

                if (albumFaceAnimTipsDialog.rightSample2 != null) {
                    RelativeLayout.LayoutParams rightSecondParam = (RelativeLayout.LayoutParams) albumFaceAnimTipsDialog.rightSample2.getLayoutParams();
                    rightSecondParam.width = size;
                    rightSecondParam.height = size;
                    albumFaceAnimTipsDialog.rightSample2.setLayoutParams(rightSecondParam);
                    albumFaceAnimTipsDialog.rightSample2.requestLayout();
                }

                if (albumFaceAnimTipsDialog.mistakeSample1 != null) {
                    RelativeLayout.LayoutParams mistakeFirstParam = (RelativeLayout.LayoutParams) albumFaceAnimTipsDialog.mistakeSample1.getLayoutParams();
                    mistakeFirstParam.width = size;
                    mistakeFirstParam.height = size;
                    albumFaceAnimTipsDialog.mistakeSample1.setLayoutParams(mistakeFirstParam);
                    albumFaceAnimTipsDialog.mistakeSample1.requestLayout();
                }

                if (albumFaceAnimTipsDialog.mistakeSample2 != null) {
                    RelativeLayout.LayoutParams mistakeSecondParam = (RelativeLayout.LayoutParams) albumFaceAnimTipsDialog.mistakeSample2.getLayoutParams();
                    mistakeSecondParam.width = size;
                    mistakeSecondParam.height = size;
                    albumFaceAnimTipsDialog.mistakeSample2.setLayoutParams(mistakeSecondParam);
                    albumFaceAnimTipsDialog.mistakeSample2.requestLayout();
                }

                // getWidth still reports the width from the last layout pass, since the new params
                // take effect only when the requested layout runs.
                Log.e("AlbumTipsDialogView", "initView: " + size + " " + AppUtils.getScreenWidth() + " " + albumFaceAnimTipsDialog.rightSample1.getWidth());

                // Relayout the container so its own size is measured again around the resized
                // tiles.
                if (albumFaceAnimTipsDialog.tipsLayout != null) {
                    albumFaceAnimTipsDialog.tipsLayout.requestLayout();
                }
                return;
            }
        }
    }
}
