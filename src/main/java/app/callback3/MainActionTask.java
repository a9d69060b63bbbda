/*
 * Performs main-screen actions chosen by kind, using the int passed as mode. Kind 0 handles a
 * feature tile tap: it sends a per-feature analytics event and clears GlobalFlags.isDebug. It then
 * either opens the album picker with the mode or, for mode 5, goes through the model progress
 * dialog. Kind 1 shows an unread count badge, and any other kind opens the video album picker with
 * the mode.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.dialog4.ModelProgressDialog;
import app.task3.GlobalFlags;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

public final class MainActionTask implements Runnable {
    private final MainActivity activity;
    private final int mode;
    private final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                int mode = this.mode;
                Objects.requireNonNull(activity);
                // Modes 0 to 5 each have their own event name; any other mode sends no event but
                // still continues to the steps below.
                if (mode == 1) {
                    Analytics.sendEvent("主页_C版_黑白上色_点击", "2.4");
                } else if (mode == 0) {
                    Analytics.sendEvent("主页_C版_图片增强_点击", "2.4");
                } else if (mode == 2) {
                    Analytics.sendEvent("主页_C版_背景虚化_点击", "2.4");
                } else if (mode == 3) {
                    Analytics.sendEvent("主页_C版_杂物擦除_点击", "2.4");
                } else if (mode == 4) {
                    Analytics.sendEvent("主页_C版_人脸增强_点击", "2.4");
                } else if (mode == 5) {
                    Analytics.sendEvent("主页_C版_FA_点击", "2.4");
                }
                GlobalFlags.isDebug = false;
                // Mode 5 never opens the album; it takes the model check and progress dialog path
                // instead.
                if (mode == 5) {
                    if (!BaseApplication.assetPackLoaded) {
                        com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
                    }
                    activity.modelsChecked = true;
                    // The first branch is taken when no progress dialog has been created yet and
                    // the stored ModelIsDownloading flag is false. Otherwise the dialog is created
                    // on first use and then shown.
                    if (activity.modelProgressDialog == null && !SpUtil.getBoolean2("ModelIsDownloading", false)) {
                        if (!activity.modelsChecked) {
                            activity.showModelDownloadDialog();
                        } else {
                            activity.refreshServerState();
                        }
                    } else {
                        if (activity.modelProgressDialog == null) {
                            activity.modelProgressDialog = new ModelProgressDialog(activity);
                        }
                        if (!activity.modelsChecked) {
                            activity.checkAndDownloadModels();
                        }
                        activity.modelProgressDialog.show();
                    }
                } else {
                    Intent intent = new Intent(activity, AlbumActivity.class);
                    intent.putExtra("mode", mode);
                    activity.startActivity(intent);
                }
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                // For kind 1 the mode field carries the unread message count, not a feature mode.
                int unReadCount = this.mode;
                // A finishing or destroyed activity is left untouched.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Zero or a negative count hides the badge but keeps its space, as INVISIBLE does;
                // a count of 3, for example, shows the text "3".
                if (unReadCount <= 0) {
                    activity.unreadTV.setVisibility(View.INVISIBLE);
                } else {
                    activity.unreadTV.setVisibility(View.VISIBLE);
                    activity.unreadTV.setText(String.valueOf(unReadCount));
                }
                return;
            }
            default: {
                Activity activity = this.activity;
                int mode = this.mode;
                Objects.requireNonNull(activity);
                GlobalFlags.isDebug = false;
                Intent intent = new Intent(activity, AlbumVideoActivity.class);
                intent.putExtra("mode", mode);
                activity.startActivity(intent);
            }
        }
    }

    public MainActionTask(MainActivity activity, int mode, int kind) {
        this.kind = kind;
        // Both branches store the same values, so every kind is built the same way.
        switch (kind) {
            default: {
                this.activity = activity;
                this.mode = mode;
                break;
            }
            case 1: {
                this.activity = activity;
                this.mode = mode;
                break;
            }
        }
    }
}
