/*
 * Keeps the task given at construction and, once the layout is inflated, passes the cancel
 * button's clicks to a ViewClickListener built on this dialog.
 */
package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ViewClickListener;

/**
 * Loading dialog of a running task. Its cancel button closes it and then cancels the task.
 */
public class TaskProgressListener extends BaseDialog<TaskProgressListener> {
    public TaskCallback task;
    public View cancelButton;

    public TaskProgressListener(Context context, TaskCallback task) {
        super(context);
        this.task = task;
        widthRatio = 0;
        // Outside taps and the back key are both ignored, so the cancel button is the only shown
        // way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.task_progress_dialog, contentLayout, false);
        cancelButton = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void setupContent() {
        // cancelButton is only set in createContentView, which must have run before this or the
        // call throws NullPointerException.
        cancelButton.setOnClickListener(new ViewClickListener(this));
    }

    public interface TaskCallback {
        void cancel();
    }
}
