package app.dialog4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

import app.callback4.ResultCallback;

/**
 * Plays a video over the whole screen, starting from the mute and play state of the view that
 * opened it. Mute changes go to onSaveClick and play/pause changes to onShareClick, so the
 * opening screen can take them over when this closes.
 */
public class VideoShareDialog extends Dialog {
    public final String videoPath;
    public final boolean fullScreen;
    public final boolean muted;
    public final boolean playing;
    public ResultCallback<Boolean> onSaveClick;
    public ResultCallback<Boolean> onShareClick;
    public SimpleVideoView videoView;

    public VideoShareDialog(Context context, String videoPath, boolean fullScreen, boolean muted, boolean playing) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.videoPath = videoPath;
        this.fullScreen = fullScreen;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new SimpleVideoView(getContext(), null);
        setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The full-screen button is only offered by a view that is not full screen already.
        videoView.setNeedFullScreen(!fullScreen);
        videoView.setVideoPath(videoPath);
        videoView.setMuteState(muted);
        videoView.setOnMuteChangedCallback(result -> {
            if (onSaveClick != null) {
                onSaveClick.onResult(result);
            }
        });
        videoView.setOnPlayChangedCallback(result -> {
            if (onShareClick != null) {
                onShareClick.onResult(result);
            }
        });
        if (playing) {
            videoView.play();
        }
    }
}
