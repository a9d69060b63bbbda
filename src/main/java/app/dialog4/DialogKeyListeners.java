package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listeners of the blocking dialogs: the back key is consumed, so only the dialog's own
 * buttons close it. One shared instance per dialog that uses it.
 */
public final class DialogKeyListeners implements DialogInterface.OnKeyListener {
    public static final DialogKeyListeners BUSY_OK = new DialogKeyListeners();
    public static final DialogKeyListeners BUSY_VIDEO = new DialogKeyListeners();
    public static final DialogKeyListeners DELETING_ONLINE_IMAGE = new DialogKeyListeners();
    public static final DialogKeyListeners INSTANCE = new DialogKeyListeners();
    public static final DialogKeyListeners PROCESS_V5 = new DialogKeyListeners();
    public static final DialogKeyListeners RETOUCH_TIP = new DialogKeyListeners();
    public static final DialogKeyListeners SERVER_DEMO = new DialogKeyListeners();

    private DialogKeyListeners() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
