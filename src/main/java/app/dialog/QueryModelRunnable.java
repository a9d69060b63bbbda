/*
 * Runs one of two deferred steps on a QueryModelDialogView, chosen by type: 0 hides the dialog,
 * and any other value sets the card's height from its width.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public final class QueryModelRunnable implements Runnable {
    public final int type;
    public final QueryModelDialogView dialog;

    public QueryModelRunnable(QueryModelDialogView queryModelDialogView, int type) {
        this.type = type;
        this.dialog = queryModelDialogView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                QueryModelDialogView queryModelDialogView = this.dialog;
                // A non-Activity context gives null, and then, as with a finishing or destroyed
                // Activity, the view is left as it is.
                Activity activity = queryModelDialogView.getContext() instanceof Activity ? (Activity)queryModelDialogView.getContext() : null;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    queryModelDialogView.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                QueryModelDialogView queryModelDialogView = this.dialog;
                View cardView = queryModelDialogView.cardView;
                if (cardView != null) {
                    // Keeps the card at a fixed aspect ratio.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                    // Width is pinned to the current laid-out width, replacing any MATCH_PARENT or
                    // WRAP_CONTENT value.
                    layoutParams.width = queryModelDialogView.cardView.getWidth();
                    // Example: an 835 px wide card gets a height of 835 / 0.835 = 1000 px; the
                    // cast truncates, and a width of 0, as before the first layout, gives a height
                    // of 0.
                    layoutParams.height = (int) (queryModelDialogView.cardView.getWidth() / 0.835F);
                    queryModelDialogView.cardView.setLayoutParams(layoutParams);
                    queryModelDialogView.cardView.requestLayout();
                }
                return;
            }
        }
    }
}
