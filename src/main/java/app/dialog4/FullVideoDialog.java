package app.dialog4;

import android.content.Context;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Plays one video over the whole screen; a tap closes it. The finish screens release the player
 * when it is dismissed (FinishDismissListener), through binding.videoView.
 */
public class FullVideoDialog extends BaseDialog<FullVideoDialog> {
    public final String videoPath;
    public Binding binding;
    /** Shared by the mute icon's selected state and the player's volume (TaskRunnable kind 2). */
    public boolean muted;

    public FullVideoDialog(Context context, String videoPath) {
        super(context);
        this.videoPath = videoPath;
        widthRatio = 1.0f;
    }

    /** The dialog's views: a frame holding the video, its mute icon and its seek bar. */
    public static final class Binding {
        public final FrameLayout rootView;
        public final MutableVideoView videoView;
        public final ImageView ivMute;
        public final PlayerSeekBar seekBar;

        public Binding(FrameLayout rootView, MutableVideoView videoView, ImageView ivMute, PlayerSeekBar seekBar) {
            this.rootView = rootView;
            this.videoView = videoView;
            this.ivMute = ivMute;
            this.seekBar = seekBar;
        }
    }

    @Override
    public View createContentView() {
        FrameLayout root = new FrameLayout(context);
        MutableVideoView videoView = new MutableVideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView ivMute = new ImageView(context);
        root.addView(ivMute, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        PlayerSeekBar seekBar = new PlayerSeekBar(context);
        root.addView(seekBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        binding = new Binding(root, videoView, ivMute, seekBar);
        return root;
    }

    @Override
    public void setupContent() {
        binding.videoView.setOnClickListener(v -> dismiss());
        if (videoPath != null) {
            binding.videoView.setVideoPath(videoPath);
            binding.videoView.start();
        }
    }
}
