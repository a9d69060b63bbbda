/*
 * Runs one action on an align-thumb range by kind: kind 0 has its client check for cancellation
 * with a fixed message, and any other kind calls releaseAll.
 */
package app.thumb;

public final class BrakeRunnable implements Runnable {

    public final int kind;
    public final ThumbClient.AlignThumbRange owner;

    public BrakeRunnable(ThumbClient.AlignThumbRange owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.client.checkCancelled("brake while collecting thumb 1.");
                break;
            default:
                owner.releaseAll();
        }

    }
}
