/*
 * Tip dialog whose title shows the server_history_processing_title text followed by one, two or
 * three dots, changing on each tick while the dialog is attached to a window. advanceDots updates
 * the title and passes a TaskRunnable to HandlerUtil.runOnMainDelayed with a one-second delay.
 * tickPending stops a reattach from starting a second tick while one is still scheduled.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.ClickHandler;
import app.dialog4.EscKeyListener;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

public class HistoryProcessTipsDialog extends BaseDialog<HistoryProcessTipsDialog> {
    public TextView okBtn;
    public TextView titleText;
    public int titleIndex;
    /**
     * Starts at -1 so the first advanceDots shows one dot.
     */
    public int dotCount = -1;
    public boolean attached;
    /**
     * Set right after a TaskRunnable is scheduled and cleared at the top of advanceDots.
     */
    private boolean tickPending;

    public HistoryProcessTipsDialog(Context context, int titleIndex) {
        super(context);
        this.titleIndex = titleIndex;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.ESC_HISTORY);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhance_history_process_tips, contentLayout, false);
        okBtn = view.findViewById(R.id.ok_btn);
        titleText = view.findViewById(R.id.title_text);
        return view;
    }

    @Override
    public void setupContent() {
        okBtn.setOnClickListener(new ClickHandler(this));
    }

    public final void advanceDots() {
        tickPending = false;
        if (!attached) {
            return;
        }

        dotCount++;
        String base = getContext().getString(R.string.server_history_processing_title);
        String text = base;
        // dotCount modulo 3 picks the suffix: 0 gives ".", 1 gives ".." and 2 gives "...". Counts
        // 0 to 5 therefore show ., .., ..., ., .., ... in turn.
        if (dotCount % 3 == 0) {
            text += ".";
        } else if (dotCount %3 == 1) {
            text += "..";
        } else if (dotCount % 3 == 2) {
            text += "...";
        }

        titleText.setText(text);
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 1000L);
        tickPending = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // If a tick is still scheduled from before a detach, no new one is started here, so this
        // method adds at most one scheduled tick.
        if (!tickPending) {
            advanceDots();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
