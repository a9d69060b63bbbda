package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listeners of the blocking dialogs: the back key is consumed, so only the dialog's own
 * buttons close it. One shared instance per dialog that uses it.
 */
public final class SaveKeyListeners implements DialogInterface.OnKeyListener {
    public static final SaveKeyListeners ALLOW_NOTIFICATION = new SaveKeyListeners();
    public static final SaveKeyListeners KEY_LISTENER = new SaveKeyListeners();
    public static final SaveKeyListeners PRE_PROCESS = new SaveKeyListeners();
    public static final SaveKeyListeners PROCESS_V6 = new SaveKeyListeners();
    public static final SaveKeyListeners SAVE_LOADING = new SaveKeyListeners();
    public static final SaveKeyListeners SAVE_ON_BACK = new SaveKeyListeners();
    public static final SaveKeyListeners SAVE_ON_ESC = new SaveKeyListeners();

    private SaveKeyListeners() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
