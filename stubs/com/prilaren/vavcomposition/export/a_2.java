// Stand-in for the vavcomposition library's export video decoder (its scrambled name a_2): the members the app reaches only.
package com.prilaren.vavcomposition.export;

/**
 * Export decoder whose output SurfaceTexture reports frames to the app's FrameAvailableListener;
 * g is told of each frame.
 */
public class a_2 {

    public a_3 g;

    /** Told when the decoder's texture has a new frame. */
    public interface a_3 {
    }
}
