/*
 * Shows a loading view, ignoring outside taps, while online photos are deleted. From setupContent
 * it schedules a TaskRunnable for this dialog on the main thread after a random wait of 3 or 4
 * seconds.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.contrast.TaskRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.DialogKeyListeners;

/**
 * 删除线上照片时的加载弹窗，3~4秒后执行后续任务
 */
public class DeletingOnlineImageDialog extends BaseDialog<DeletingOnlineImageDialog> {
    public ConfirmCallback listener;

    public DeletingOnlineImageDialog(Context context, ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(DialogKeyListeners.DELETING_ONLINE_IMAGE);
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_server_pro_enhace_deleting_online_image, contentLayout, false);
    }



    @Override
    public void setupContent() {
        // The cast covers only random*2+3, so it truncates to 3 or 4 before multiplying: random
        // 0.7 gives 4.4, then 4, then 4000 ms.
        int delayMillis = (int) (Math.random() * 2.0 + 3.0) * 1000;
        HandlerUtil.runOnMainDelayed(new TaskRunnable(this), delayMillis);
    }

    public interface ConfirmCallback {
    }
}
