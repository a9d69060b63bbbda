/*
 * Runnable that deletes every entry in the store's version events whose version string equals the
 * given one.
 */
package app.events;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;

import java.util.Iterator;

public class RemoveVersionTask implements Runnable {

    public final VersionLogger store;
    public final String version;

    public RemoveVersionTask(VersionLogger store, String version) {
        this.store = store;
        this.version = version;
    }

    @Override
    public void run() {
        Iterator<VersionEvent> iterator = store.versionEvents.iterator();
        while (iterator.hasNext()) {
            VersionEvent e = iterator.next();
            // The comparison is called on the task's version, so it must be non-null; an entry
            // with a null version never matches.
            if(version.equals(e.version)){
                iterator.remove();
            }
        }
    }
}
