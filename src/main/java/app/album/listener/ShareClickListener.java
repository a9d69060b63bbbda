/*
 * Handles clicks on the album share screen, with the action chosen by the kind given at
 * construction. Kind 0 finishes the activity if it is alive, and 1 logs an event and shows the
 * share tips. Kind 2 starts sharing, 3 toggles select-all, and any other kind opens the history
 * code screen.
 */
package app.album.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;

import app.billing.Analytics;
import app.click.ClickGuard;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final AlbumPhotoShareActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
                return;
            }
            case 1: {
                AlbumPhotoShareActivity activity = this.activity;
                Analytics.logEvent("历史页_相册_云分享_tips", "3.5");
                // The event is logged even on a fast click; only showing the tips is suppressed.
                if (!ClickGuard.isFastClick()) {
                    activity.binding.shareTipsView.show();
                }
                return;
            }
            case 2: {
                BaseShareActivity activity = this.activity;
                activity.onShareClicked();
                return;
            }
            case 3: {
                AlbumPhotoShareActivity activity = this.activity;
                // The new state is the opposite of the save text's current selected state, so
                // repeated clicks alternate between all selected and none selected.
                activity.setAllSelected(!activity.binding.saveText.isSelected());
                return;
            }
            default: {
                Activity activity = this.activity;
                // Unlike kind 0, this branch starts the screen without checking whether the
                // activity is finishing.
                activity.startActivity(new Intent(activity, HistoryCodeActivity.class));
                return;
            }
        }
    }

    public ShareClickListener(AlbumPhotoShareActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
