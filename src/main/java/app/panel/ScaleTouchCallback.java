/*
 * Forwards the start and end of each touch on the correction ruler to the panel's ScaleCallback as
 * onScaleStart and onScaleEnd. The panel's listener is read at each touch and must be non-null by
 * then.
 */
package app.panel;

import com.velnoza.enhancefox.view.ruler.RulerView;

public class ScaleTouchCallback implements RulerView.TouchListener {

    public final CorrectScalePanel panel;

    public ScaleTouchCallback(CorrectScalePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onTouchStart() {
        panel.listener.onScaleStart();
    }

    @Override
    public void onTouchEnd() {
        panel.listener.onScaleEnd();
    }
}
