/*
 * Handles clicks on the beauty panel's toolbar, with each instance's index choosing the action.
 * Index 0 shows a shared hint popup, 1 and 2 undo and redo through the EditHistory singleton, 3
 * and 4 switch the activity's tab, and 5 hides the panel. Any other index wipes all beauty and
 * body edits and the history. Undo and redo move one HistoryState between the two stacks, then
 * notify the history's value listener and state listener and call notifyChanged, in that order.
 */
package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.video.SegmentPool;

import app.callback4.BooleanPairListener;
import app.callback4.ValueListener;
import app.dialog4.HintPopup;
import app.history.EditHistory;
import edit.HistoryState;

import java.util.Stack;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int index;
    public final BeautyPanel owner;

    public ToolbarClickListener(BeautyPanel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                BeautyPanel beautyPanel = this.owner;
                // The popup is built once, stored on the panel and reused by later clicks.
                if (beautyPanel.presenter == null) {
                    beautyPanel.presenter = new HintPopup(beautyPanel.context, 0, 7);
                }
                beautyPanel.presenter.show();
                return;
            case 1:
                BeautyPanel.Listener listener = this.owner.listener;
                // Undo runs only when the panel has a listener; with an empty undo stack nothing
                // happens and no listener is told.
                if (listener != null) {
                    VideoEditActivity.BeautyPanelCallback callback = (VideoEditActivity.BeautyPanelCallback) listener;
                    EditHistory history = EditHistory.instance;
                    if (!history.undoStack.empty()) {
                        // The undone state goes onto the redo stack and is reported to the value
                        // listener through onAdded. The state listener then gets fresh flags, e.g.
                        // undoing the only entry sends (false, true).
                        HistoryState pop = history.undoStack.pop();
                        history.redoStack.push(pop);
                        ValueListener<HistoryState> valueListener = history.listener;
                        if (valueListener != null) {
                            valueListener.onAdded(pop);
                        }
                        BooleanPairListener booleanPairListener = history.stateListener;
                        if (booleanPairListener != null) {
                            booleanPairListener.onStateChanged(!history.undoStack.empty(), !history.redoStack.empty());
                        }
                        history.notifyChanged();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                BeautyPanel.Listener listener2 = this.owner.listener;
                if (listener2 != null) {
                    VideoEditActivity.BeautyPanelCallback callback2 = (VideoEditActivity.BeautyPanelCallback) listener2;
                    EditHistory history2 = EditHistory.instance;
                    if (!history2.redoStack.empty()) {
                        // Mirror of undo: the state moves back to the undo stack and is reported
                        // through onRemoved, and redoing the last entry sends (true, false).
                        HistoryState pop2 = history2.redoStack.pop();
                        history2.undoStack.push(pop2);
                        ValueListener<HistoryState> valueListener2 = history2.listener;
                        if (valueListener2 != null) {
                            valueListener2.onRemoved(pop2);
                        }
                        BooleanPairListener booleanPairListener2 = history2.stateListener;
                        if (booleanPairListener2 != null) {
                            booleanPairListener2.onStateChanged(!history2.undoStack.empty(), !history2.redoStack.empty());
                        }
                        history2.notifyChanged();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                BeautyPanel.Listener listener3 = this.owner.listener;
                if (listener3 != null) {
                    ((VideoEditActivity.BeautyPanelCallback) listener3).selectTab(0);
                    return;
                }
                return;
            case 4:
                BeautyPanel.Listener listener4 = this.owner.listener;
                if (listener4 != null) {
                    ((VideoEditActivity.BeautyPanelCallback) listener4).selectTab(1);
                    return;
                }
                return;
            case 5:
                this.owner.hide();
                return;
            // Every index not matched above reaches this reset, so a new button index needs its
            // own case or it will clear all edits.
            default:
                BeautyPanel.Listener listener5 = this.owner.listener;
                if (listener5 != null) {
                    VideoEditActivity.BeautyPanelCallback callback3 = (VideoEditActivity.BeautyPanelCallback) listener5;
                    // Clears both parameter collections, both segment lists and the shared
                    // SegmentPool, then redraws face or body segments only when that editing mode
                    // is active.
                    callback3.activity.videoEnhance.beautyParams.clear();
                    callback3.activity.videoEnhance.bodyParams.clear();
                    callback3.activity.videoEnhance.beautyEditSegmentList.clear();
                    callback3.activity.videoEnhance.beautyBodyEditSegmentList.clear();
                    SegmentPool.getInstance().clear();
                    VideoEditActivity videoEditActivity = callback3.activity;
                    if (videoEditActivity.faceEditing) {
                        videoEditActivity.refreshFaceSegments(0);
                    }
                    VideoEditActivity videoEditActivity2 = callback3.activity;
                    if (videoEditActivity2.bodyEditing) {
                        videoEditActivity2.refreshBodySegments(0);
                    }
                    EditHistory history3 = EditHistory.instance;
                    // Both stacks are replaced with new ones rather than cleared, so anything
                    // holding the old Stack objects keeps their entries; the state listener then
                    // receives (false, false).
                    history3.undoStack = new Stack<>();
                    history3.redoStack = new Stack<>();
                    BooleanPairListener booleanPairListener3 = history3.stateListener;
                    if (booleanPairListener3 != null) {
                        booleanPairListener3.onStateChanged(!history3.undoStack.empty(), !history3.redoStack.empty());
                    }
                    history3.notifyChanged();
                    return;
                }
                return;
        }
    }
}
