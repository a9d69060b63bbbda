/*
 * Describes a target that reports its size and accepts tasks posted for the encode, render,
 * cleanup and release stages.
 */
package app.render.pass;

import android.util.Size;

public interface RenderTarget {
    void postEncode(Runnable task);

    Size getSize();

    void postRender(Runnable task);

    void postCleanup(Runnable task);

    void postRelease(Runnable task);
}
