package app.chain;

import renderModel.VideoRenderer;

/**
 * A link in a chain of start-up tasks. execute() does this link's work and then runs next, unless
 * the link hands next on to a dialog or stops the chain there.
 */
public abstract class ChainTask {
    public VideoRenderer next;

    public abstract void execute();
}
