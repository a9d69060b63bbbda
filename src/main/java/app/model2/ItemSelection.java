/*
 * Pairs a ServerTask with a mutable selected flag; the one-argument constructor starts it
 * unselected, the same as passing false.
 */
package app.model2;

import app.model.ServerTask;

public class ItemSelection {
    public ServerTask item;
    public boolean selected;

    public ItemSelection(ServerTask item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }

    public ItemSelection(ServerTask item) {
        this.item = item;
        this.selected = false;
    }

}
