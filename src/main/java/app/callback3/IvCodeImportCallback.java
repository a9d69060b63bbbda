/*
 * Holds the import activity for the keyboard layout watcher. It declares no methods of its own, so
 * keyboard events go to the listener interface's own implementations.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.util.KeyboardLayoutWatcher;

public class IvCodeImportCallback implements KeyboardLayoutWatcher.KeyboardListener {

    public final IvCodeImportActivity activity;

    public IvCodeImportCallback(IvCodeImportActivity activity) {
        this.activity = activity;
    }
}
