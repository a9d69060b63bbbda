package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

/**
 * The reset button of the face customize panel: the params the panel opened with (the backup the
 * activity keeps when it shows the panel) are applied again and the rows show them.
 */
public class ApplyClickListener implements View.OnClickListener {
    public final CustomizeEditPane pane;

    public ApplyClickListener(CustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onClick(View v) {
        CustomizeEditPane.EditListener listener = pane.listener;
        if (listener != null) {
            // The listener must be the activity's CustomizeCallback, as in changeParam.
            VideoEditActivity activity = ((VideoEditActivity.CustomizeCallback) listener).activity;
            if (activity.beautyParamBackup != null) {
                activity.beautyParam.set(activity.beautyParamBackup);
                pane.params = activity.beautyParam;
                activity.onBeautyParamChanged();
            }
        }
        pane.refreshValues();
    }
}
