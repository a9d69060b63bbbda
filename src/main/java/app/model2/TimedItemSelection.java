/*
 * Bundles a long key, a ServerTask and a mutable selected flag; selected is false unless the
 * three-argument constructor passes true.
 */
package app.model2;

import app.model.ServerTask;

public class TimedItemSelection {
    public long key;
    public ServerTask item;
    public boolean selected;

    public TimedItemSelection(long key, ServerTask item) {
        this.key = key;
        this.item = item;
        this.selected = false;
    }

    public TimedItemSelection(long key, ServerTask item, boolean selected) {
        this.key = key;
        this.item = item;
        this.selected = selected;
    }
}
