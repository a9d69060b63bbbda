/*
 * A click handler for a TemplateVideoView's controls: kind 0 toggles play and pause, and any other
 * kind toggles mute. Each branch flips the button's selected state and applies the matching change
 * to videoView. The play branch also keeps the view's paused flag in step, which ProgressTimerTask
 * checks before posting ticks.
 */
package app.video4;

import android.view.View;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public final class TemplateControlClickListener implements View.OnClickListener {

    public final int kind;

    @NonNull
    public final TemplateVideoView view;

    public TemplateControlClickListener(@NonNull TemplateVideoView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        TemplateVideoView view2;
        switch (this.kind) {
            case 0:
                view2 = this.view;
                // A selected play button means paused, so a click deselects it, starts playback
                // and clears paused.
                if (view2.btnPlay.isSelected()) {
                    view2.btnPlay.setSelected(false);
                    view2.videoView.start();
                    view2.paused = false;
                    return;
                }
                view2.btnPlay.setSelected(true);
                view2.videoView.pause();
                view2.paused = true;
                return;
            default:
                view2 = this.view;
                // A selected mute button means muted; a click toggles both the button and the
                // sound together.
                if (view2.btnMute.isSelected()) {
                    view2.btnMute.setSelected(false);
                    view2.videoView.setMuted(false);
                    return;
                }
                view2.btnMute.setSelected(true);
                view2.videoView.setMuted(true);
                return;
        }
    }

}
