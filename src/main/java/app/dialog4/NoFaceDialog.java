/*
 * Shows a single-button notice that ends the hosting screen when it closes. The OK button gets a
 * ViewClickListener, and the dismiss override, after closing the dialog, finishes the Activity
 * held by the listener. Outside taps do not close it, and keys go to the NO_FACE key listener.
 */
package app.dialog4;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ToonNoFaceListener;
import app.callback3.ViewClickListener;
import app.dialog3.BaseDialog;

public class NoFaceDialog extends BaseDialog<NoFaceDialog> {
    public static final int DEFAULT_VALUE = 0;

    public TextView okButton;

    public NoFaceListener listener;

    public NoFaceDialog(Context context, NoFaceListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(NoFaceKeyListeners.NO_FACE);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_no_face, contentLayout, false);
        okButton = contentView.findViewById(R.id.tv_ok);
        return contentView;
    }

    @Override
    public void setupContent() {
        okButton.setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any path that dismisses the dialog, not only the OK button, finishes the activity when a
        // listener is set.
        if (listener != null) {
            // The listener must be a ToonNoFaceListener, or this cast throws ClassCastException. A
            // null listener just closes the dialog.
            Activity activity = ((ToonNoFaceListener) listener).activity;
            activity.finish();
        }
    }

    public interface NoFaceListener {
    }
}
