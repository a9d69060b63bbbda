/*
 * Re-applies or reverts a server enhancement result on the enhance edit activity using an
 * UndoItem. Mode 0 switches curProject to the item's projectAfter, gives it a fresh EnhanceParam
 * and sets the project flag that matches its type. Other modes switch back to projectBefore and
 * clear the flag of the reverted result's type. Both paths finish with applyServerResult. The
 * exception is a null projectBefore: there the server result and its bitmap are dropped and an
 * ActionRunnable is posted to the main thread instead.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.export.ActionRunnable;
import app.undo.UndoItem;

public final class EnhanceResultRunner implements Runnable {
    public final EnhanceUndoListener owner;
    public final UndoItem result;
    public final int mode;

    public EnhanceResultRunner(final EnhanceUndoListener owner,
                               final UndoItem result, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        UndoItem item;
        switch (mode) {
            case 0: {
                item = this.result;
                owner.activity.curProject = item.projectAfter;
                owner.activity.resultNonCompliance = false;
                if (owner.activity.curProject != null) {
                    owner.activity.curProject.serverParam = new EnhanceParam();
                    // Type 1 sets isColorized, 11 sets isTooned and resultNonCompliance, and 9
                    // sets isDescratched. Any other type sets no flag, and resultNonCompliance
                    // stays false from the reset above.
                    if (owner.activity.curProject.type == 1) {
                        owner.activity.project.isColorized = true;
                    } else if (owner.activity.curProject.type == 11) {
                        owner.activity.project.isTooned = true;
                        owner.activity.resultNonCompliance = true;
                    } else if (owner.activity.curProject.type == 9) {
                        owner.activity.project.isDescratched = true;
                    }
                }

                EnhanceEditActivity.applyServerResult(owner.activity);
                return;
            }
            default: {
                item = this.result;
                // The assignment and the null test happen in one step, so curProject becomes
                // projectBefore even when that is null.
                if ((owner.activity.curProject = item.projectBefore) == null) {
                    owner.activity.project.curProject = null;
                    owner.activity.project.curServerResult = null;
                    // The bitmap is recycled before its reference is cleared, and all three result
                    // flags are reset together, because no earlier result remains.
                    BitmapUtil.recycleBitmap(owner.activity.serverResultBitmap);
                    owner.activity.serverResultBitmap = null;
                    owner.activity.project.isColorized = false;
                    owner.activity.project.isTooned = false;
                    owner.activity.project.isDescratched = false;
                    owner.activity.resultNonCompliance = false;
                    HandlerUtil.runOnMainDelayed(new ActionRunnable(owner), 0);
                } else {
                    // Only the flag of the reverted result's type is cleared; flags for other
                    // types keep their current values.
                    if (this.result.projectAfter != null) {
                        if (this.result.projectAfter.type == 1) {
                            owner.activity.project.isColorized = false;
                        } else if (this.result.projectAfter.type == 11) {
                            owner.activity.resultNonCompliance = false;
                            owner.activity.project.isTooned = false;
                        } else if (this.result.projectAfter.type == 9) {
                            owner.activity.project.isDescratched = false;
                        }
                    }

                    EnhanceEditActivity.applyServerResult(owner.activity);
                }
            }
        }
    }
}
