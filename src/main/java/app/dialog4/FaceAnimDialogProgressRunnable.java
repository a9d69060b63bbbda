package app.dialog4;

import android.view.View;

/**
 * The second constructor value is a percentage for kind 0 and an adapter position for any other
 * kind, as in AlbumFaChooseProgressRunnable. UI is touched only while the dialog is showing.
 */
public final class FaceAnimDialogProgressRunnable implements Runnable {
    public final int kind;
    public final ChooseAnimDialog dialog;
    public final int value;

    public FaceAnimDialogProgressRunnable(ChooseAnimDialog dialog, int value, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public void run() {
        if (!dialog.isShowing()) {
            return;
        }
        if (kind == 0) {
            dialog.binding.tvProgress.setText(value + "%");
            return;
        }
        dialog.adapter.notifyItemChanged(value, 2);
        dialog.binding.progressView.setVisibility(View.VISIBLE);
        dialog.binding.tvProgress.setVisibility(View.VISIBLE);
    }
}
