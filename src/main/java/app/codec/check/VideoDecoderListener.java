/*
 * Declares what a video decoder exposes: preparing it, setting the source, surface and size with a
 * speed, seeking with a completion callback, frame notification and release.
 */
package app.codec.check;

import android.view.Surface;

import app.player.SeekCompleteListener;

public interface VideoDecoderListener {
    boolean prepare();

    void setOnSeekCompletionListener(SeekCompleteListener seekCompleteListener);

    void seekTo(long timeUs, boolean precision);

    void setSurface(Surface surface);

    void setSize(int width, int height, float speed);

    void release();

    void setDataSource(String path);

    void onFrameAvailable();
}
