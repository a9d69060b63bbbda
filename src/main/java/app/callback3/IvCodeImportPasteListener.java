/*
 * Serves as the clip listener for the code import paste field; the constructor takes the activity
 * but stores nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.view.PasteEditText;

public class IvCodeImportPasteListener implements PasteEditText.ClipListener {

    public IvCodeImportPasteListener(IvCodeImportActivity activity) {
    }
}
