/*
 * Builds its views in code: a black frame with the video filling it and a mute column pinned to
 * the top right. setupContent applies the starting muted state to both the icon and the player
 * before loading the video. It then starts playback only when playing is true, so a paused source
 * stays paused here. muted is the one state the switch flips and both callbacks read:
 * positiveCallback fires on every tap and negativeCallback on dismiss.
 */
package app.dialog4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

import app.callback4.ResultCallback;

/**
 * Plays a music album's video over the whole screen, with a mute switch, starting from the mute
 * and play state of the finish page's video view. Each switch hands the new muted state to
 * positiveCallback; closing hands the final state to negativeCallback.
 */
public class MusicPreviewDialog extends BaseDialog<MusicPreviewDialog> {
    public final String videoPath;
    public final boolean fullScreen;
    public final boolean playing;
    /**
     * Not final: each tap of the switch flips it, and dismiss reports its last value.
     */
    public boolean muted;
    public ResultCallback positiveCallback;
    public ResultCallback negativeCallback;
    public ImageView ivMute;
    public MutableVideoView videoView;

    public MusicPreviewDialog(Context context, String videoPath, boolean fullScreen, boolean muted, boolean playing) {
        super(context);
        this.videoPath = videoPath;
        this.fullScreen = fullScreen;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    public View createContentView() {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoView = new MutableVideoView(context);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The mute switch with its word under it; selected (muted) it shows in the other colour.
        LinearLayout mute = new LinearLayout(context);
        mute.setOrientation(LinearLayout.VERTICAL);
        ivMute = new ImageView(context);
        ivMute.setImageResource(R.drawable.icon_button_placeholder);
        ivMute.setContentDescription(context.getString(R.string.label_mute));
        // 12dp converted to pixels and truncated; at density 2.75 this is 33, and at 1.5 it is 18.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // No bottom padding, so the label sits directly under the icon.
        ivMute.setPadding(pad, pad, pad, 0);
        mute.addView(ivMute);
        TextView word = new TextView(context);
        word.setText(R.string.label_mute);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        mute.addView(word);
        mute.setPadding(0, 0, pad, 0);
        root.addView(mute, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setupContent() {
        // Applied before the video is loaded, so the player is already muted or unmuted when
        // playback begins.
        ivMute.setSelected(muted);
        videoView.setMuted(muted);
        videoView.setVideoPath(videoPath);
        if (playing) {
            videoView.start();
        }
        ivMute.setOnClickListener(v -> {
            muted = !muted;
            ivMute.setSelected(muted);
            videoView.setMuted(muted);
            if (positiveCallback != null) {
                positiveCallback.onResult(muted);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dismiss() {
        // The dialog closes first, then negativeCallback gets muted as it stands. This runs on
        // every call to dismiss.
        super.dismiss();
        if (negativeCallback != null) {
            negativeCallback.onResult(muted);
        }
    }
}
