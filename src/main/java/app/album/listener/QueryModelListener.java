/*
 * Handles the buttons of the query-model dialog on the SL edit screen. The activity's loaded flag
 * decides whether OK only hides the dialog and whether dismissing runs initAfterFocus.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import java.util.Objects;

import app.dialog4.GuideDialog;
import app.util3.CommonUtils;

public class QueryModelListener implements QueryModelDialogView.ButtonCallback
{

    public final AlbumSLEditActivity activity;

    public QueryModelListener(AlbumSLEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        new GuideDialog(this.activity, 4).show();
    }

    @Override
    public void onDismiss()
    {
        // The flag is cleared before initAfterFocus, so repeated dismissals run it once until
        // loaded is set again.
        if (this.activity.loaded) {
            this.activity.loaded = false;
            this.activity.initAfterFocus();
        }

    }

    @Override
    public void onOkClicked(int index)
    {
        if (this.activity.loaded) {
            this.activity.queryModelDialog.hide();
        }
        else {
            // When not loaded, the next step depends on the face info and the project. With beauty
            // visible, a model project shows the AI-completed toast and any other project opens
            // customisation. With beauty hidden, enhancement is tried.
            QueryModelDialogView dialog = this.activity.queryModelDialog;
            dialog.hide();
            AlbumSLEditActivity current = this.activity;
            if (current.selfieFaceInfo.isBeautyVisible) {
                if (current.project.isModel) {
                    current.showAiCompletedToast();
                }
                else {
                    current.onCustomize();
                }
            }
            else {
                current.tryEnhance();
            }
        }

    }

    @Override
    public void onVipClicked()
    {
        AlbumSLEditActivity current = this.activity;
        Objects.requireNonNull(current);
        CommonUtils.startPurchaseActivity(current, "Guide");
    }
}
