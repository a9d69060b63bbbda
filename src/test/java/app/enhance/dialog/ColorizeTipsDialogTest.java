/*
 * Verifies a tip that appears only once. After the first home launch, the shown dialogs are
 * scanned for the colorize tip, and OK dismisses it. A second home activity must then show no
 * further instance of it.
 */
package app.enhance.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen tells once, on its first opening, that colorize runs on the server; OK closes the tip. */
@RunWith(RobolectricTestRunner.class)
public class ColorizeTipsDialogTest {

    @Test
    public void tipShowsOnceAndOkClosesIt() {
        AppFlow.home();
        ColorizeTipsDialog tip = null;
        // Several dialogs may open together with the home screen, so the tip is picked out by
        // type, and the last match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ColorizeTipsDialog) {
                tip = (ColorizeTipsDialog) dialog;
            }
        }
        assertTrue(tip.isShowing());
        tip.okBtn.performClick();
        assertFalse(tip.isShowing());

        // Only dialogs shown after this count belong to the second launch, which is why the loop
        // below checks a sublist.
        int shown = ShadowDialog.getShownDialogs().size();
        // the home screen opened again
        Robolectric.buildActivity(MainActivity.class).setup();
        AppFlow.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(dialog instanceof ColorizeTipsDialog);
        }
    }
}
