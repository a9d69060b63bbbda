/*
 * Dialog for layout dialog4, 290 dp wide with wrapped height, with close, retest and feedback
 * buttons handled by DialogButtonListener types 0, 1 and 2. It keeps the activity it was built
 * with, so the listener can open feedback on that activity and reset a BaseBillingActivity's
 * loggingIn flag. The retest action comes from confirmListener, which the caller must set before
 * the button is tapped.
 */
package billing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

public class FeedbackDialog extends BaseDialog {
    public Activity activity;
    public TextView closeButton;
    public View.OnClickListener confirmListener;
    public TextView feedbackButton;
    public TextView retestButton;

    public FeedbackDialog(@NonNull Activity activity) {
        super(activity, R.layout.dialog4, AppUtils.dpToPx(290.0f), -2, false, true);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.closeButton = (TextView) findViewById(com.weltetec.moledetect.R.id.btn_close);
        this.retestButton = (TextView) findViewById(R.id.btn_reTesting);
        this.feedbackButton = (TextView) findViewById(R.id.btn_feedback);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the feedback text is drawn underlined.
        this.feedbackButton.getPaint().setFlags(8);
        this.closeButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.retestButton.setOnClickListener(new DialogButtonListener(this, 1));
        this.feedbackButton.setOnClickListener(new DialogButtonListener(this, 2));
    }

    @Override
    public void show() {
        super.show();
    }
}
