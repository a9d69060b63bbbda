/*
 * Tracks playback with two fields: currentState is what the MediaPlayer has reached, and
 * targetState is what the caller last asked for. The source setters and surfaceCreated each call
 * openVideo, which builds a fresh player once a source and a surface are both present and prepares
 * it asynchronously. onPrepared then applies the mute, tells the owner, replays a pending seek and
 * starts if play was asked for. surfaceDestroyed releases the player but keeps targetState, so a
 * new surface resumes. Errors from the player and from opening both go through ErrorListener.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.callback4.SuccessNotifier;

/**
 * A video surface that plays one file or asset with its own MediaPlayer, which can be muted. The
 * player is made when both a source and the surface exist; start() before that is kept as the
 * target state and honoured once the player is prepared.
 */
public class MutableVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "MutableVideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Ends playback on an error: a listener set by the owner decides first, else the completion
     * listener is told that the video is over.
     */
    public static class ErrorListener implements MediaPlayer.OnErrorListener {
        public final MutableVideoView outer;

        public ErrorListener(MutableVideoView outer) {
            this.outer = outer;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d(TAG, "Error: " + what + "," + extra);
            // Both states become STATE_ERROR, so isReady turns false and later start, seek and
            // query calls do nothing or return defaults.
            outer.currentState = STATE_ERROR;
            outer.targetState = STATE_ERROR;
            // An owner's error listener that returns true takes over, and completion is then not
            // reported.
            if (outer.errorListener != null && outer.errorListener.onError(outer.mediaPlayer, what, extra)) {
                return true;
            }
            if (outer.completionListener != null) {
                outer.completionListener.onCompletion(outer.mediaPlayer);
            }
            // Always true, so MediaPlayer does not also fire its own completion listener. Without
            // this, the owner would hear of completion twice.
            return true;
        }
    }

    public MediaPlayer mediaPlayer;
    public int currentState = STATE_IDLE;
    /**
     * targetState is set by start and pause and is acted on by onPrepared.
     */
    public int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared. 0 means no pending seek, which matches a new player's
     * start position.
     */
    public int pendingSeek;
    public boolean muted;
    public String videoPath;
    public String assetPath;
    /**
     * openVideo does nothing while this is null.
     */
    public SurfaceHolder surfaceHolder;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;

    public MutableVideoView(Context context) {
        this(context, null);
    }

    public MutableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MutableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        // Only one source is kept. Clearing the other one lets openVideo pick this one.
        this.assetPath = null;
        // A new source drops any seek asked for on the old one.
        this.pendingSeek = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Plays a file under the app's assets. */
    public void setVideoAssetPath(String path) {
        this.assetPath = path;
        this.videoPath = null;
        this.pendingSeek = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void openVideo() {
        // With no source or no surface there is nothing to build yet. Whichever of the setter and
        // surfaceCreated comes second calls again.
        if ((videoPath == null && assetPath == null) || surfaceHolder == null) {
            return;
        }
        // targetState is kept, so a start() asked for earlier still plays the new video.
        releasePlayer(false);
        try {
            MediaPlayer player = new MediaPlayer();
            // Stored before setup, so the catch below and ErrorListener both see this player.
            mediaPlayer = player;
            player.setOnPreparedListener(this::onPrepared);
            player.setOnCompletionListener(mp -> {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            });
            player.setOnErrorListener(new ErrorListener(this));
            // The info listener is copied only here. A listener set after opening reaches only the
            // next player.
            if (infoListener != null) {
                player.setOnInfoListener(infoListener);
            }
            if (assetPath != null) {
                AssetFileDescriptor afd = getContext().getAssets().openFd(assetPath);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } else {
                player.setDataSource(videoPath);
            }
            player.setDisplay(surfaceHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // Until onPrepared runs, isReady stays false and start and seekTo only record what was
            // asked.
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "Unable to open content: " + (assetPath != null ? assetPath : videoPath), e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Opening failures are reported as MEDIA_ERROR_UNKNOWN through the same path as player
            // errors.
            new ErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void onPrepared(MediaPlayer mp) {
        currentState = STATE_PREPARED;
        // Each new player starts at full volume, so the stored mute is applied here.
        applyVolume();
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (pendingSeek != 0) {
            // isReady is now true, so this seek reaches the player and clears pendingSeek.
            seekTo(pendingSeek);
        }
        // Example: start() before the surface existed only set targetState to STATE_PLAYING, so
        // playback begins here.
        if (targetState == STATE_PLAYING) {
            start();
        }
    }

    /** True once the player is prepared and not in error. */
    public boolean isReady() {
        // Ready means PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void start() {
        if (isReady()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when not ready, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isReady() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // The target still becomes paused when nothing is playing, so a later prepare won't start.
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isReady()) {
            mediaPlayer.seekTo(msec);
            pendingSeek = 0;
        } else {
            // Kept until onPrepared. A later call before then replaces it.
            pendingSeek = msec;
        }
    }

    public boolean isPlaying() {
        return isReady() && mediaPlayer.isPlaying();
    }

    public boolean canPause() {
        return true;
    }

    public int getDuration() {
        return isReady() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /** One owner told when the video is prepared and when it ends; null drops both listeners. */
    public void setCallback(Callback callback) {
        this.preparedListener = callback;
        // Both fields take the same object. Later setOnPreparedListener or setOnCompletionListener
        // calls replace either one.
        this.completionListener = callback;
    }

    public interface Callback extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    }

    /**
     * Stops and releases the player off the main thread; notifier, when given, runs after the
     * release.
     */
    public void stopPlayback(SuccessNotifier notifier) {
        final MediaPlayer player = mediaPlayer;
        // Cleared at once, so calls made on this view right after see no player. The thread below
        // then owns the old one.
        mediaPlayer = null;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        if (player == null) {
            if (notifier != null) {
                // With no player, the notifier runs at once on the calling thread.
                notifier.success();
            }
            return;
        }
        // The release runs on its own thread, so the notifier runs there too, not on the caller's
        // thread.
        new Thread(() -> {
            release(player);
            if (notifier != null) {
                notifier.success();
            }
        }, TAG).start();
    }

    /** Same as stopPlayback: the form the result dialogs call on dismiss. */
    public void release(SuccessNotifier notifier) {
        stopPlayback(notifier);
    }

    private void releasePlayer(boolean clearTarget) {
        if (mediaPlayer != null) {
            // Released on the calling thread, unlike in stopPlayback.
            release(mediaPlayer);
            mediaPlayer = null;
            currentState = STATE_IDLE;
            // Each caller in this class passes false, so a pending start survives both reopening
            // and the loss of the surface.
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    /** Each step has its own catch, so a failing stop() or reset() still reaches release(). */
    private static void release(MediaPlayer player) {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Throwable ignored) {
        }
        try {
            player.reset();
        } catch (Throwable ignored) {
        }
        try {
            player.release();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A source set before the surface existed starts loading now.
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // The player draws to this surface, so it is released. targetState stays, and a new
        // surface reopens the source and resumes if it was playing.
        releasePlayer(false);
    }
}
