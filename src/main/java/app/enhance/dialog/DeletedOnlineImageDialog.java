/*
 * Shows a notice that online photos were deleted, ignoring outside taps. createContentView only
 * inflates the layout, and setupContent posts a TaskRunnable for this dialog to the main thread
 * two seconds later.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.FailKeyListener;

/**
 * 线上照片删除完成的提示弹窗
 */
public class DeletedOnlineImageDialog extends BaseDialog<DeletedOnlineImageDialog> {

    public DeletedOnlineImageDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(FailKeyListener.DELETED_ONLINE_IMAGE);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhace_deleted_online_image, contentLayout, false);
    }

    @Override
    public void setupContent() {
        // 2000L is milliseconds, so the task fires about 2 s after setup.
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), 2000L);
    }
}
