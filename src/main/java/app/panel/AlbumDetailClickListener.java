/*
 * Handles clicks for several buttons of the album photo edit panel, one instance per button, with
 * the tab index fixed at construction choosing the action. Tab 0 asks for the camera permission
 * through the host activity's PermissionRequester, creating it on first use, and leaves the panel
 * open. Every other tab calls selectFunction with a fixed index, but only if the host activity is
 * not null, destroyed or finishing. It then slides the panel out either way.
 */
package app.panel;

import android.app.Activity;
import android.view.View;

import app.album.listener.AlbumDetailTask;
import app.callback3.SwitchRunnable;
import app.support.PermissionRequester;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

// 点击
public final class AlbumDetailClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 4 have their own cases, and any other value,
     * negatives included, falls to the default.
     */
    public final int tab;
    public final AlbumPhotoEditPanel owner;

    public AlbumDetailClickListener(AlbumPhotoEditPanel owner, int tab) {
        this.tab = tab;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.tab) {
            case 0:
                Activity activity = this.owner.activity;
                // If the activity is gone, this tab does nothing at all, unlike the other tabs,
                // which still slide the panel out.
                if (!(activity == null || activity.isDestroyed() || this.owner.activity.isFinishing())) {
                    AlbumDetailActivity albumDetailActivity = this.owner.activity;
                    final AlbumDetailTask albumDetailTask = new AlbumDetailTask(albumDetailActivity, 2);
                    // The requester is created lazily and stored on the activity, so repeated
                    // clicks reuse one instance.
                    if (albumDetailActivity.permissionRequester == null) {
                        albumDetailActivity.permissionRequester = new PermissionRequester();
                    }
                    // Two callbacks are handed over: a SwitchRunnable wrapping an AlbumDetailTask
                    // built with 2, and a separate AlbumDetailTask built with 3. The requester
                    // decides which one runs.
                    albumDetailActivity.permissionRequester.requestPermissions(albumDetailActivity, new SwitchRunnable(albumDetailTask, 8), new AlbumDetailTask(albumDetailActivity, 3), "android.permission.CAMERA");
                    return;
                }
                return;
            // Tabs 1 and 2 both select function 0, so they behave the same.
            case 1:
                Activity activity2 = this.owner.activity;
                if (!(activity2 == null || activity2.isDestroyed() || this.owner.activity.isFinishing())) {
                    this.owner.activity.selectFunction(0);
                }
                // slideOut runs even when the activity check fails, so the panel closes
                // regardless.
                this.owner.slideOut();
                return;
            case 2:
                AlbumPhotoEditPanel panel = this.owner;
                Activity activity3 = panel.activity;
                if (!(activity3 == null || activity3.isDestroyed() || this.owner.activity.isFinishing())) {
                    this.owner.activity.selectFunction(0);
                }
                panel.slideOut();
                return;
            case 3:
                AlbumPhotoEditPanel panel2 = this.owner;
                Activity activity4 = panel2.activity;
                if (!(activity4 == null || activity4.isDestroyed() || this.owner.activity.isFinishing())) {
                    this.owner.activity.selectFunction(1);
                }
                panel2.slideOut();
                return;
            case 4:
                AlbumPhotoEditPanel panel3 = this.owner;
                Activity activity5 = panel3.activity;
                if (!(activity5 == null || activity5.isDestroyed() || this.owner.activity.isFinishing())) {
                    this.owner.activity.selectFunction(3);
                }
                panel3.slideOut();
                return;
            // Any tab outside 0 to 4, such as 5 or -1, maps to function 4.
            default:
                AlbumPhotoEditPanel panel4 = this.owner;
                Activity activity6 = panel4.activity;
                if (!(activity6 == null || activity6.isDestroyed() || this.owner.activity.isFinishing())) {
                    this.owner.activity.selectFunction(4);
                }
                panel4.slideOut();
                return;
        }
    }
}
