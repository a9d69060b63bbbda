/*
 * Runs one of two steps for IvCodeImportActivity. Mode 0 measures the space below the paste panel.
 * Any other mode pulls a code from the clipboard, filling the input when the code is alphanumeric
 * and showing the incorrect-code dialog otherwise.
 */
package app.callback3;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ClipboardUtil;
import app.dialog4.IncorrectCodeDialog;

import java.util.Objects;

public final class IvCodeImportTask implements Runnable {
    public final int mode;

    public final IvCodeImportActivity activity;

    public IvCodeImportTask(IvCodeImportActivity ivCodeImportActivity, int mode) {
        this.mode = mode;
        this.activity = ivCodeImportActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                IvCodeImportActivity ivCodeImportActivity = this.activity;
                Objects.requireNonNull(ivCodeImportActivity);
                // The result is screen height minus the panel's bottom edge minus 37 dp. getBottom
                // only holds the real edge after layout, so this must run once the panel is laid
                // out.
                ivCodeImportActivity.bottomSpace = BaseApplication.screenHeight -
                        ivCodeImportActivity.binding.pastePanel.getBottom() - AppUtils.dpToPx(37.0F);
                return;
            default:
                IvCodeImportActivity ivCodeImportActivity2 = this.activity;
                Objects.requireNonNull(ivCodeImportActivity2);
                String content = ClipboardUtil.getClipboardText();
                // Only the last 10 characters are kept, so "ABCDEFGHIJKL" becomes "CDEFGHIJKL";
                // shorter text is used whole.
                if (content.length() > 10) {
                    content = content.substring(content.length() - 10);
                }
                ShareManager shareManager = ShareManager.instance;
                // A code is accepted only when it is purely alphanumeric
                if (content.matches("^[A-Za-z0-9]+$")) {
                    ivCodeImportActivity2.binding.codeInput.setText(content);
                    // The clipboard is cleared only after a code is accepted, so rejected text
                    // stays there.
                    ClipboardUtil.clearClipboard();
                } else {
                    // The dialog is built on the first rejection and reused. An empty clipboard
                    // also lands here, because the pattern needs at least one character.
                    if (ivCodeImportActivity2.incorrectCodeDialog == null) {
                        ivCodeImportActivity2.incorrectCodeDialog = new IncorrectCodeDialog(ivCodeImportActivity2,
                                R.string.use_incorrect_code_tips, R.drawable.popup_own_incorrect);
                    }
                    ivCodeImportActivity2.incorrectCodeDialog.show();
                }
                return;
        }
    }
}
