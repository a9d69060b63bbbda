package app.preview;

/**
 * A PreviewController job for its scheduler. Kind 5: settings changed, so the current position
 * is drawn again.
 */
public class ControllerTask implements Runnable {

    public final PreviewController controller;
    public final int kind;

    public ControllerTask(PreviewController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
            default:
                controller.requestRender(controller.playPosition, true);
                break;
        }
    }
}
