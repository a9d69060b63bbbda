/*
 * Handles a dialog's dismissal in a way that depends on which constructor built the listener. Each
 * overload stores its argument as target together with a kind code from 0 to 6, and onDismiss
 * casts target back to that type. Kinds 0, 2 and 4 post that screen's follow-up task with action 3
 * to the UI thread. Kinds 1 and 3 mark the project's isNonComplianceEnsure, and kind 5 clears a
 * tip flag. Kind 6 reaches the default branch and acts on the privacy answer: it either continues
 * startup or ends the process.
 */
package app.callback3;

import android.content.DialogInterface;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.activity.ImageServerEditActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.album.ImageServerShareActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

import app.ads2.AdConfig;
import app.dialog2.PrivacyDialog;
import app.norvorix.support.FrameRateShareTask;
import app.init.AppInitializer;

public final class DismissListener implements DialogInterface.OnDismissListener {
    /**
     * Held as Object. The casts in onDismiss depend on kind matching the constructor that stored
     * it.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            default: {
                // Only kind 6 reaches here; its target is the privacy dialog from the last
                // constructor.
                final PrivacyDialog dialog = (PrivacyDialog) this.target;
                if (dialog.agreed) {
                    // With no callback, agreeing does nothing here. A callback that is present is
                    // cast to SplashListener, so it must be one.
                    if (dialog.callback != null) {
                        final PrivacyDialog.PrivacyDialogCallback callback = dialog.callback;
                        final SplashListener listener = (SplashListener)callback;
                        // The agreement is stored under SP_CN_IS_AGREE_USE_APP before any startup
                        // work runs.
                        SpUtil.putBoolean2("SP_CN_IS_AGREE_USE_APP", true);
                        final SplashActivity activity = listener.activity;
                        Objects.requireNonNull(activity);
                        // The ad type is read, defaulting to "1", before AppInitializer.initAfterAgreement
                        // runs.
                        AdConfig.personalAdsType = SpUtil.getString("PERSONAL_ADS_TYPE", "1");
                        AppInitializer.initAfterAgreement(BaseApplication.appContext);
                        // Splash work continues on the HandlerUtil thread pool as SplashTask
                        // action 0, after initAfterAgreement has returned.
                        final SplashTask splashTask = new SplashTask(activity, 0);
                        HandlerUtil.threadPool.submit(splashTask);
                    }
                }
                else {
                    // privacy terms declined: quit the app
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
                break;
            }
            case 5: {
                final RemovalPanelControl panel = (RemovalPanelControl) this.target;
                // Clears only the panel's tip flag; nothing else on the panel changes.
                if (panel.isTipShowing) {
                    panel.isTipShowing = false;
                }
                break;
            }
            case 4: {
                final FrameRateShareActivity activity2 = (FrameRateShareActivity) this.target;
                // Like kinds 0 and 2, the follow-up runs as action 3 of the screen's own task
                // class on the UI thread.
                activity2.runOnUiThread(new FrameRateShareTask(activity2, 3));
                break;
            }
            case 3: {
                final ImageServerShareActivity activity3 = (ImageServerShareActivity) this.target;
                // Kinds 1 and 3 set isNonComplianceEnsure on any dismissal, however the dialog was
                // closed.
                activity3.getProject().isNonComplianceEnsure = true;
                break;
            }
            case 2: {
                final MusicAlbumFinishActivity activity4 = (MusicAlbumFinishActivity) this.target;
                activity4.runOnUiThread(new MusicAlbumFinishTask(activity4, 3));
                break;
            }
            case 1: {
                final ImageServerEditActivity activity5 = (ImageServerEditActivity) this.target;
                activity5.getProject().isNonComplianceEnsure = true;
                break;
            }
            case 0: {
                final EhVideoShareActivity activity6 = (EhVideoShareActivity) this.target;
                activity6.runOnUiThread(new VideoShareRunnable(activity6, 3));
                break;
            }
        }
    }

    /**
     * Each constructor sets the kind: 0 for video share, 1 for server edit, 2 for music album
     * finish, 3 for server share, 4 for frame-rate share, 5 for the removal panel and 6 for the
     * privacy dialog.
     */
    public DismissListener(final EhVideoShareActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public DismissListener(final ImageServerEditActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DismissListener(final MusicAlbumFinishActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public DismissListener(final ImageServerShareActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public DismissListener(final FrameRateShareActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public DismissListener(final RemovalPanelControl target) {
        this.kind = 5;
        this.target = target;
    }

    public DismissListener(final PrivacyDialog target) {
        this.kind = 6;
        this.target = target;
    }
}
