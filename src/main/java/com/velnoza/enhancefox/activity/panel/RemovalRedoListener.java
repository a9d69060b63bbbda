/*
 * Reacts to ProcessingTask values for the removal panel. Three image slots, each a path plus a
 * cached bitmap, live on RemovalPanelControl. The task's quality mod 3 picks which slot to change.
 * onAdded steps history back one, rebuilds the chosen slot from the newest ImageRecord in the undo
 * stack and displays the slot before it in the cycle. onRemoved steps forward, rebuilds the slot
 * from the task's own paths and displays it. Both end by submitting a RemovalSyncTask when a
 * callback exists and by setting the result button's selection.
 */
package com.velnoza.enhancefox.activity.panel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import app.history.HistoryItem;
import app.history.ImageRecord;
import app.history.ProcessingTask;

import app.panel.RemovalSyncTask;

import app.callback4.ValueListener;

public class RemovalRedoListener implements ValueListener {
    /**
     * Holds the history counters, slot paths, bitmaps and views that both callbacks change in
     * place.
     */
    public final RemovalPanelControl panelControl;

    public RemovalRedoListener(RemovalPanelControl panelControl) {
        this.panelControl = panelControl;
    }

    @Override
    public void onAdded(Object value) {
        // The value must be a ProcessingTask; any other type fails the cast here.
        ProcessingTask result = (ProcessingTask) value;
        panelControl.historyStep--;
        // Peek leaves the undo stack unchanged; the record only supplies paths and quality.
        HistoryItem peekUndo = panelControl.historyManager.peekUndo();
        panelControl.refreshState(false, true);
        if (peekUndo != null && peekUndo instanceof ImageRecord) {
            ImageRecord record = (ImageRecord) peekUndo;
            // Process mode comes from the undo record here, not from the task.
            panelControl.processMode = record.quality;
            Bitmap shown = null;
            // Math.abs keeps the index in 0..2, so one case always runs: quality -4 gives -4 % 3 =
            // -1, then 1. Each case reloads slot q and shows the slot before it (0 shows third, 1
            // shows first, 2 shows second).
            switch (Math.abs(result.quality % 3)) {
                case 0:
                    // The old slot bitmap is freed before reassignment, even when the new path
                    // turns out to be null.
                    BitmapUtil.recycleBitmap(panelControl.firstBitmap);
                    panelControl.firstPath = record.subtitle;
                    if (panelControl.firstPath != null) {
                        // BitmapFactory returns null for an unreadable file, which leaves the slot
                        // empty.
                        panelControl.firstBitmap = BitmapFactory.decodeFile(panelControl.firstPath);
                    } else {
                        panelControl.firstBitmap = null;
                    }
                    // The displayed slot is decoded again only if its cached bitmap is missing or
                    // already recycled.
                    if (panelControl.thirdBitmap == null || panelControl.thirdBitmap.isRecycled()) {
                        if (panelControl.thirdPath != null) {
                            panelControl.thirdBitmap = BitmapFactory.decodeFile(panelControl.thirdPath);
                        }
                    }
                    shown = panelControl.thirdBitmap;
                    break;
                // Slot 1 takes its path from the record's title field.
                case 1:
                    BitmapUtil.recycleBitmap(panelControl.secondBitmap);
                    panelControl.secondPath = record.title;
                    if (panelControl.secondPath != null) {
                        panelControl.secondBitmap = BitmapFactory.decodeFile(panelControl.secondPath);
                    } else {
                        panelControl.secondBitmap = null;
                    }
                    if (panelControl.firstBitmap == null || panelControl.firstBitmap.isRecycled()) {
                        if (panelControl.firstPath != null) {
                            panelControl.firstBitmap = BitmapFactory.decodeFile(panelControl.firstPath);
                        }
                    }
                    shown = panelControl.firstBitmap;
                    break;
                // Slot 2 takes its path from the record's path field.
                case 2:
                    BitmapUtil.recycleBitmap(panelControl.thirdBitmap);
                    panelControl.thirdPath = record.path;
                    if (panelControl.thirdPath != null) {
                        panelControl.thirdBitmap = BitmapFactory.decodeFile(panelControl.thirdPath);
                    } else {
                        panelControl.thirdBitmap = null;
                    }
                    if (panelControl.secondBitmap == null || panelControl.secondBitmap.isRecycled()) {
                        if (panelControl.secondPath != null) {
                            panelControl.secondBitmap = BitmapFactory.decodeFile(panelControl.secondPath);
                        }
                    }
                    shown = panelControl.secondBitmap;
                    break;
            }
            // A slot that could not be loaded keeps the image on screen. currentBitmap is always a
            // mutable copy, so recycling it never frees a cached slot.
            if (BitmapUtil.isBitmapValid(shown)) {
                BitmapUtil.recycleBitmap(panelControl.currentBitmap);
                panelControl.currentBitmap = shown.copy(shown.getConfig(), true);
            }
        }

        // A null callback skips the sync but still updates the result button below.
        if (panelControl.callback != null) {
            ((RetouchActivity.RetouchCallback) panelControl.callback).submitUpdate(new RemovalSyncTask(this, 0), true);
        }
        // Selection follows the task's enabled flag here, while onRemoved always selects.
        panelControl.resultButton.setSelected(result.enabled);
    }

    @Override
    public void onRemoved(Object value) {
        // Unlike onAdded, all paths come from the task itself rather than from the undo stack.
        ProcessingTask result = (ProcessingTask) value;
        panelControl.historyStep++;
        // Process mode is set before refreshState, so the refresh already sees the task's mode.
        panelControl.processMode = result.quality;
        panelControl.refreshState(false, true);

        // Same quality-to-slot mapping as onAdded, but the reloaded slot is the one displayed.
        switch (Math.abs(result.quality % 3)) {
            case 0:
                BitmapUtil.recycleBitmap(panelControl.firstBitmap);
                panelControl.firstPath = result.subtitle;
                // A null path clears the slot, shows an error and returns, keeping the image on
                // screen. historyStep and processMode have already advanced, and no update is
                // submitted.
                if (panelControl.firstPath == null) {
                    panelControl.firstBitmap = null;
                    ToastUtil.showToastResource(R.string.error);
                    return;
                } else {
                    panelControl.firstBitmap = BitmapFactory.decodeFile(panelControl.firstPath);
                    BitmapUtil.recycleBitmap(panelControl.currentBitmap);
                    // A mutable copy is shown, so editing currentBitmap leaves the cached slot
                    // untouched.
                    panelControl.currentBitmap = panelControl.firstBitmap.copy(panelControl.firstBitmap.getConfig(), true);
                    break;
                }
            // Slot 1 reads the task's title field.
            case 1:
                BitmapUtil.recycleBitmap(panelControl.secondBitmap);
                panelControl.secondPath = result.title;
                if (panelControl.secondPath == null) {
                    panelControl.secondBitmap = null;
                    ToastUtil.showToastResource(R.string.error);
                    return;
                } else {
                    panelControl.secondBitmap = BitmapFactory.decodeFile(panelControl.secondPath);
                    BitmapUtil.recycleBitmap(panelControl.currentBitmap);
                    panelControl.currentBitmap = panelControl.secondBitmap.copy(panelControl.secondBitmap.getConfig(), true);
                    break;
                }
            // Slot 2 reads the task's path field.
            case 2:
                BitmapUtil.recycleBitmap(panelControl.thirdBitmap);
                panelControl.thirdPath = result.path;
                if (panelControl.thirdPath == null) {
                    panelControl.thirdBitmap = null;
                    ToastUtil.showToastResource(R.string.error);
                    return;
                } else {
                    panelControl.thirdBitmap = BitmapFactory.decodeFile(panelControl.thirdPath);
                    BitmapUtil.recycleBitmap(panelControl.currentBitmap);
                    panelControl.currentBitmap = panelControl.thirdBitmap.copy(panelControl.thirdBitmap.getConfig(), true);
                    break;
                }
        }

        // Sync task code 1 marks the forward step; onAdded uses 0.
        if (panelControl.callback != null) {
            ((RetouchActivity.RetouchCallback) panelControl.callback).submitUpdate(new RemovalSyncTask(this, 1), true);
        }
        // Reached only after a slot loaded, so the result button is always selected here.
        panelControl.resultButton.setSelected(true);
    }
}
