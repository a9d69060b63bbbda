/*
 * Connects an import dialog to a composite-edit screen: confirming runs the callback passed in,
 * and choosing to import a photo opens the purchase screen from the activity with a source label.
 */
package app.callback3;

import app.billing.ImportDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

import java.util.Objects;

public class CompositeEditCallback implements ImportDialog.Listener {
    public final CompositeEditActivity activity;
    public final Runnable callback;

    public CompositeEditCallback(CompositeEditActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        this.callback.run();
    }

    @Override
    public void onImportPhoto() {
        // A null activity throws NullPointerException here, so the purchase screen is never
        // started with a null context.
        Objects.requireNonNull(this.activity);
        CompositeEditActivity compositeEditActivity = this.activity;
        Objects.requireNonNull(compositeEditActivity);
        CommonUtils.startPurchaseActivity(compositeEditActivity, "导入照片");
    }
}
