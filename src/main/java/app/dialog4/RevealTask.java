package app.dialog4;

import android.view.View;

/**
 * A tap reveal: the tap shows the reveal view (ViewClickListener kind 21) and RevealRunnable
 * hides it again shortly after.
 */
public class RevealTask {
    public final Binding binding;

    public RevealTask(View revealView) {
        this.binding = new Binding(revealView);
    }

    public static class Binding {
        public final View revealView;

        public Binding(View revealView) {
            this.revealView = revealView;
        }
    }
}
