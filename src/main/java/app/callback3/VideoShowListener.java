/*
 * Dialog show listener for EnhanceVideoActivity that, as soon as the dialog it is set on appears,
 * dismisses the loading dialog returned by EnhanceVideoActivity.getLoadingDialog.
 */
package app.callback3;

import android.content.DialogInterface;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class VideoShowListener implements DialogInterface.OnShowListener {
    public final EnhanceVideoActivity activity;

    @Override
    public final void onShow(final DialogInterface dialog) {
        EnhanceVideoActivity activity = this.activity;
        EnhanceVideoActivity.getLoadingDialog(activity).dismiss();
    }

    public VideoShowListener(final EnhanceVideoActivity baseActivity) {
        activity = baseActivity;
    }
}
