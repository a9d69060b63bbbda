/*
 * Runs openSource for a stored PlayerSurfaceView and MediaMetadata later, possibly on another
 * thread. The kind field decides whether an existing player is released before the source is
 * opened.
 */
package app.video4;

import androidx.annotation.NonNull;

import app.media.metadata.MediaMetadata;

public final class SurfaceOpenTask implements Runnable {

    public final int kind;

    @NonNull
    public final PlayerSurfaceView owner;

    @NonNull
    public final MediaMetadata source;

    public SurfaceOpenTask(@NonNull PlayerSurfaceView owner, @NonNull MediaMetadata source, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void run() {
        PlayerSurfaceView view;
        MediaMetadata media;
        switch (this.kind) {
            case 0:
                // Release the current player first, then open the source from a kind 1 task.
                view = this.owner;
                media = this.source;
                if (view.player != null) {
                    // The kind 1 task becomes releasePlayer's callback, so opening happens only
                    // when that callback runs; with no player it happens inline.
                    view.releasePlayer(new SurfaceOpenTask(view, media, 1));
                    return;
                } else {
                    view.openSource(media);
                    return;
                }
            // Kind 1 and any other value skip the player check and open the source at once.
            default:
                this.owner.openSource(this.source);
                return;
        }
    }
}
