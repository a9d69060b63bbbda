/*
 * Finishes the held PrivacyDetailActivity whenever the view it is set on is clicked, closing that
 * screen.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.PrivacyDetailActivity;

public class PrivacyDetailCloseListener implements View.OnClickListener {
    public final PrivacyDetailActivity activity;

    public PrivacyDetailCloseListener(PrivacyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
