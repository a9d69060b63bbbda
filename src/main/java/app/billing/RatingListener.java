package app.billing;

import android.content.Context;

import com.velnoza.enhancefox.activity.MainActivity;

import app.dialog4.RatingDialog;

/**
 * The star rating prompt's owner (A version): the home screen it is shown over, whose top bar
 * places the thank-you toast.
 */
public class RatingListener implements RatingDialog.RatingCallback {
    public final RatingStats owner;
    public final Context context;
    public final MainActivity host;

    public RatingListener(RatingStats owner, Context context) {
        this.owner = owner;
        this.context = context;
        // The prompt is started by the home screen only (RatingPromptTask).
        this.host = (MainActivity) context;
    }
}
