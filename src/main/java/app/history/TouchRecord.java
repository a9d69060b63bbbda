/*
 * History entry for point-type brush edits. It holds a brush mode, stroke lists to undo and redo,
 * and a name and description.
 */
package app.history;

import com.velnoza.enhancefox.bean.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class TouchRecord extends HistoryItem {

    public int brushMode;
    public List<List<TouchPoint>> undoPoints;
    public List<List<TouchPoint>> redoPoints;
    public String name;
    public String description;

    public TouchRecord(int brushMode, List<List<TouchPoint>> undoPoints, List<List<TouchPoint>> redoPoints, String name, String description) {
        super(TYPE_EDIT_POINT);
        this.brushMode = brushMode;
        // The outer lists are copied, so later changes to the caller's lists don't reach the
        // record. The inner stroke lists are shared. A null list throws NullPointerException in
        // addAll.
        this.undoPoints = new ArrayList<>();
        this.undoPoints.addAll(undoPoints);
        this.redoPoints = new ArrayList<>();
        this.redoPoints.addAll(redoPoints);
        this.name = name;
        this.description = description;
    }
}
