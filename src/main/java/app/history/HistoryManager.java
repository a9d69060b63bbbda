/*
 * Keeps the edit history in a global singleton with undo and redo stacks of HistoryItem entries.
 * undoToTouchRecord finds the newest touch record without changing the undo stack, using tempStack
 * as scratch space. releaseBitmaps empties both stacks and recycles the bitmaps held by image
 * records. The listener fields and textureId are only stored here.
 */
package app.history;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.BitmapUtil;

import java.util.Stack;

import app.callback4.BooleanPairListener;
import app.callback4.ValueListener;

public class HistoryManager {

    public static HistoryManager instance = new HistoryManager();

    public int capacity;
    public Stack<HistoryItem> undoStack = new Stack<>();
    public Stack<HistoryItem> redoStack = new Stack<>();
    /**
     * Scratch space for undoToTouchRecord. It is empty again after each call.
     */
    public Stack<HistoryItem> tempStack = new Stack<>();

    public ValueListener<ProcessingTask> effectRecords;
    public ValueListener<ImageRecord> imageRecords;
    public ValueListener<TouchRecord> touchRecords;
    public BooleanPairListener recorder;
    // The texture of the image the history is at; -1 before one is loaded.
    public int textureId = -1;

    /**
     * Joins two string resources as "first: second" using the application context.
     */
    public final String formatLabel(int strId, int strId2) {
        return BaseApplication.appContext.getString(strId) + ": " + BaseApplication.appContext.getString(strId2);
    }

    public TouchRecord undoToTouchRecord() {
        if (undoStack.empty()) {
            return null;
        }
        TouchRecord ret = null;
        // Pops from the top, parking each item on tempStack, until it reaches a point-type
        // TouchRecord. For example, with [T1, I2, I3] and I3 on top, it moves I3, I2 and T1 and
        // returns T1. If no touch record is found, ret stays null.
        while (!undoStack.empty()) {
            HistoryItem item = undoStack.pop();
            tempStack.push(item);
            if (item.type == HistoryItem.TYPE_EDIT_POINT && (item instanceof TouchRecord)) {
                ret = (TouchRecord) item;
                break;
            }
        }
        // Pushing back in pop order restores the undo stack exactly as it was.
        while (!tempStack.empty()) {
            undoStack.push(tempStack.pop());
        }
        return ret;
    }

    public HistoryItem peekUndo() {
        return undoStack.empty() ? null : undoStack.peek();
    }

    /**
     * Leaves both stacks empty, so nothing can be undone or redone afterwards. An image record
     * still referenced elsewhere ends up with null bitmaps. tempStack is not touched.
     */
    public void releaseBitmaps() {
        while (!undoStack.isEmpty()) {
            HistoryItem item = undoStack.pop();
            if (item != null) {
                if (item instanceof ImageRecord) {
                    ImageRecord imageRecord = (ImageRecord) item;
                    BitmapUtil.recycleBitmap(imageRecord.originalBitmap);
                    imageRecord.originalBitmap = null;
                    BitmapUtil.recycleBitmap(imageRecord.resultBitmap);
                    imageRecord.resultBitmap = null;
                }
            }
        }
        while (!redoStack.isEmpty()) {
            HistoryItem item = redoStack.pop();
            if (item != null) {
                if (item instanceof ImageRecord) {
                    ImageRecord imageRecord = (ImageRecord) item;
                    BitmapUtil.recycleBitmap(imageRecord.originalBitmap);
                    imageRecord.originalBitmap = null;
                    BitmapUtil.recycleBitmap(imageRecord.resultBitmap);
                    imageRecord.resultBitmap = null;
                }
            }
        }
    }
}
