package com.velnoza.enhancefox.activity.album;

/**
 * Carries the album selfie edit screen to the step that reports its image load (TaskRunnable3
 * kind 13): a failure closes the screen, a success sets up the edit view.
 */
public class AlbumSLEditCallback {
    public final AlbumSLEditActivity outer;

    public AlbumSLEditCallback(AlbumSLEditActivity outer) {
        this.outer = outer;
    }
}
