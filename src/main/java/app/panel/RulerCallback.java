package app.panel;

import com.velnoza.enhancefox.view.ruler.RulerView;

public class RulerCallback implements RulerView.TouchListener {

    public final CustomizeEditPane2 pane;

    public RulerCallback(CustomizeEditPane2 pane) {
        this.pane = pane;
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchEnd() {
        CustomizeEditPane2.changeParam(pane, pane.pendingValue);
    }
}
