/*
 * Click handler for the report result screen. Mode 0 acts like the back button. Any other mode
 * retries by hiding the failure layout, showing loading and querying the result again with true.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ReportResultActivity;

public final class ReportResultClickListener implements View.OnClickListener {
    public final int mode;
    public final ReportResultActivity activity;

    public ReportResultClickListener(ReportResultActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ReportResultActivity activity = this.activity;
                activity.onBackPressed();
                break;
            default:
                activity = this.activity;
                // The failure layout is hidden before loading is shown, so the two never appear
                // together.
                activity.binding.failedLayout.setVisibility(View.GONE);
                activity.showLoading();
                activity.queryResult(true);
                break;
        }
    }
}
