/*
 * Reacts to ImageRecord values for the removal panel. onAdded steps history back and scans the
 * undo stack, leaving its order intact, for the newest ImageRecord and the newest type-3
 * ProcessingTask. It restores mask strokes, panel labels, slot paths and process mode from them
 * and decodes the current and source images from files. onRemoved steps forward and takes the same
 * fields from the given record alone. Both finish by submitting a RemovalUpdateTask when a
 * callback is set.
 */
package com.velnoza.enhancefox.activity.panel;

import android.graphics.BitmapFactory;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.util.BitmapUtil;

import app.history.HistoryItem;
import app.history.HistoryManager;
import app.history.ImageRecord;
import app.history.ProcessingTask;
import app.history.TouchRecord;

import app.panel.RemovalUpdateTask;

import app.callback4.ValueListener;

public class RemovalUndoListener implements ValueListener {
    public final RemovalPanelControl panelControl;

    public RemovalUndoListener(RemovalPanelControl panelControl) {
        this.panelControl = panelControl;
    }

    @Override
    public void onAdded(Object value) {
        // The value must be an ImageRecord; its tag names the image file shown after this step.
        ImageRecord target = (ImageRecord) value;
        panelControl.historyStep--;
        panelControl.updateHistoryButtons();
        panelControl.refreshState(true, true);


        // 查找undo中最近的ImageRecord
        ImageRecord undoImageRecord = null;
        HistoryManager historyManager = panelControl.historyManager;
        // Items move to tempStack until an ImageRecord shows up, then all return, so order is
        // kept. With bottom-to-top A(Image), B, C, the scan pops C, B, A, finds A and pushes back
        // A, B, C.
        if (!historyManager.undoStack.empty()) {
            while (true) {
                if (!historyManager.undoStack.empty()) {
                    HistoryItem item = historyManager.undoStack.pop();
                    historyManager.tempStack.push(item);
                    if (item instanceof ImageRecord) {
                        undoImageRecord = (ImageRecord) item;
                        break;
                    } else {
                        continue;
                    }
                }
                break;
            }

            while (!historyManager.tempStack.empty()) {
                historyManager.undoStack.push(historyManager.tempStack.pop());
            }
        }


        // 查找undo中最近的ProcessingTask
        ProcessingTask processingTask = null;
        HistoryManager historyManager1 = panelControl.historyManager;
        if (!historyManager1.undoStack.empty()) {
            while (!historyManager1.undoStack.empty()) {
                HistoryItem item = historyManager1.undoStack.pop();
                historyManager1.tempStack.push(item);
                // A match needs both type 3 and the ProcessingTask class.
                if (item.type == 3 && item instanceof ProcessingTask) {
                    processingTask = (ProcessingTask) item;
                    break;
                }
            }
            while (!historyManager1.tempStack.empty()) {
                historyManager1.undoStack.push(historyManager1.tempStack.pop());
            }
        }

        TouchRecord touchUndo = panelControl.historyManager.undoToTouchRecord();
        // Reset to 0 first; it keeps that value unless a ProcessingTask turns up below.
        panelControl.processMode = 0;
        if (touchUndo != null) {
            panelControl.colorMaskView.setStrokes(touchUndo.undoPoints);
            panelControl.maskView.setStrokes(touchUndo.redoPoints);
            panelControl.colorMaskView.updateOverlay(touchUndo.name, touchUndo.description);
            panelControl.resultButton.setVisibility(View.VISIBLE);
            panelControl.resultButton.setSelected(false);
        }
        // With no ImageRecord left in undo, label, hint and firstPath keep their earlier values.
        if (undoImageRecord != null) {
            panelControl.label = undoImageRecord.label;
            panelControl.hint = undoImageRecord.hint;
            panelControl.firstPath = undoImageRecord.subtitle;
        }
        // With no matching task, secondPath and thirdPath keep their earlier values.
        if (processingTask != null) {
            panelControl.thirdPath = processingTask.path;
            panelControl.secondPath = processingTask.title;
            panelControl.processMode = processingTask.quality;
        }

        BitmapUtil.recycleBitmap(panelControl.currentBitmap);
        // The displayed image comes from the undone record's tag, not from any slot path.
        panelControl.currentBitmap = BitmapFactory.decodeFile(target.tag);
        // Alter reruns the GO now on top (its paths above) on that GO's input; with none, the
        // source is the photo, shown before this GO.
        panelControl.sourceBitmap = BitmapFactory.decodeFile((undoImageRecord != null ? undoImageRecord : target).tag);


        // Without a callback, panel state is restored but no update is submitted.
        if (panelControl.callback == null) return;
        ((RetouchActivity.RetouchCallback) panelControl.callback).submitUpdate(new RemovalUpdateTask(this, 0), true);
    }

    @Override
    public void onRemoved(Object value) {
        ImageRecord target = (ImageRecord) value;
        panelControl.historyStep++;
        panelControl.updateHistoryButtons();
        // The tool is reset before refreshState; the backward step skips this.
        panelControl.resetTool();
        panelControl.refreshState(false, true);

        // Only the given record is read here; secondPath and thirdPath keep their earlier values.
        panelControl.label = target.label;
        panelControl.hint = target.hint;
        panelControl.firstPath = target.subtitle;

        panelControl.resultButton.setVisibility(View.VISIBLE);
        panelControl.resultButton.setSelected(true);
        BitmapUtil.recycleBitmap(panelControl.currentBitmap);
        // The displayed image is the record's result file (subtitle), not its tag.
        panelControl.currentBitmap = BitmapFactory.decodeFile(target.subtitle);
        // Alter reruns this GO on its input.
        panelControl.sourceBitmap = BitmapFactory.decodeFile(target.tag);
        // Process mode is always 0 after a forward step, whatever the record holds.
        panelControl.processMode = 0;


        // Update task code 1 marks the forward step; onAdded uses 0.
        if (panelControl.callback == null) return;
        ((RetouchActivity.RetouchCallback) panelControl.callback).submitUpdate(new RemovalUpdateTask(this, 1), true);

    }
}
