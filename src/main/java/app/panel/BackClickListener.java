package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public class BackClickListener implements View.OnClickListener {
    public final CustomizeEditPane2 pane;

    public BackClickListener(CustomizeEditPane2 pane) {
        this.pane = pane;
    }

    @Override
    public void onClick(View v) {
        CustomizeEditPane2.PanelCallback callback = pane.callback;
        if (callback != null) {
            // The callback must be a VideoEditActivity.EditPanelCallbackImpl or the cast throws.
            VideoEditActivity.EditPanelCallbackImpl impl = (VideoEditActivity.EditPanelCallbackImpl) callback;
            // Releases the body edit module and refreshes the player before finishEdit.
            impl.this$0.bodyModule.onRelease();
            impl.this$0.getPlayer().refreshFrame(false);
            impl.this$0.finishEdit();
        }
        // Runs even when no callback is set.
        pane.refreshViews();
    }
}
