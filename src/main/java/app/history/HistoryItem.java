/*
 * Base entry of the edit history, with an integer type that marks point, state or process edits.
 */
package app.history;

public class HistoryItem {

    public static final int TYPE_EDIT_POINT = 1;
    public static final int TYPE_EDIT_STATE = 2;
    public static final int TYPE_EDIT_PROCESS = 3;

    public int type;

    public HistoryItem(int type) {
        this.type = type;
        System.currentTimeMillis();
    }
}
