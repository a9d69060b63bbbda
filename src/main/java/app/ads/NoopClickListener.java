package app.ads;

import android.view.View;

/**
 * The manager argument is ignored; this listener only absorbs clicks.
 */
public class NoopClickListener implements View.OnClickListener {

    public NoopClickListener(AppOpenAdManager manager) {
    }

    @Override
    public void onClick(View v) {
        // Intentionally empty: the splash container only consumes clicks
    }
}
