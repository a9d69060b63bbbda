package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Choice whose cancel button (ViewClickListener kind 25) hands the cancel to listener, or just
 * closes when there is none.
 */
public class ChoiceDialog extends BaseDialog<ChoiceDialog> {
    public Listener listener;
    public View cancelButton;

    public ChoiceDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        widthRatio = 0.8f;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.choice_dialog, contentLayout, false);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(new ViewClickListener(this));
    }

    public interface Listener {
        void onCancel();
    }

    /** The download choice of ModelDownloadDialog: fetch the models now. */
    public interface Callback {
        void onRefresh();
    }
}
