/*
 * Applies a renderer flag change on the renderer's cleanup path: action 0 enables or disables the
 * main pass, and any other action sets direct drawing.
 */
package app.render.pass;

public final class PassUpdateTask implements Runnable {
    public final int action;
    public final BaseRenderer renderer;
    public final boolean value;
    public PassUpdateTask(BaseRenderer renderer, boolean value, int action) {
        this.action = action; this.renderer = renderer; this.value = value;
    }
    @Override public final void run() {
        switch (action) {
            case 0: {
                // 启用或关闭主处理链
                FilterPass pass = renderer.mainPass;
                if (pass != null) {
                    pass.enabled = value;
                    // Disabling frees the cached output, so draw stops reusing it.
                    if (!value) pass.releaseOutput();
                }
                return;
            }
            default:
                renderer.direct = value;
                return;
        }
    }
}
