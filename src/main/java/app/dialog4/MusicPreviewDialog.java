package app.dialog4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.callback4.ResultCallback;

/**
 * Preview of a music album over the finish page, with a mute switch. Each switch hands the new
 * muted state to positiveCallback; closing hands the final state to negativeCallback. musicAlbum,
 * fullScreen and playing are the album and the page's state when the preview was opened.
 */
public class MusicPreviewDialog extends BaseDialog<MusicPreviewDialog> {
    public final Object musicAlbum;
    public final boolean fullScreen;
    public final boolean playing;
    public boolean muted;
    public ResultCallback positiveCallback;
    public ResultCallback negativeCallback;
    public ImageView ivMute;

    public MusicPreviewDialog(Context context, Object musicAlbum, boolean fullScreen, boolean muted, boolean playing) {
        super(context);
        this.musicAlbum = musicAlbum;
        this.fullScreen = fullScreen;
        this.muted = muted;
        this.playing = playing;
    }

    @Override
    public View createContentView() {
        FrameLayout root = new FrameLayout(context);
        ivMute = new ImageView(context);
        root.addView(ivMute, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setupContent() {
        ivMute.setSelected(muted);
        ivMute.setOnClickListener(v -> {
            muted = !muted;
            ivMute.setSelected(muted);
            if (positiveCallback != null) {
                positiveCallback.onResult(muted);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void dismiss() {
        super.dismiss();
        if (negativeCallback != null) {
            negativeCallback.onResult(muted);
        }
    }
}
