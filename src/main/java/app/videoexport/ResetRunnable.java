/*
 * Calls updateProgress(false) on the listener's export controller; every kind, whether 0 posted by
 * body progress or 1 by face progress, makes the same call.
 */
package app.videoexport;

public final class ResetRunnable implements Runnable {
    public final int kind;
    public final BodyFaceStepListener owner;
    @Override
    public final void run() {
        switch(kind){
            case 0: owner.controller.updateProgress(false);
                break;
            case 1: owner.controller.updateProgress(false);
                break;
            default: owner.controller.updateProgress(false);

        }
    }

    public ResetRunnable(BodyFaceStepListener owner, int flag) {
        this.kind = flag;
        this.owner = owner;
    }
}
