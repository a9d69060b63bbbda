package app.callback3;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;

import app.callback4.ResultCallback;

/**
 * muted is cast to Boolean in both actions, so any other type throws ClassCastException. Action 0
 * applies it to the player, and any other value stores it.
 */
public final class MusicAlbumResultCallback implements ResultCallback {
    public final int action;
    public final MusicAlbumFinishActivity activity;

    public MusicAlbumResultCallback(MusicAlbumFinishActivity musicAlbumFinishActivity, int i) {
        this.action = i;
        this.activity = musicAlbumFinishActivity;
    }

    @Override // app.callback4.ResultCallback
    public final void onResult(Object muted) {
        switch (this.action) {
            case 0:
                this.activity.binding.videoView.setMuteState((Boolean) muted);
                return;
            default:
                MusicAlbumFinishActivity musicAlbumFinishActivity = this.activity;
                musicAlbumFinishActivity.isMuted = (Boolean) muted;
                return;
        }
    }
}
