package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listeners of the blocking dialogs: the back key is consumed, so only the dialog's own
 * buttons close it. One shared instance per dialog that uses it.
 */
public final class EscKeyListener implements DialogInterface.OnKeyListener {
    public static final EscKeyListener CANCEL_CONVERTING = new EscKeyListener();
    public static final EscKeyListener DELETE_ONLINE_IMAGES = new EscKeyListener();
    public static final EscKeyListener ESC_HISTORY = new EscKeyListener();
    public static final EscKeyListener ESC_LEGACY = new EscKeyListener();
    public static final EscKeyListener ESC_RETRY = new EscKeyListener();
    public static final EscKeyListener INSTANCE = new EscKeyListener();
    public static final EscKeyListener LOADING = new EscKeyListener();

    private EscKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
