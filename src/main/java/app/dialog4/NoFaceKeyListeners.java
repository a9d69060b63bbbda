package app.dialog4;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listeners of the blocking dialogs: the back key is consumed, so only the dialog's own
 * buttons close it. One shared instance per dialog that uses it.
 */
public final class NoFaceKeyListeners implements DialogInterface.OnKeyListener {
    public static final NoFaceKeyListeners CANCEL_CONFIRM = new NoFaceKeyListeners();
    public static final NoFaceKeyListeners NO_FACE = new NoFaceKeyListeners();
    public static final NoFaceKeyListeners NO_FACE_CLOSE = new NoFaceKeyListeners();
    public static final NoFaceKeyListeners NO_FACE_LATER = new NoFaceKeyListeners();
    public static final NoFaceKeyListeners NO_FACE_WAIT = new NoFaceKeyListeners();

    private NoFaceKeyListeners() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
