/*
 * Mutable holder for a single MediaItem reference, set at construction.
 */
package app.model2;

import app.model.MediaItem;

public class ItemCarrier {
    public MediaItem item;

    public ItemCarrier(MediaItem item) {
        this.item = item;
    }
}
