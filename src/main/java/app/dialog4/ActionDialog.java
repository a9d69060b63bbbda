package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Offers one action: its button closes the dialog and runs listner.onAction() (ClickHandler
 * action 0); the close button closes it (ViewClickListener kind 20, handled in handleClick).
 */
public class ActionDialog extends BaseDialog<ActionDialog> {
    public ActionCallback listner;
    public View actionButton;
    public View closeButton;

    public ActionDialog(Context context, ActionCallback listner) {
        super(context);
        this.listner = listner;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.action_dialog, contentLayout, false);
        actionButton = view.findViewById(R.id.tv_action);
        closeButton = view.findViewById(R.id.iv_close);
        return view;
    }

    @Override
    public void setupContent() {
        actionButton.setOnClickListener(new ClickHandler(this));
        closeButton.setOnClickListener(new ViewClickListener(this));
    }

    public static void handleClick(ActionDialog dialog, View view) {
        if (view == dialog.closeButton) {
            dialog.dismiss();
        }
    }

    public interface ActionCallback {
        void onAction();
    }

    /** Marks the callback routers that own an action dialog. */
    public interface Callback {
    }
}
