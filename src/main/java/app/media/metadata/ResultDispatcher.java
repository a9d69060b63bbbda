/*
 * Runnable that delivers one fresh MediaMetadata copy to a PendingRequest by casting its callback
 * to CallbackRouter and calling setResult. The variant value does not change the outcome: case 0
 * and the default run the same code.
 */
package app.media.metadata;

import app.callback3.CallbackRouter;

/**
 * 结果分发
 */
public final class ResultDispatcher implements Runnable {
    public final int variant;
    public final MetadataManager.PendingRequest request;
    public final MediaMetadata metadata;

    public ResultDispatcher(MetadataManager.PendingRequest request, MediaMetadata metadata, int variant) {
        this.variant = variant;
        this.request = request;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                ((CallbackRouter) request.callback).setResult(new MediaMetadata(metadata));
                return;
            default:
                ((CallbackRouter) request.callback).setResult(new MediaMetadata(metadata));
                return;
        }
    }
}
