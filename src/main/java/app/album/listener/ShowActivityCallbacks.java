/*
 * Collects callbacks that all act on one album show activity. They store share-path results,
 * respond to proceed and cancel in the pre-process dialogs, and handle a success notice. Depending
 * on the choice they start server work, an ad, a download dialog or a main-thread task.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.billing.CreditManager;
import app.billing.VipManager;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.PreProcessTipsDialog;

import java.util.List;
import java.util.Objects;

public final class ShowActivityCallbacks implements ShareManager.PathsCallback, AlbumShowActivity.OnSuccessCallback, PreProcessTipsDialog.ProceedCallback, PreProcessDialog.ProgressDialogCallback {
    public final AlbumShowActivity activity;

    /**
     * The type argument is not kept.
     */
    public ShowActivityCallbacks(AlbumShowActivity albumShowActivity, int type) {
        this.activity = albumShowActivity;
    }

    @Override
    public void onResult(List list) {
        BaseShareActivity activity = this.activity;
        activity.sharePaths = list;
    }

    @Override
    public void onProceed() {
        AlbumShowActivity activity = this.activity;
        // Without a free use left the user has to watch an ad first
        if (activity.needPopAd()) {
            // On this branch no ad is shown. adShown is cleared, a non-VIP user spends one use via
            // consumeTimes, and the server task starts.
            activity.adShown = false;
            if (!VipManager.isVipNow()) {
                CreditManager.getInstance().consumeTimes();
            }
            activity.startServerTask();
            return;
        }
        activity.adShown = true;
        activity.startEnhanceAd();
    }

    @Override
    public void onCancel() {
        AlbumShowActivity activity = this.activity;
        // Both actions of the download dialog are AlbumShowTask instances on this activity, with
        // codes 10 and 11.
        activity.getServerDownloadDialog(new AlbumShowTask(activity, 10), new AlbumShowTask(activity, 11)).show();
    }

    @Override
    public void onSuccess() {
        AlbumShowActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The success work is handed to the main-thread helper as AlbumShowTask code 5 instead of
        // running inside this callback.
        HandlerUtil.runOnMainDelayed(new AlbumShowTask(activity, 5), 0L);
    }
}
