/*
 * Empties the store's event records, then flushes the store and broadcasts an empty event string.
 */
package app.events;

public class ClearEventsTask implements Runnable {

    public final VersionLogger store;

    public ClearEventsTask(VersionLogger store) {
        this.store = store;
    }

    @Override
    public void run() {
        store.eventRecords.clear();
        store.flush();
        store.broadcastEvent("");
    }
}
