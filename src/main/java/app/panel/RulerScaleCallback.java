package app.panel;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.ruler.RulerView;

/**
 * Changes reach the pane only on release; pressing the ruler does nothing.
 */
public class RulerScaleCallback implements RulerView.TouchListener {

    public final CustomizeEditPane owner;

    public RulerScaleCallback(CustomizeEditPane customizeEditPane) {
        this.owner = customizeEditPane;
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {
        // apply the pending value and drop any queued updates; the cleared time lets it through
        // however soon after the last applied change the finger lifts
        this.owner.lastChangeTime = 0L;
        CustomizeEditPane.changeParam(this.owner, this.owner.pendingValue);
        // Clears every pending callback on the shared main handler, not only those posted by this
        // pane.
        HandlerUtil.mainHandler.removeCallbacksAndMessages(null);
    }
}
