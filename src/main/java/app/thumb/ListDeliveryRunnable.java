/*
 * Hands a list of thumbs to the batch listener of the client behind the collector's range; both
 * kind values make the same onBatch call, so kind changes nothing.
 */
package app.thumb;

import java.util.List;

public final class ListDeliveryRunnable implements Runnable {
    public final int kind;
    public final ThumbClient.AlignThumbRange.KeyCollectorImpl owner;
    public final List<Thumb> items;

    public ListDeliveryRunnable(ThumbClient.AlignThumbRange.KeyCollectorImpl owner, List<Thumb> items, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:

                // The same list reference is passed on, not a copy.
                owner.range.client.listener.onBatch(items);
                break;
            default:

                owner.range.client.listener.onBatch(items);
                break;
        }

    }
}
