/*
 * Shows a modal countdown dialog whose outcome reaches the callback at most once. setupContent,
 * which relies on createContentView having filled the view fields, posts tick on the countdown
 * text every second. Both buttons and the end of the count go through finish, and its done flag
 * lets only the first of them act.
 */
package app.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Tells that an ad comes before the task and counts down to it. At the end of the count, or on
 * the watch button, callback.onWatchAd() runs; the remove-ads button runs callback.onRemoveAds().
 */
public class WatchAdTipDialog extends BaseDialog<WatchAdTipDialog> {

    public interface Callback {
        void onWatchAd();

        void onRemoveAds();
    }

    public static final int COUNT_DOWN_SECONDS = 3;

    public final Callback callback;
    public TextView countDownText;
    public View watchButton;
    public View removeAdButton;
    /**
     * With the default of 3, the text shows 3, then 2 and 1 a second apart; the third tick brings
     * it to 0 and calls finish(true) instead of redrawing.
     */
    public int secondsLeft = COUNT_DOWN_SECONDS;
    public boolean done;

    public WatchAdTipDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        // Touches outside cannot close the dialog, so it normally ends through finish.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_watch_ad_tip, contentLayout, false);
        countDownText = view.findViewById(R.id.tv_count_down);
        watchButton = view.findViewById(R.id.tv_watch_ad);
        removeAdButton = view.findViewById(R.id.tv_remove_ad);
        return view;
    }

    @Override
    public void setupContent() {
        watchButton.setOnClickListener(v -> finish(true));
        removeAdButton.setOnClickListener(v -> finish(false));
        countDownText.setText(String.valueOf(secondsLeft));
        countDownText.postDelayed(this::tick, 1000L);
    }

    public void tick() {
        // A tick already posted when a button finished the dialog stops here, which ends the
        // countdown.
        if (done) {
            return;
        }
        secondsLeft--;
        if (secondsLeft <= 0) {
            finish(true);
            return;
        }
        countDownText.setText(String.valueOf(secondsLeft));
        countDownText.postDelayed(this::tick, 1000L);
    }

    /**
     * Runs once: watch runs onWatchAd(), otherwise onRemoveAds().
     */
    public void finish(boolean watch) {
        if (done) {
            return;
        }
        // Set before dismiss and the callback, so any click or tick that arrives while they run
        // returns early.
        done = true;
        dismiss();
        if (watch) {
            callback.onWatchAd();
        } else {
            callback.onRemoveAds();
        }
    }
}
