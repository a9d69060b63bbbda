/*
 * A dialog button listener that, for any button, calls the owning video view's completionListener,
 * if one is set, with that view's media player. kind records which constructor was used: 0 for a
 * MutableVideoView error listener and 1 for a MutedVideoView one. onClick uses kind to cast owner
 * back to the right type.
 */
package app.video4;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class MediaCompletionListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object owner;

    public MediaCompletionListener(MutableVideoView.ErrorListener owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public MediaCompletionListener(MutedVideoView.ErrorListener owner) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface di, int whichButton) {
        MediaPlayer.OnCompletionListener completionListener;
        MediaPlayer mediaPlayer;
        // Only the two constructors set kind, so it is 0 or 1; every value other than 0 takes the
        // muted branch.
        switch (this.kind) {
            case 0:
                MutableVideoView.ErrorListener mutableOwner = (MutableVideoView.ErrorListener) this.owner;
                completionListener = mutableOwner.outer.completionListener;
                if (completionListener != null) {
                    mediaPlayer = mutableOwner.outer.mediaPlayer;
                    completionListener.onCompletion(mediaPlayer);
                }
                break;
            default:
                MutedVideoView.ErrorListener mutedOwner = (MutedVideoView.ErrorListener) this.owner;
                completionListener = mutedOwner.outer.completionListener;
                if (completionListener != null) {
                    mediaPlayer = mutedOwner.outer.mediaPlayer;
                    completionListener.onCompletion(mediaPlayer);
                }
                break;
        }
    }

}
