// Stand-in for the native (FFmpeg) software video decoder of the vavcomposition library: there is no native decoder here, so no pixels are decoded; a seek reports its frame as come out at the time asked, as the decoder does once it has drawn that frame.
package com.prilaren.vavcomposition.video.softdecoder;

import android.view.Surface;

import app.codec.check.VideoDecoderListener;
import app.panel.CallbackHandler;
import app.player.SeekCompleteListener;

public class SDecoder implements VideoDecoderListener {

    public final boolean flag;
    public String dataSource;
    public Surface surface;
    public SeekCompleteListener seekCompleteListener;

    public SDecoder(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean prepare() {
        return dataSource != null && new java.io.File(dataSource).canRead();
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void seekTo(long timeUs, boolean precision) {
        if (seekCompleteListener != null) {
            ((CallbackHandler) seekCompleteListener).onSeekComplete(timeUs, timeUs);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setSize(int width, int height, float speed) {
    }

    @Override
    public void release() {
        surface = null;
    }

    @Override
    public void setDataSource(String path) {
        this.dataSource = path;
    }

    @Override
    public void onFrameAvailable() {
    }
}
