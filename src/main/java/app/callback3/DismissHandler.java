/*
 * Four preset instances differ only in kind, and onPrepared makes the same playToEnd(0L) call for
 * every kind, so kind changes no playback behavior. accept ignores kind and needs its argument to
 * be a BaseDialogFragment.OnDismissListener, or the cast throws ClassCastException.
 */
package app.callback3;

import function.ResultCallback;
import app.video4.PlayerSurfaceView;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.view.dialog.dialogfragment.BaseDialogFragment;
import export.ExportPipeline;

// Shared stateless callbacks: seeks a prepared pipeline back to the start, and
// forwards accept() to a dialog fragment's dismiss listener.
public final class DismissHandler implements PlayerSurfaceView.OnPreparedListener, ResultCallback {
    public static final DismissHandler PURCHASE_PRO = new DismissHandler(0);
    public static final DismissHandler ONE_MORE_PANEL = new DismissHandler(1);
    public static final DismissHandler CONTRAST_VIDEO = new DismissHandler(2);
    /**
     * MAIN_HOME uses kind 4, which has no case and takes the default branch. No preset uses kind
     * 3.
     */
    public static final DismissHandler MAIN_HOME = new DismissHandler(4);
    public final int kind;

    @Override
    public void onPrepared(ExportPipeline iPlayPipeline) {
        switch (kind) {
            case 0: {
                int i = PurchaseProActivity.DEFAULT_VALUE;
                iPlayPipeline.playToEnd(0L);
                return;
            }
            case 1: {
                iPlayPipeline.playToEnd(0L);
                return;
            }
            case 2: {
                iPlayPipeline.playToEnd(0L);
                return;
            }
            default: {
                iPlayPipeline.playToEnd(0L);
                return;
            }
        }
    }

    /**
     * The constructor is public, so other kinds can be created. Any value other than 0, 1 or 2
     * reaches the default branch.
     */
    public DismissHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object listener) {
        ((BaseDialogFragment.OnDismissListener) listener).onDismiss();
    }
}
