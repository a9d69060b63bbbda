/*
 * Runnable that, when run, calls onCancel on the listener held by its CorrectScalePanel owner.
 */
package app.panel;

public class DeferredActionRunnable implements Runnable {
    public final CorrectScalePanel owner;

    public DeferredActionRunnable(CorrectScalePanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onCancel();
    }
}
