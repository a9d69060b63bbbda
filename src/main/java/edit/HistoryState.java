package edit;

import app.model.BeautyParam;
import app.model.BodyParam;

/**
 * One step of the video enhance tool's undo history. kind is 0 for a face and 1 for a body;
 * owner is that face's or body's index. Only the params of its kind are set.
 */
public class HistoryState {
    public int kind;
    public int owner;
    public BeautyParam applyBeautyParam;
    public BeautyParam previewBeautyParam;
    public BodyParam applyBodyParam;
    public BodyParam previewBodyParam;

    public HistoryState(int kind, int owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
