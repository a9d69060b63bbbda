/*
 * Switches the retouch screen's render state to a stored FrameInfo. It repoints RenderManager's
 * textures and the activity's frameBufferA, refreshes the surface view with the activity's surface
 * texture, and posts a TopLoadingTask to the UI thread. Action 0 makes the frame's source texture
 * active, its target the reserve, and uses its input buffer. Any other action sets only the
 * reserve texture to the source and uses the output buffer. isRenderDone is false during the swap
 * and true again before the UI task is posted.
 */
package app.callback3;

import com.velnoza.enhancefox.filter.GLFrameBuffer;

import app.render.FrameInfo;
import app.support.RenderManager;

public final class RetouchResultRunnable implements Runnable {
    private final int action;
    private final RetouchUndoListener state;
    private final FrameInfo frame;

    public RetouchResultRunnable(RetouchUndoListener state, FrameInfo frame, int action) {
        this.action = action;
        this.state = state;
        this.frame = frame;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                state.activity.isRenderDone = false;
                RenderManager renderManager = RenderManager.shared;
                renderManager.activeTexture = frame.sourceId;
                renderManager.reserveTexture = frame.targetId;
                state.activity.frameBufferA = frame.inputBuffer;
                // A null input buffer is replaced with a new GLFrameBuffer, so frameBufferA is
                // never left null in this branch.
                if (state.activity.frameBufferA == null) {
                    state.activity.frameBufferA = new GLFrameBuffer();
                }
                state.activity.surfaceView.updateTexture(state.activity.surfaceTexture);
                state.activity.isRenderDone = true;
                // UI work must run on the main thread, so the follow-up TopLoadingTask is posted
                // through runOnUiThread: action 3 here and action 2 in the other branch.
                state.activity.runOnUiThread(new TopLoadingTask(state, 3));
                break;
            }
            default: {
                state.activity.isRenderDone = false;
                RenderManager renderManager = RenderManager.shared;
                renderManager.reserveTexture = frame.sourceId;
                state.activity.frameBufferA = frame.outputBuffer;
                state.activity.surfaceView.updateTexture(state.activity.surfaceTexture);
                state.activity.isRenderDone = true;
                state.activity.runOnUiThread(new TopLoadingTask(state, 2));
                break;
            }
        }
    }
}
