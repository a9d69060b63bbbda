/*
 * Runnable that deletes from the store's version events the first entry that the given event
 * matches through equalsObj; any later matches stay in the list.
 */
package app.events;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveEventTask implements Runnable {

    public final VersionLogger store;
    public final VersionEvent event;

    public RemoveEventTask(VersionLogger store, VersionEvent event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        Iterator<VersionEvent> iterator = store.versionEvents.iterator();
        while (iterator.hasNext()) {
            VersionEvent e = iterator.next();
            if(event.equalsObj(e)){
                iterator.remove();
                // Stopping here limits removal to one entry, so an event stored twice needs two
                // tasks to remove both copies.
                break;
            }
        }
    }
}
