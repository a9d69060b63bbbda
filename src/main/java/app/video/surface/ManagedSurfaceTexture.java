/*
 * SurfaceTexture that remembers its GL texture name and deletes that texture on release. It tracks
 * release in its own flag, which also backs isReleased().
 */
package app.video.surface;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

public class ManagedSurfaceTexture extends SurfaceTexture {
    public int mTextureId = -1;
    /**
     * Volatile so a release on one thread is seen by isReleased() callers on other threads.
     */
    public volatile boolean released;

    public ManagedSurfaceTexture(int texName) {
        super(texName);
        mTextureId = texName;
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        super.release();
        // glDeleteTextures acts on the GL context current on the calling thread, so release() must
        // run on that thread.
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        // -1 marks that no texture is held; toString then reports -1.
        mTextureId = -1;
        released = true;
    }

    @Override
    public String toString() {
        return "OSurfaceTexture{" +
                "texureId=" + mTextureId +
                ", isReleased=" + released +
                '}';
    }
}
