package com.velnoza.enhancefox.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnoza.enhancefox.model.Project;

import app.callback3.DismissListener;
import app.dialog4.SaveLoadingDialog;
import app.support.ImageCensorHelper;

/**
 * Base of the edit screens whose photo goes to the server, which may flag the photo or its result
 * as non-compliant; the flag is shown in a dialog with the photo.
 */
public class ImageServerEditActivity extends BaseEditActivity {

    public SaveLoadingDialog loadingDialog;

    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }
        return loadingDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The project being edited; the screens that hold one return it.
     */
    public Project getProject() {
        return null;
    }

    public Dialog getNonComplianceDialog(Bitmap bitmap) {
        return createResultDialog(false, bitmap);
    }

    public Dialog getResultDialogForServer(Bitmap bitmap) {
        return createResultDialog(true, bitmap);
    }

    /**
     * A dialog showing the bitmap (the result when result is true, else the photo); dismissing it
     * marks the project's non-compliance as seen.
     */
    public Dialog createResultDialog(boolean result, Bitmap bitmap) {
        Dialog dialog = new Dialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        dialog.setContentView(imageView);
        dialog.setOnDismissListener(new DismissListener(this));
        return dialog;
    }

    /**
     * Has the photo (isResult false) or the result (true) checked before it goes on; the three
     * actions run for a compliant image, a non-compliant one, and a check that could not be made.
     */
    public void checkResultCensor(String tag, Bitmap bitmap, boolean isResult, Runnable onPass,
                                  Runnable onBlock, Runnable onError) {
        ImageCensorHelper.loadCensored(tag, getProject(), isResult, bitmap, onPass, onBlock, onError);
    }
}
