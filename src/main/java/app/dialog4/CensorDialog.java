package app.dialog4;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Warning about an image that the censor flagged. Its feedback reaches CensorFeedbackDialog through
 * a CallbackHandler holding a CensorDialogHolder; once the feedback is sent, onFeedbackSubmitted
 * closes the warning.
 */
public class CensorDialog extends BaseDialog<CensorDialog> {
    public boolean feedbackSubmitted;

    public CensorDialog(Context context) {
        super(context);
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        return new FrameLayout(context);
    }

    @Override
    public void setupContent() {
    }

    public void onFeedbackSubmitted() {
        feedbackSubmitted = true;
        dismiss();
    }

    /** The feedback listener's hold on the warning it came from. */
    public static class CensorDialogHolder {
        public final CensorDialog this$0;

        public CensorDialogHolder(CensorDialog dialog) {
            this.this$0 = dialog;
        }
    }
}
