/*
 * Asks whether to clear photos stored online. createContentView binds cancel and confirm, and
 * setupContent attaches DeleteOnlineClickListener with kind 0 and 1, which does the work on
 * confirm.
 */
package app.enhance.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;

import app.dialog3.BaseDialog;
import app.dialog4.EscKeyListener;

/**
 * 清除线上缓存的照片弹窗
 */
public class DeleteOnlineImagesDialog extends BaseDialog<DeleteOnlineImagesDialog> {
    /**
     * Declared as the empty DeleteCallback type, but the confirm path casts it to
     * SettingActionHandler, so only that type leads to a delete.
     */
    public DeleteCallback listener;
    public TextView cancelButton;
    public TextView confirmButton;

    public DeleteOnlineImagesDialog(Context context, DeleteCallback listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setOnKeyListener(EscKeyListener.DELETE_ONLINE_IMAGES);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_server_pro_enhance_delete_online_images, this.contentLayout, false);
        {
            cancelButton = view.findViewById(R.id.cancel_btn);
            confirmButton = view.findViewById(R.id.confirm_btn);
        }
        return view;
    }

    @Override
    public void setupContent() {
        // 取消
        cancelButton.setOnClickListener(new DeleteOnlineClickListener(this, 0));
        // 确认清除
        confirmButton.setOnClickListener(new DeleteOnlineClickListener(this, 1));
    }

    /**
     * Carries no methods; it only types the listener field.
     */
    public interface DeleteCallback {
    }
}
