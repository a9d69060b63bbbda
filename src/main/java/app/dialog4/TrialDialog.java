/*
 * Shows a trial offer whose close button appears only after a delay. show logs the appearance,
 * hides the close button and starts a 5-second CountDownTimer that ticks every 100 ms. The timer
 * reveals the button once its count passes 3000, and dismiss cancels and drops the timer. The
 * buttons go to TrialClickListener with mode 0 for close and mode 1 for try.
 */
package app.dialog4;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.MessageBuilder;
import app.dialog3.BaseDialog;
import app.init.LogUtil;

public class TrialDialog extends BaseDialog<TrialDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView tryButton;
    public ImageView cancelButton;

    public TrialListener listener;

    public CountDownTimer countDownTimer;
    /**
     * Mirrors the close button's visibility, so the timer reveals the button only once.
     */
    public int closeButtonVisibility;

    public TrialDialog(Context context, TrialListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.TRIAL);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.enhance_server_trial_dialog, contentLayout, false);
        tryButton = contentView.findViewById(R.id.tv_try);
        cancelButton = contentView.findViewById(R.id.iv_cancel);
        return contentView;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new TrialClickListener(this, 0));
        tryButton.setOnClickListener(new TrialClickListener(this, 1));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.appendLog(MessageBuilder.buildLogMessage("增强超分试用_不满意弹窗出现", "3.8", "增强超分试用_不满意弹窗出现_"), "3.8");
        closeButtonVisibility = View.INVISIBLE;
        cancelButton.setVisibility(View.INVISIBLE); // 3秒后关闭按钮才可见
        // A timer made here lasts until dismiss. A second show without a dismiss restarts the
        // timer but keeps its count.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5000, 100) {
                public int elapsed = 0;
                @Override
                public void onTick(long millisUntilFinished) {
                    // elapsed is the tick count times 100, not measured time, so it passes 3000 on
                    // the 31st tick.
                    elapsed += 100;
                    if (elapsed > 3000 && closeButtonVisibility != View.VISIBLE) {
                        closeButtonVisibility = View.VISIBLE;
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        countDownTimer.start();

    }

    public interface TrialListener {
    }
}
