package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.util3.CommonUtils;

/**
 * Progress of a server enhance task on the edit page: the task's state with an estimated wait, the
 * download percentage, and buttons to cancel the task or hide the dialog and leave the page.
 */
public class ServerProcessDialog extends BaseDialog<ServerProcessDialog> {
    public int state;
    public Callback callback;
    public TextView stateText;
    public TextView progressText;
    public TextView cancelButton;
    public TextView hideButton;

    public ServerProcessDialog(Context context, int state, Callback callback) {
        super(context);
        this.state = state;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.server_process_dialog, contentLayout, false);
        stateText = view.findViewById(R.id.tv_state);
        progressText = view.findViewById(R.id.tv_progress);
        cancelButton = view.findViewById(R.id.tv_cancel);
        hideButton = view.findViewById(R.id.tv_hide);
        showState(state, 0);
        return view;
    }

    @Override
    public void setupContent() {
        cancelButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancelClick();
            }
        });
        hideButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onHide();
            }
        });
    }

    /** Starts the dialog over from the task's first step, with no download progress yet. */
    public void startProgress() {
        state = 1; // the upload, a new task's first step
        showState(state, 0);
        setProgress(0);
    }

    /** progress is a percentage of the result's download. */
    public void setProgress(int progress) {
        if (progressText != null) {
            progressText.setText(CommonUtils.formatPercent(progress));
        }
    }

    /** Shows the task's state with an estimate of minutes left; level is the task's enhance level. */
    public void updateState(int state, int level, int minutes) {
        this.state = state;
        showState(state, minutes);
    }

    public void showState(int state, int minutes) {
        if (stateText == null) {
            return;
        }
        // States 7 and 8 are the download, which can no longer be cancelled.
        cancelButton.setVisibility(state == 7 || state == 8 ? View.INVISIBLE : View.VISIBLE);
        if (state == 7 || state == 8) {
            stateText.setText(R.string.server_downloading_card_title);
        } else if (minutes > 0) {
            stateText.setText(context.getString(R.string.server_task_wait_tip, minutes));
        } else {
            stateText.setText(R.string.video_server_waiting_patient);
        }
    }

    public interface Callback {
        void onCancelClick();

        void onHide();
    }
}
