/*
 * Runnable that carries out one ProjectOptionView step chosen by its action code: 0 shares the
 * result, 1 saves it, 2 dismisses the host activity's choose dialog, and any other code dismisses
 * it and then shows the project error toast. Dismissal happens only when the view's context is a
 * MainActivity that is neither finishing nor destroyed; otherwise codes 2 and above do nothing.
 */
package app.ui2;

import android.app.Activity;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.ProjectOptionView;

public final class ProjectOptionTask implements Runnable {
    public final int action;
    public final ProjectOptionView view;

    @Override
    public final void run() {
        int n = this.action;
        Activity activity = null;
        switch (n) {
            case 0: {
                ProjectOptionView.shareResult(this.view);
                return;
            }
            case 1: {
                ProjectOptionView.saveResult(this.view);
                return;
            }
            case 2: {
                ProjectOptionView view = this.view;
                n = ProjectOptionView.INITIAL_VALUE;
                // A context that is not a MainActivity leaves activity null, so the next check
                // exits without touching the dialog.
                if (view.getContext() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)view.getContext();
                    activity = mainActivity;
                }
                if (activity == null) break;
                if (activity.isFinishing()) break;
                if (activity.isDestroyed()) break;
                // The dialog is reached through the view's activity field, not the context checked
                // above.
                view.activity.getChooseDialog().dismiss();
                return;
            }
            default: {
                ProjectOptionView view = this.view;
                n = ProjectOptionView.INITIAL_VALUE;
                if (view.getContext() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)view.getContext();
                    activity = mainActivity;
                }
                if (activity == null) break;
                if (activity.isFinishing()) break;
                if (activity.isDestroyed()) break;
                view.activity.getChooseDialog().dismiss();
                // Shown only after a dismissal, so the error tip never appears over a closing
                // activity.
                String string2 = view.getContext().getString(R.string.project_error_tip);
                ToastUtil2.instance.showToast(string2);
            }
        }
    }

    public ProjectOptionTask(ProjectOptionView view, int n) {
        this.action = n;
        this.view = view;
    }
}
