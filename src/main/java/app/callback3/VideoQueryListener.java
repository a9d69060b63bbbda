/*
 * Holds the enhance video activity as the video model query dialog's OK callback; the class
 * declares no methods of its own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public class VideoQueryListener implements QueryModelVideoDialogView.OkCallback {
    public final EnhanceVideoActivity activity;

    public VideoQueryListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }
}
