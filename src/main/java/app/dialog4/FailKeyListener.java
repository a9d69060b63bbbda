package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listeners of the blocking dialogs: the back key is consumed, so only the dialog's own
 * buttons close it. One shared instance per dialog that uses it.
 */
public final class FailKeyListener implements DialogInterface.OnKeyListener {
    public static final FailKeyListener DELETED_ONLINE_IMAGE = new FailKeyListener();
    public static final FailKeyListener FAIL_CANCEL = new FailKeyListener();
    public static final FailKeyListener FAIL_PRE = new FailKeyListener();
    public static final FailKeyListener INSTANCE = new FailKeyListener();
    public static final FailKeyListener TRIAL = new FailKeyListener();

    private FailKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
