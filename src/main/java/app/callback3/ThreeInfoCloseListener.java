/*
 * Click handler for a close control that finishes ThreeInfoDetailActivity, so the detail screen is
 * removed from the back stack.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ThreeInfoDetailActivity;

public class ThreeInfoCloseListener implements View.OnClickListener {
    public final ThreeInfoDetailActivity activity;

    public ThreeInfoCloseListener(ThreeInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
