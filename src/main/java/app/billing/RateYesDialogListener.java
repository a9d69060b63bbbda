/*
 * Rating stores is_rated and then opens this app's page by package name. Both paths end the prompt
 * through RatingHelper.onRated, which runs the held start-up step only for a live Activity.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.SpUtil;

import app.dialog4.EnhanceDialogs;

/**
 * The B version's second dialog after "Yes": rate now opens the store; either answer ends the
 * prompt.
 */
public class RateYesDialogListener implements EnhanceDialogs.Callback {
    public final RatingStats owner;
    public final Context context;

    public RateYesDialogListener(RatingStats owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onRate() {
        SpUtil.putBoolean("is_rated", true);
        AppUtil.openInQqMarket(context.getPackageName());
        RatingHelper.onRated(context instanceof Activity ? (Activity) context : null);
    }

    @Override
    public void onDismiss() {
        // Dismissing leaves is_rated unchanged, so only the rate button records it.
        RatingHelper.onRated(context instanceof Activity ? (Activity) context : null);
    }
}
