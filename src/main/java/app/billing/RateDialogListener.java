/*
 * Handles the two buttons of a rating prompt. Each handler logs an Analytics event, then builds a
 * follow-up EnhanceDialogs on first use and caches it on the shared RatingStats. Later taps reuse
 * that dialog and just show it again.
 */
package app.billing;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.dialog4.EnhanceDialogs;

public class RateDialogListener implements EnhanceDialogs.Callback {

    public final RatingStats owner;

    public final Context context;

    public RateDialogListener(RatingStats ratingStats, Context context) {
        this.owner = ratingStats;
        this.context = context;
    }

    @Override
    public void onDismiss() {
        Analytics.logEvent("非激励性评星_B版弹出_Notreally", "4.7");
        RatingStats owner = this.owner;
        Context context = this.context;
        // Built only once, with type 1 and its own RateNoDialogListener. The resource strings are
        // read only on that first build, so later calls ignore the context's current resources.
        if (owner.notReallyDialog == null) {
            EnhanceDialogs dialog = new EnhanceDialogs(context, new RateNoDialogListener(owner, context));
            owner.notReallyDialog = dialog;
            dialog.type = 1;
            dialog.setContent(context.getString(R.string.new_rate_content3), context.getString(R.string.new_rate_ok2),
                    context.getString(R.string.new_rate_no2));
        }
        owner.notReallyDialog.show();
    }

    @Override
    public void onRate() {
        Analytics.logEvent("非激励性评星_B版弹出_Yes", "4.7");
        RatingStats owner = this.owner;
        Context context = this.context;
        // Uses the same caching as onDismiss, but the yes dialog keeps its default type and gets a
        // RateYesDialogListener.
        if (owner.yesDialog == null) {
            EnhanceDialogs dialog = new EnhanceDialogs(context, new RateYesDialogListener(owner, context));
            owner.yesDialog = dialog;
            dialog.setContent(context.getString(R.string.new_rate_content2), context.getString(R.string.new_rate_ok2),
                    context.getString(R.string.new_rate_no2));
        }
        owner.yesDialog.show();
    }
}
