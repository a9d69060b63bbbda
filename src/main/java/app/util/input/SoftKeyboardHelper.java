/*
 * Hides the soft keyboard for the window of the given view through the system InputMethodManager,
 * returning quietly when no context or manager is available.
 */
package app.util.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardHelper {
    public static void hide(View view) {
        if (view.getContext() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Flags 0 places no HIDE_IMPLICIT_ONLY restriction on the request.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
