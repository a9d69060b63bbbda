/*
 * Retries the share on the activity when the dialog's start action fires; cancel leaves the
 * activity untouched.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;

import app.callback4.Cancelable;

public class ShareDialogListener implements Cancelable
{
    public final BaseShareActivity activity;

    public ShareDialogListener(BaseShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        activity.retryShare();
    }

    @Override
    public void cancel() {
    }
}
