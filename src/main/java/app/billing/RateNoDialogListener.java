/*
 * Both callbacks pass RatingHelper.onRated the context as an Activity when it is one, and null
 * otherwise. With null, the held start-up step is cleared without running.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prilaren.feedback.FeedbackActivity;

import app.dialog4.EnhanceDialogs;

/**
 * The B version's second dialog after "Not really": the ok button opens feedback; either answer
 * ends the prompt.
 */
public class RateNoDialogListener implements EnhanceDialogs.Callback {
    public final RatingStats owner;
    public final Context context;

    public RateNoDialogListener(RatingStats owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onRate() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // NEW_TASK lets the feedback screen start even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        RatingHelper.onRated(context instanceof Activity ? (Activity) context : null);
    }

    @Override
    public void onDismiss() {
        RatingHelper.onRated(context instanceof Activity ? (Activity) context : null);
    }
}
