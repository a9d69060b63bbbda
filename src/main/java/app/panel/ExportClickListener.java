/*
 * Handles the export tap on a BodyCustomizeEditPane by hiding the pane first. When the pane has a
 * callback, the activity reached through its this$0 takes these steps in order: it clicks
 * multiBodyIv if selected and hides it, refreshes its edit views and panel, clears the body
 * selection, reselects EditStatus.selectedBody and updates the preview.
 */
package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;

public class ExportClickListener implements View.OnClickListener {
    public final BodyCustomizeEditPane pane;

    public ExportClickListener(BodyCustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onClick(View v) {
        pane.hide();
        BodyCustomizeEditPane.PanelCallback callback = pane.callback;
        if (callback != null) {
            VideoEditActivity.EditPanelCallbackImpl impl = (VideoEditActivity.EditPanelCallbackImpl) callback;
            if (impl.this$0.multiBodyIv.isSelected()) {
                // callOnClick runs the view's own click handling while it is still selected,
                // before it is made INVISIBLE.
                impl.this$0.multiBodyIv.callOnClick();
            }
            impl.this$0.multiBodyIv.setVisibility(View.INVISIBLE);
            impl.this$0.updateEditViews();
            VideoEditActivity.resetEditPanel(impl.this$0);
            impl.this$0.updateBodySelect(false, null);
            // The static index is read only after updateBodySelect(false, null), so it reflects
            // any change that call made.
            int selectedBody = EditStatus.selectedBody;
            VideoEditActivity activity = impl.this$0;
            // selectBody loads the body's saved params from the project (videoEnhance.bodyParams).
            activity.selectBody(selectedBody);
            activity.updatePreview();
        }
    }
}
