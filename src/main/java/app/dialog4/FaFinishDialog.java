package app.dialog4;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.callback4.ResultCallback;

/**
 * Plays the first of the album face animation's results over the whole screen. The mute icon shows
 * only when the animation has music; each tap flips muted on the icon and the player and hands the
 * new value to listener.
 */
public class FaFinishDialog extends FullVideoDialog {
    public final List<String> images;
    public final boolean hasMusic;
    public ResultCallback listener;

    public FaFinishDialog(Context context, List<String> images, boolean hasMusic, boolean muted) {
        super(context, images == null || images.isEmpty() ? null : images.get(0));
        this.images = images;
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
            if (listener != null) {
                listener.onResult(muted);
            }
        });
    }
}
