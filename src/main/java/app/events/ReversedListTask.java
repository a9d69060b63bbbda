/*
 * Runnable that hands a callback a reversed copy of the store's event records, so the last record
 * comes first.
 */
package app.events;

import java.util.ArrayList;
import java.util.Collections;

public class ReversedListTask implements Runnable {
    public final VersionLogger store;
    public final ListCallback callback;

    public ReversedListTask(VersionLogger store, ListCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList result;
        if (store.eventRecords != null) {
            // Copying first leaves the store's own list in its original order.
            result = new ArrayList<>(store.eventRecords);
            Collections.reverse(result);
        } else {
            // A null record list yields an empty list, so the callback never receives null.
            result = new ArrayList<>(1);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
