/*
 * Groups a long key, a MediaItem and a selected flag, all mutable. The two-argument constructor
 * leaves selected false; the three-argument one sets it.
 */
package app.model2;

import app.model.MediaItem;

public class TimedItemCarrier {
    public long key;
    public MediaItem item;
    public boolean selected;

    public TimedItemCarrier(long key, MediaItem item) {
        this.key = key;
        this.item = item;
        this.selected = false;
    }

    public TimedItemCarrier(long key, MediaItem item, boolean selected) {
        this.key = key;
        this.item = item;
        this.selected = selected;
    }
}
