package app.panel;

import com.velnoza.enhancefox.view.ruler.RulerView;

public class RulerCallback implements RulerView.TouchListener {

    public final BodyCustomizeEditPane pane;

    public RulerCallback(BodyCustomizeEditPane pane) {
        this.pane = pane;
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {
        // The cleared time lets the pending value through however soon after the last applied
        // change the finger lifts.
        pane.lastUpdateTime = 0;
        BodyCustomizeEditPane.changeParam(pane, pane.pendingValue);
    }
}
