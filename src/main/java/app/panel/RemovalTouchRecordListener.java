/*
 * Keeps a RemovalPanelControl in step with history changes that involve a TouchRecord. onRemoved
 * counts the record under its brush mode and puts that record's brush mode, strokes and overlay
 * back on the panel. onAdded lowers the same count and rebuilds the panel from what history now
 * holds. If history has nothing to restore, it returns the panel to its original state instead.
 */
package app.panel;

import android.view.View;

import app.callback4.ValueListener;
import app.history.HistoryItem;
import app.history.ImageRecord;
import app.history.ProcessingTask;
import app.history.TouchRecord;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

public class RemovalTouchRecordListener implements ValueListener {
    public final RemovalPanelControl panel;

    public RemovalTouchRecordListener(final RemovalPanelControl panel) {
        this.panel = panel;
    }

    @Override
    public void onAdded(final Object o) {
        final TouchRecord data = (TouchRecord) o;
        // last is the TouchRecord that the history returns, and current is the top undo item. If
        // either is missing, the panel is reset and the method returns before any counter changes.
        final TouchRecord last = panel.history.undoToTouchRecord();
        final HistoryItem current = panel.history.peekUndo();
        if (current == null || last == null) {
            panel.resetToOriginal();
            return; // the counters are zeroed already
        } else {
            panel.setBrushMode(last.brushMode);
            // Strokes are restored from last only when the top item is itself a TouchRecord. For a
            // history item of any other type, only the brush mode is set.
            if (current instanceof TouchRecord) {
                panel.colorMaskView.setStrokes(last.undoPoints);
                panel.maskView.setStrokes(last.redoPoints);
                panel.colorMaskView.updateOverlay(last.name, last.description);
                panel.refreshState();
            } else if (current instanceof ImageRecord || current instanceof ProcessingTask) {
                panel.colorMaskView.clearMask();
                panel.maskView.clearMask();
                // The compare button is shown and preselected whenever an image or processing step
                // is current.
                panel.compareButton.setVisibility(View.VISIBLE);
                panel.compareButton.setSelected(true);
                panel.updateButtons(false, true);
            }
        }
        // Per-brush-mode record counters
        final int brushMode = data.brushMode;
        // Brush mode 0 counts as brush, 1 as eraser and 2 as lasso, and any other value changes no
        // counter. For example, a record with brushMode 1 lowers eraserCount by one.
        if (brushMode == 0) {
            --panel.brushCount;
        } else if (brushMode == 1) {
            --panel.eraserCount;
        } else if (brushMode == 2) {
            --panel.lassoCount;
        }
    }

    @Override
    public void onRemoved(final Object o) {
        final TouchRecord data = (TouchRecord) o;
        // The counter goes up here, the opposite of onAdded, so a record that is removed and then
        // added again leaves the count where it started.
        final int brushMode = data.brushMode;
        if (brushMode == 0) {
            ++panel.brushCount;
        } else if (brushMode == 1) {
            ++panel.eraserCount;
        } else if (brushMode == 2) {
            ++panel.lassoCount;
        }
        // This local refers to the same object as the field. It only shortens the calls that
        // follow.
        final RemovalPanelControl panel = this.panel;
        // The brush mode is set before the strokes and overlay are applied, the same order that
        // onAdded uses.
        panel.setBrushMode(brushMode);
        panel.colorMaskView.setStrokes(data.undoPoints);
        panel.maskView.setStrokes(data.redoPoints);
        panel.colorMaskView.updateOverlay(data.name, data.description);
        panel.refreshState();
    }
}
