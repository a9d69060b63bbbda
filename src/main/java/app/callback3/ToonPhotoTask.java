/*
 * Four small steps on a toon photo screen, each reached through a ToonPhotoDialogListener's
 * activity. Kind 0 posts a new kind-3 task, kind 1 shows the process dialog and creates it on
 * first use, kind 2 shows the held thumbnail as the result while processing is still on, and kind
 * 3 or any other value stops processing and shows a cancelled toast.
 */
package app.callback3;

import android.widget.Toast;

import app.enhance.dialog.ProcessDialogV3;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

public final class ToonPhotoTask implements Runnable {
    public final int kind;
    public final ToonPhotoDialogListener listener;

    public ToonPhotoTask(ToonPhotoDialogListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ToonPhotoDialogListener toonPhotoDialogListener = listener;
                Objects.requireNonNull(toonPhotoDialogListener);
                // Posting with a delay of 0 makes the cancel steps run on a later handler turn and
                // not inside the current call.
                HandlerUtil.postDelayed(new ToonPhotoTask(toonPhotoDialogListener, 3), 0L);
                return;
            case 1:
                ToonPhotoActivity toonPhotoActivity = listener.activity;
                // The dialog is created once and then reused; its listener is a new
                // ToonPhotoDialogListener for the same activity.
                if (toonPhotoActivity.processDialog == null) {
                    toonPhotoActivity.processDialog = new ProcessDialogV3(toonPhotoActivity, new ToonPhotoDialogListener(toonPhotoActivity));
                }
                toonPhotoActivity.processDialog.show();
                return;
            case 2:
                ToonPhotoDialogListener toonPhotoDialogListener2 = listener;
                // This does nothing once the activity is finishing or destroyed, or once
                // processing has been turned off, so a late task does not overwrite a cancelled or
                // closed screen.
                if (!(toonPhotoDialogListener2.activity.isFinishing() || toonPhotoDialogListener2.activity.isDestroyed() || !toonPhotoDialogListener2.activity.processing)) {
                    // The thumbnail from the shared holder stands in as the result, and
                    // refreshResult then shows it.
                    toonPhotoDialogListener2.activity.resultBitmap = ProjectBitmapHolder.getInstance().thumbBitmap;
                    toonPhotoDialogListener2.activity.refreshResult();
                    return;
                }
                return;
            default:
                ToonPhotoDialogListener toonPhotoDialogListener3 = listener;
                // The field is cleared before setProcessing is called, so any kind-2 task that
                // runs afterwards sees processing as false and skips.
                toonPhotoDialogListener3.activity.processing = false;
                toonPhotoDialogListener3.activity.setProcessing(false);
                ToastUtil.showToast(toonPhotoDialogListener3.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                return;
        }
    }
}
