/*
 * A SurfaceView that drives one ExportPipeline for preview. It tracks its surface and size through
 * its own SurfaceHolder callbacks and passes the current surface to the pipeline whenever either
 * changes. openSource builds the pipeline, registers this view as its listener and hands it the
 * last known surface. releasePlayer detaches the listeners and releases it through
 * Handlers.notifyHandler. Pipeline progress and completion events are turned into the optional
 * start and completion callbacks.
 */
package app.video4;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.handler.Handlers;
import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;
import export.ExportPipeline;

public class PlayerSurfaceView extends SurfaceView implements PreviewController.PreviewListener, SurfaceHolder.Callback {

    public static final int STATE_IDLE;
    /**
     * These hold the last surface and size the holder reported; they become null and 0x0 after
     * surfaceDestroyed.
     */
    public Surface surface;
    public ExportPipeline player;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * While true, the next onProgressChanged with progress above 0 clears it and fires
     * startListener exactly once.
     */
    public boolean pendingStart;
    public OnPreparedListener preparedListener;
    public OnCompletionListener completionListener;
    public OnPlayStartListener startListener;

    static {
        STATE_IDLE = 0;
    }

    public interface OnPreparedListener {

        void onPrepared(@NonNull ExportPipeline player);
    }

    public interface OnCompletionListener {
        void onCompletion(@NonNull ExportPipeline player);
    }
    public interface OnPlayStartListener {
        void onStart();
    }

    public PlayerSurfaceView(@NonNull Context context) {
        super(context, null);
        // Registering here makes the surface callbacks below keep surface, surfaceWidth and
        // surfaceHeight current.
        this.getHolder().addCallback(this);
    }

    public final void openSource(@NonNull MediaMetadata source) {
        // This assignment replaces the reference, so callers release any existing player first, as
        // SurfaceOpenTask kind 0 does.
        player = new ExportPipeline(source, true);
        player.addListener(this);
        // The cached surface may still be null before surfaceCreated; that callback hands the
        // surface to the pipeline later.
        player.setPreviewSurface(surface, surfaceWidth, surfaceHeight);
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(player);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onProgressChanged(long progress) {
        // Example: with pendingStart true, progress 0 does nothing. Progress 33 clears the flag
        // and calls onStart. Later progress values call nothing until pendingStart is set again.
        if (this.pendingStart && progress > 0) {
            this.pendingStart = false;
            if (this.startListener != null) {
                this.startListener.onStart();
            }
        }
    }

    @Override
    public void onComplete() {
        if (this.completionListener != null) {
            this.completionListener.onCompletion(player);
        }
    }

    public void pausePlayer() {
        if (this.player != null) {
            this.player.stopPlayback();
        }
    }

    /**
     * The listener runs on either path: with a player it is handed to releaseAsync, otherwise it
     * runs at once on the calling thread.
     */
    public void releasePlayer(@Nullable Runnable listener) {
        if(this.player != null) {
            // Clearing listeners first stops this view from getting further callbacks from the
            // pipeline being released.
            this.player.listeners.clear();
            this.player.releaseAsync(Handlers.notifyHandler, listener);
            // Nulling here makes later calls on this view treat it as having no player.
            this.player = null;
        } else if (listener != null) {
            listener.run();
        }
    }

    @NonNull
    @Override
    public Handler getNotifyHandler() {
        return Handlers.notifyHandler;
    }

    public void rewind() {
        if (this.player != null) {
            this.player.playToEnd(0);
        }
    }

    public void setOnCompletionListener(@Nullable PlayerSurfaceView.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPlayStartListener(@Nullable PlayerSurfaceView.OnPlayStartListener listener) {
        this.startListener = listener;
    }

    public void setOnPreparedListener(@Nullable PlayerSurfaceView.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder's reported size is used here, unlike surfaceCreated. The player is rebound to
        // the surface and then rewound.
        this.surface = holder.getSurface();
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (this.player != null) {
            this.player.setPreviewSurface(holder.getSurface(), this.surfaceWidth, this.surfaceHeight);
            this.rewind();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surface = holder.getSurface();
        // The view's own size stands in until surfaceChanged reports the surface size.
        this.surfaceWidth = this.getWidth();
        this.surfaceHeight = this.getHeight();
        if (this.player != null) {
            this.player.setPreviewSurface(holder.getSurface(), this.surfaceWidth, this.surfaceHeight);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surface = null;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        if (this.player != null) {
            // Passing null with 0x0 detaches the pipeline from the surface that is going away.
            this.player.setPreviewSurface(null, 0, 0);
        }

    }
}
