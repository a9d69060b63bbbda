package dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.util3.CommonUtils;

/**
 * Progress of a server task (the scratch removal and the server route of the edit page): the
 * task's state with an estimated wait and the download percentage. Its one button hides it.
 */
public class ServerTaskDialog extends BaseDialog<ServerTaskDialog> {
    public int state;
    public Callback callback;
    public TextView stateText;
    public TextView progressText;
    public TextView hideButton;

    public ServerTaskDialog(Context context, int state, Callback callback) {
        super(context);
        this.state = state;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.server_task_dialog, contentLayout, false);
        stateText = view.findViewById(R.id.tv_state);
        progressText = view.findViewById(R.id.tv_progress);
        hideButton = view.findViewById(R.id.tv_hide);
        showState(state, 0);
        return view;
    }

    @Override
    public void setupContent() {
        hideButton.setOnClickListener(v -> dismiss());
    }

    /** progress is a percentage of the result's download. */
    public void setProgress(int progress) {
        if (progressText != null) {
            progressText.setText(CommonUtils.formatPercent(progress));
        }
    }

    /** Shows the task's state with an estimate of minutes left. */
    public void updateState(int state, int minutes) {
        this.state = state;
        showState(state, minutes);
    }

    public void showState(int state, int minutes) {
        if (stateText == null) {
            return;
        }
        if (state == 7 || state == 8) {
            stateText.setText(R.string.server_downloading_card_title);
        } else if (minutes > 0) {
            stateText.setText(context.getString(R.string.server_task_wait_tip, minutes));
        } else {
            stateText.setText(R.string.video_server_waiting_patient);
        }
    }

    /** Owner of the dialog; the dialog calls nothing on it. */
    public interface Callback {
    }
}
