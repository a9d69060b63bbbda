/*
 * Full-screen overlay that asks whether to delete one history project. The constructor stores the
 * project and the MainActivity, inflates the layout into this view, and gives cancel and delete a
 * DeleteHistoryClickListener in modes 0 and 1. Those listeners read the project and activity
 * fields from this view.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.model.Project;
import com.weltetec.moledetect.R;

public class DeleteHistoryDialogView extends FrameLayout {
    public Project project;
    public MainActivity activity;
    public View rootView;
    public TextView cancelView;
    public TextView deleteView;

    /**
     * Returning true consumes every touch that reaches the overlay, so views underneath never
     * receive it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public DeleteHistoryDialogView(@NonNull MainActivity context, Project project) {
        super(context);
        this.project = project;
        this.activity = context;
        // Inflating with this as root attaches the layout, so rootView is this view with the
        // layout inside it.
        this.rootView = LayoutInflater.from(context).inflate(com.velnoza.enhancefox.cn.R.layout.delete_history_dialog, this);
        this.cancelView = (TextView) this.rootView.findViewById(R.id.tv_cancel);
        this.deleteView = (TextView) this.rootView.findViewById(com.velnoza.enhancefox.cn.R.id.tv_del);
        this.cancelView.setOnClickListener(new DeleteHistoryClickListener(this, 0));
        this.deleteView.setOnClickListener(new DeleteHistoryClickListener(this, 1));
    }
}
