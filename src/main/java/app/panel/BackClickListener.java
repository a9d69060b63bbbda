/*
 * Handles the back tap on a BodyCustomizeEditPane. When the pane has a callback, its this$0
 * releases the body module, refreshes the player frame and finishes editing. The pane's views are
 * refreshed whether or not a callback is set.
 */
package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public class BackClickListener implements View.OnClickListener {
    public final BodyCustomizeEditPane pane;

    public BackClickListener(BodyCustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onClick(View v) {
        BodyCustomizeEditPane.PanelCallback callback = pane.callback;
        if (callback != null) {
            // The cast throws ClassCastException for any other PanelCallback implementation.
            VideoEditActivity.EditPanelCallbackImpl impl = (VideoEditActivity.EditPanelCallbackImpl) callback;
            // Releases the body edit module and refreshes the player before finishEdit.
            impl.this$0.bodyModule.onRelease();
            impl.this$0.getPlayer().refreshFrame(false);
            impl.this$0.finishEdit();
        }
        pane.refreshViews();
    }
}
