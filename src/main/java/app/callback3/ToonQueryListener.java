package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import app.billing.Analytics;
import app.dialog4.GuideDialog;

/**
 * Routes QueryModelDialogView button events to ToonPhotoActivity: VIP switches mode, OK releases
 * the renderer, logs and opens the editor, cancel shows a guide dialog, and dismiss only logs.
 */
public class ToonQueryListener implements QueryModelDialogView.ButtonCallback {
    public final ToonPhotoActivity activity;

    public ToonQueryListener(final ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipClicked() {
        activity.setMode(1);
    }

    @Override
    public void onOkClicked(final int type) {
        // The renderer is released before the editor opens; the type argument is not read.
        activity.renderer.release();
        Analytics.log("漫画滤镜_编辑页_问号_start", "4.1");
        activity.openEditor();
    }

    @Override
    public void onCancel() {
        new GuideDialog(activity, 11).show();
    }

    @Override
    public void onDismiss() {
        Analytics.log("漫画滤镜_编辑页_问号_关闭", "4.1");
    }
}
