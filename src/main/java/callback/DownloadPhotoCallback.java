package callback;

import com.velnoza.enhancefox.activity.BaseActivity;

import app.dialog4.SimpleConfirmDialog;

/**
 * The download photo dialog's listener: closing it asks whether to cancel the download (the
 * cancel download dialog, whose "no" shows the download dialog again).
 */
public class DownloadPhotoCallback implements SimpleConfirmDialog.ConfirmListener {
    public final BaseActivity activity;

    public DownloadPhotoCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        BaseActivity.getDownloadPhotoDialog(activity).dismiss();
    }

    @Override
    public void onCancel() {
        BaseActivity.getDownloadPhotoDialog(activity).dismiss();
        BaseActivity.getCancelDownloadDialog(activity).show();
    }
}
