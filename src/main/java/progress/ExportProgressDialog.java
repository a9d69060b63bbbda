/*
 * Builds its content in code: a horizontal progress bar with a maximum of 100, a status text and a
 * cancel text. The stage, percent and remainTime fields drive the display. Each setter stores its
 * value and calls refresh, which does nothing until createContentView has made the views. Values
 * set before then appear when setupContent runs.
 */
package progress;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog4.BaseDialog;

/**
 * Blocking dialog of an enhance-and-export run: the stage, the percent done and the seconds left,
 * with a cancel button that hands the cancel to its callback.
 */
public class ExportProgressDialog extends BaseDialog<ExportProgressDialog> {

    public interface ProgressDialogCallback {
        void onCancel();
    }

    public final ProgressDialogCallback callback;
    public int stage;
    public int percent;
    public int remainTime;
    private ProgressBar progressBar;
    private TextView progressText;

    public ExportProgressDialog(Context context, ProgressDialogCallback callback) {
        super(context);
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside tap closes it, so the cancel text, through callback,
        // is the only exit the user has.
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(context);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        // The click leaves the dialog open; closing it is up to the callback.
        cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        layout.addView(progressBar);
        layout.addView(progressText);
        layout.addView(cancel);
        return layout;
    }

    @Override
    public void setupContent() {
        refresh();
    }

    public void setStage(int stage) {
        this.stage = stage;
        refresh();
    }

    public void setProgress(int percent) {
        this.percent = percent;
        refresh();
    }

    public void setRemainTime(int seconds) {
        this.remainTime = seconds;
        refresh();
    }

    private void refresh() {
        // Before createContentView the views are null, so setter calls only store their values.
        if (progressBar == null) {
            return;
        }
        // The bar is clamped to 0..100, e.g. 130 shows as full, while the text below prints the
        // raw number.
        progressBar.setProgress(Math.max(0, Math.min(100, percent)));
        // Seconds left appear only when positive: percent 42 with remainTime 15 gives "42%  15s",
        // and with remainTime 0 gives "42%".
        progressText.setText(percent + "%" + (remainTime > 0 ? "  " + remainTime + "s" : ""));
    }
}
