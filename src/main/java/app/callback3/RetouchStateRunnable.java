/*
 * Switches RetouchActivity to a stored FrameInfo state and redraws it. Mode 0 takes sourceId,
 * width and outputBuffer; any other mode takes targetId, height and inputBuffer. Both paths clear
 * isRenderDone before writing the shared RenderManager textures and set it again after
 * updateTexture. They then post a TopLoadingRunnable to the UI thread.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import app.render.FrameInfo;
import app.support.RenderManager;

public final class RetouchStateRunnable implements Runnable {
    /**
     * 0 selects the first field set; every other value selects the second.
     */
    public final int mode;

    public final RetouchHistoryListener host;

    public final FrameInfo result;

    public RetouchStateRunnable(RetouchHistoryListener host, FrameInfo result, int i) {
        this.mode = i;
        this.host = host;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RetouchHistoryListener retouchStateCallback = host;
                FrameInfo state = result;
                // isRenderDone stays false from here until updateTexture has run with the new
                // texture and buffer.
                retouchStateCallback.activity.isRenderDone = false;
                RenderManager.shared.reserveTexture = state.sourceId;
                RenderManager.shared.activeTexture = state.width;
                retouchStateCallback.activity.frameBufferA = state.outputBuffer;
                RetouchActivity retouchActivity = retouchStateCallback.activity;
                retouchActivity.surfaceView.updateTexture(retouchActivity.surfaceTexture);
                retouchStateCallback.activity.isRenderDone = true;
                retouchStateCallback.activity.runOnUiThread(new TopLoadingRunnable(retouchStateCallback, 2));
                return;
            default:
                RetouchHistoryListener retouchStateCallback2 = host;
                FrameInfo state2 = result;
                retouchStateCallback2.activity.isRenderDone = false;
                RenderManager.shared.reserveTexture = state2.targetId;
                RenderManager.shared.activeTexture = state2.height;
                RetouchActivity retouchActivity2 = retouchStateCallback2.activity;
                GLFrameBuffer gLFrameBuffer = state2.inputBuffer;
                retouchActivity2.frameBufferA = gLFrameBuffer;
                // A null input buffer would leave frameBufferA null, so a new empty GLFrameBuffer
                // is put in its place.
                if (gLFrameBuffer == null) {
                    retouchStateCallback2.activity.frameBufferA = new GLFrameBuffer();
                }
                RetouchActivity retouchActivity3 = retouchStateCallback2.activity;
                retouchActivity3.surfaceView.updateTexture(retouchActivity3.surfaceTexture);
                retouchStateCallback2.activity.isRenderDone = true;
                retouchStateCallback2.activity.runOnUiThread(new TopLoadingRunnable(retouchStateCallback2, 3));
                return;
        }
    }
}
