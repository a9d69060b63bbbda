package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

/**
 * The close button of the face customize panel: the panel slides away with its values kept, the
 * multi-face selection is turned off and the edit layout drops back.
 */
public class MultiFaceClickListener implements View.OnClickListener {
    public final CustomizeEditPane pane;

    public MultiFaceClickListener(CustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onClick(View v) {
        pane.hidePanel();
        CustomizeEditPane.EditListener listener = pane.listener;
        if (listener != null) {
            // The listener must be the activity's CustomizeCallback, as in changeParam.
            VideoEditActivity activity = ((VideoEditActivity.CustomizeCallback) listener).activity;
            // A selected multiFaceIv is clicked off before it is hidden, so it is never left
            // selected while invisible.
            if (activity.multiFaceIv.isSelected()) {
                activity.multiFaceIv.callOnClick();
            }
            activity.multiFaceIv.setVisibility(View.INVISIBLE);
            activity.updateEditViews();
            VideoEditActivity.resetEditPanel(activity);
        }
    }
}
