package app.callback3;

/**
 * Runs the wrapped runnable where this one is posted; kind names the caller (6 selfie guide,
 * 14 background detection).
 */
public final class DelegateRunnable implements Runnable {
    public final Runnable delegate;
    public final int kind;

    public DelegateRunnable(Runnable delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (delegate != null) {
            delegate.run();
        }
    }
}
