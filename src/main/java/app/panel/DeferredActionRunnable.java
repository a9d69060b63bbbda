package app.panel;

/**
 * Calls the owner's listener onChanged whenever it is run or posted.
 */
public class DeferredActionRunnable implements Runnable {
    public final RotationController owner;

    public DeferredActionRunnable(RotationController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onChanged();
    }
}
