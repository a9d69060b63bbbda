/*
 * On each timer tick, posts empty message 0 to the TemplateVideoView's handler unless the view is
 * paused, moving that work onto the handler's thread.
 */
package app.video4;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {

    @NonNull
    public final TemplateVideoView view;

    public ProgressTimerTask(@NonNull TemplateVideoView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        if (!this.view.paused) {
            this.view.handler.sendEmptyMessage(0);
        }
    }

}
