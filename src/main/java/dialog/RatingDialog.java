package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;

/**
 * Rate-for-reward prompt before an enhance: rating five stars in the store earns the reward,
 * closing gives it up. Each button closes the dialog and then calls the callback; waiting is
 * set while the prompt is pending, and the callback clears it once it has acted.
 */
public class RatingDialog extends BaseDialog<RatingDialog> {
    public Callback callback;
    public boolean waiting;
    public View rateButton;
    public View closeButton;

    public RatingDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        widthRatio = 0.8f;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.reward_rating_dialog, contentLayout, false);
        rateButton = view.findViewById(R.id.tv_rate);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        rateButton.setOnClickListener(v -> {
            dismiss();
            callback.onFiveStar();
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            callback.onGiveUp();
        });
    }

    @Override
    public void show() {
        waiting = true;
        super.show();
    }

    public interface Callback {
        void onGiveUp();

        void onFiveStar();
    }
}
