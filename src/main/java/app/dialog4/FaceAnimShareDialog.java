package app.dialog4;

import android.content.Context;
import android.view.View;

import app.callback4.ResultCallback;

/**
 * Plays the face animation result over the whole screen. The mute icon shows only when the
 * animation has music; each tap flips muted on the icon and the player and hands the new value to
 * callback.
 */
public class FaceAnimShareDialog extends FullVideoDialog {
    public final boolean hasMusic;
    public ResultCallback callback;

    public FaceAnimShareDialog(Context context, String videoPath, boolean hasMusic, boolean muted) {
        super(context, videoPath);
        this.hasMusic = hasMusic;
        this.muted = muted;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        binding.ivMute.setVisibility(hasMusic ? View.VISIBLE : View.GONE);
        binding.ivMute.setSelected(muted);
        binding.videoView.setMuted(muted);
        binding.ivMute.setOnClickListener(v -> {
            muted = !muted;
            binding.ivMute.setSelected(muted);
            binding.videoView.setMuted(muted);
            if (callback != null) {
                callback.onResult(muted);
            }
        });
    }
}
