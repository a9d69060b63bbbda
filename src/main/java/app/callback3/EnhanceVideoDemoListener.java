package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

/**
 * Declares no methods, so every method of OkCallback must have a default body.
 */
public class EnhanceVideoDemoListener implements QueryModelVideoDemoDialogView.OkCallback {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoDemoListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }
}
