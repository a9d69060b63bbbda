/*
 * Records one undoable change, either as a pair of Project snapshots (kind 0, the default) or as a
 * pair of EnhanceParam values (kind 1). The fields of the unused pair stay null.
 */
package app.undo;

import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;

public class UndoItem {
    public Project projectBefore;
    public Project projectAfter;
    public EnhanceParam paramBefore;
    public EnhanceParam paramAfter;
    public int kind;

    public UndoItem() {
    }

    public UndoItem(Project projectBefore, Project projectAfter) {
        this.projectBefore = projectBefore;
        this.projectAfter = projectAfter;
    }

    public UndoItem(EnhanceParam paramBefore, EnhanceParam paramAfter) {
        this.kind = 1;
        this.paramBefore = paramBefore;
        this.paramAfter = paramAfter;
    }
}
