/*
 * Wires the share-code import screen: onCreate inflates the view binding, gives the back, paste
 * and confirm views one click listener class told apart by a kind number, and routes clipboard
 * pastes from the code field and keyboard layout changes to their own callbacks. It then posts a
 * start task to run after attach. The dialogs live in fields on the activity and the static
 * getters build them lazily, so callbacks elsewhere reach the same instance each time.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityIvCodeImportBinding;
import com.velnoza.enhancefox.util.KeyboardLayoutWatcher;

import app.callback3.ImportCodeClickListener;
import app.callback3.IvCodeImportCallback;
import app.callback3.IvCodeCancelDownloadCallback;
import app.callback3.IvCodeImportPasteListener;
import app.callback3.IvCodeImportTask;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.IncorrectCodeDialog;
import app.dialog4.TitledLoadingDialog;
import app.dialog4.ProgressDialog;

/**
 * 填写分享码：粘贴或输入分享码后导入。查询到分享的相册后下载并导入到历史，下载时显示进度，
 * 可取消；分享码无效或已过期时提示。键盘弹出时确认按钮随之上移。
 */
public class IvCodeImportActivity extends BaseActivity {

    public ActivityIvCodeImportBinding binding;
    public TitledLoadingDialog loadingDialog;
    public IncorrectCodeDialog incorrectCodeDialog;
    public ProgressDialog downloadDialog;
    public CancelableConfirmDialog cancelDialog;
    public IncorrectCodeDialog tipDialog;
    // room below the content that the confirm button can move up by when the keyboard shows
    public int bottomSpace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityIvCodeImportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backIcon.setOnClickListener(new ImportCodeClickListener(this, 0));
        binding.pasteIcon.setOnClickListener(new ImportCodeClickListener(this, 1));
        binding.confirmButton.setOnClickListener(new ImportCodeClickListener(this, 2));
        binding.codeInput.setClipCallback(new IvCodeImportPasteListener(this));
        // The watcher itself is not stored in a field; only its listener is set, to a callback
        // bound to this activity.
        new KeyboardLayoutWatcher(this).listener = new IvCodeImportCallback(this);
        // Posted to the root rather than run now, so the task runs on the main thread after
        // onCreate returns and the view tree is attached.
        binding.getRoot().post(new IvCodeImportTask(this, 0));
    }

    /**
     * The download progress dialog of an import; the same one under each name its callers use.
     */
    public static ProgressDialog getDownloadDialog(IvCodeImportActivity activity) {
        // Built on the first request and reused afterwards, so every getter hands out one dialog.
        if (activity.downloadDialog == null) {
            activity.downloadDialog = new ProgressDialog(activity);
        }
        return activity.downloadDialog;
    }

    public static ProgressDialog getProcessDialog(IvCodeImportActivity activity) {
        return getDownloadDialog(activity);
    }

    public static ProgressDialog getDialog(IvCodeImportActivity activity) {
        return getDownloadDialog(activity);
    }

    public static ProgressDialog accessProgressDialog(IvCodeImportActivity activity) {
        return getDownloadDialog(activity);
    }

    /**
     * Asks whether to stop the download; stopping cancels it, keeping on shows the progress again.
     */
    public static CancelableConfirmDialog getCancelDialog(IvCodeImportActivity activity) {
        if (activity.cancelDialog == null) {
            // Created once with the cancel-download text and a callback bound to this activity;
            // later calls return the same dialog.
            activity.cancelDialog = new CancelableConfirmDialog(activity, R.string.cancel_download_tips, new IvCodeCancelDownloadCallback(activity));
        }
        return activity.cancelDialog;
    }

    public static IncorrectCodeDialog getTipDialog(IvCodeImportActivity activity) {
        if (activity.tipDialog == null) {
            // Same lazy pattern as the other getters: the tip dialog is built once from its
            // message and image resources and then reused.
            activity.tipDialog = new IncorrectCodeDialog(activity, R.string.use_code_secondly_tips, R.drawable.popup_own_incorrect);
        }
        return activity.tipDialog;
    }
}
