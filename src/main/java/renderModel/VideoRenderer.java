package renderModel;

import app.chain.ChainTask;

/**
 * A chain task of the given kind (the screens' start-up tasks are kind 2).
 */
public abstract class VideoRenderer extends ChainTask {
    public final int kind;

    public VideoRenderer(int kind) {
        this.kind = kind;
    }
}
