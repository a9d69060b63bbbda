// Stand-in for the native (FFmpeg) software video decoder of the vavcomposition library: there is no native decoder here, so prepare fails and nothing is decoded.
package com.prilaren.vavcomposition.video.softdecoder;

import android.view.Surface;

import app.codec.check.VideoDecoderListener;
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
        return false;
    }

    @Override
    public void setOnSeekCompletionListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void seekTo(long timeUs, boolean precision) {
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
