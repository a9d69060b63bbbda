/*
 * Handles the album screen's clicks, with the action fixed by actionId when the listener is built:
 * 0 goes back, 1 requests camera permission and logs a camera event for the screen's mode, 2 shows
 * the current mode's tips view and logs that tap, and any other value fires the folder label's
 * click. Each branch reads the activity's current mode at click time, so a mode change after
 * construction is picked up.
 */
package app.callback3;

import android.Manifest;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumActivity;

import app.billing.Analytics;
import app.support.PermissionRequester;

public final class AlbumClickListener implements View.OnClickListener {
    public final int actionId;
    public final AlbumActivity activity;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                AlbumActivity activity = this.activity;
                activity.onBackPressed();
            }
            return;
            case 1: {
                AlbumActivity activity = this.activity;
                // The requester is created only on the first camera tap and kept on the activity,
                // so later taps reuse the same instance.
                if (activity.permissionRequester == null) {
                    activity.permissionRequester = new PermissionRequester();
                }
                // The two AlbumRunnable objects, with codes 16 and 17, are handed to the requester
                // together with the camera permission.
                activity.permissionRequester.requestPermissions(activity,
                        new AlbumRunnable(activity, 16),
                        new AlbumRunnable(activity, 17),
                        Manifest.permission.CAMERA);
                // Modes 0 to 6 each log exactly one camera event; any other mode still requests
                // permission but logs nothing.
                int mode = activity.mode;
                if (mode == 1) {
                    Analytics.logEvent("黑白上色_相机",
                            "1.7");
                } else if (mode == 2) {
                    Analytics.logEvent("导入页_背景虚化_相机",
                            "1.9");
                } else if (mode == 0) {
                    Analytics.logEvent("导入页_图片增强_相机",
                            "1.0");
                } else if (mode == 3) {
                    Analytics.logEvent("导入页_杂物擦除_相机",
                            "2.0");
                } else if (mode == 4) {
                    Analytics.logEvent("人像美颜_相机",
                            "2.8");
                } else if (mode == 5) {
                    Analytics.logEvent("FA导入页_相机",
                            "2.7");
                } else if (mode == 6) {
                    Analytics.logEvent("照片调整_相机",
                            "2.9");
                }
            }
            return;
            case 2: {
                AlbumActivity activity = this.activity;
                int mode = activity.mode;
                // Only modes 0, 1, 3, 4 and 5 have a tips view here, so a tap in mode 2, mode 6 or
                // any other mode does nothing.
                if (mode == 0) {
                    activity.getEnhanceView().show();
                    Analytics.logEvent("图片增强_点击Tips问号",
                            "1.2");
                } else if (mode == 1) {
                    activity.getColorizeView().show();
                    Analytics.logEvent("黑白上色_点击Tips问号",
                            "1.7");
                } else if (mode == 3) {
                    activity.getRetouchView().show();
                    Analytics.logEvent("导入页_杂物擦除_点击Tips问号",
                            "2.0");
                } else if (mode == 4) {
                    activity.getSelfieView().show();
                    Analytics.logEvent("人像美颜_点击Tips问号",
                            "2.8");
                } else if (mode == 5) {
                    activity.getFaceAnimView().show();
                    Analytics.logEvent("FA导入页_点击Tips问号",
                            "2.7");
                }
            }
            return;
            // Any actionId other than 0, 1 or 2, such as 3 or -1, reaches this branch and reuses
            // the folder label's own click handling.
            default: {
                this.activity.tvFolder.callOnClick();
            }
            return;
        }
    }

    public AlbumClickListener(AlbumActivity activity, final int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}
