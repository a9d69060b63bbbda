/*
 * Handles the two actions of a RatingDialog, and both close the dialog first. Mode 0 submits the
 * chosen star rating: it logs analytics events that include the star count and stores is_rated. It
 * then sends a rating of 4 or below to the feedback screen and a 5 to the app's store listing. Any
 * other mode is a dismissal: it logs events and, if the host is still alive, marks the prompt
 * handled and shows a thank-you toast under the top bar.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.feedback.FeedbackActivity;

import app.billing.Analytics;
import app.billing.RatingHelper;
import app.billing.RatingListener;

public final class RatingClickListener implements View.OnClickListener {
    public final int mode;
    public final RatingDialog dialog;

    public RatingClickListener(RatingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                RatingDialog dialog = this.dialog;
                dialog.dismiss();
                Analytics.sendEvent("非激励性评星_评分", "3.4");
                // The event name carries the rating, so each star count logs a separate event;
                // e.g. rating 3 puts 3 into the name.
                Analytics.sendEvent("非激励性评星_" + dialog.rating + "星", "3.4");
                if (dialog.rating == 5) {
                    Analytics.sendEvent("非激励性评星_A版弹出_五星_Rate", "4.7");
                } else {
                    Analytics.sendEvent("非激励性评星_A版弹出_四星及以下_Rate", "4.7");
                }
                SpUtil.putBoolean("is_rated", true);
                Analytics.sendEvent("非激励性评星_总评分", "5.8");
                if (dialog.rating <= 4) {
                    final Intent intent = new Intent(dialog.getContext(), FeedbackActivity.class);
                    // NEW_TASK lets the start work from the dialog's context even when that
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.getContext().startActivity(intent);

                } else {
                    final RatingDialog.RatingCallback callback = dialog.callback;
                    if (callback != null) {
                        // The callback must be a RatingListener. It supplies the host for
                        // RatingHelper and the context whose package name selects the store
                        // listing.
                        RatingListener ratingListener = (RatingListener) callback;
                        RatingHelper.onRated(ratingListener.host);
                        AppUtil.openInQqMarket(ratingListener.context.getPackageName());
                    }
                }
            }
            break;
            default: {
                RatingDialog dialog = this.dialog;
                dialog.dismiss();
                Analytics.sendEvent("非激励性评星_关闭", "3.4");
                if (dialog.rating == 5) {
                    Analytics.sendEvent("非激励性评星_A版弹出_五星_不喜欢", "4.7");
                } else {
                    Analytics.sendEvent("非激励性评星_A版弹出_四星及以下_不喜欢", "4.7");
                }
                final RatingDialog.RatingCallback callback = dialog.callback;
                if (callback != null) {
                    RatingListener ratingListener = (RatingListener) callback;
                    Context context = ratingListener.context;
                    // Passes for a non-Activity context, or for an Activity that is neither
                    // finishing nor destroyed, so no toast is shown over a closing screen.
                    if (!(context instanceof Activity)
                            || !((Activity) context).isFinishing() && !((Activity) ratingListener.context).isDestroyed()) {
                        RatingHelper.onRated(ratingListener.host);
                        String text = ratingListener.context.getString(R.string.thank_you_for_using);
                        Toast toast = Toast.makeText(ratingListener.context, text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, ratingListener.host.binding.topBar.getHeight());
                        toast.show();
                    }
                }
             }
        }
    }
}
