/*
 * Starts the app, waits for the splash to launch the intro, then for the intro adapter to cache
 * its first page, and drives that page's SplashContrastView. Waiting on animView.started lets a
 * running animation end before the next tap. A tap during an animation is ignored, and a tap on
 * the side already shown starts none.
 */
package app.contrast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.view.contrast.SplashContrastView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intro's before/after view switches sides on its buttons, one animation at a time. */
@RunWith(RobolectricTestRunner.class)
public class IntroContrastTest {

    @Test
    public void beforeAndAfterButtonsSwitchTheImage() {
        SplashActivity splash = AppFlow.start();
        AppFlow.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SplashPageActivity page = AppFlow.next(splash, SplashPageActivity.class);
        // Both the adapter and its first cached page appear only after later work, so the test
        // polls for them.
        AppFlow.await(() -> page.introAdapter != null && page.introAdapter.viewCache.get(0) != null);
        SplashContrastView view = page.introAdapter.viewCache.get(0).csView;
        // Once any opening animation has ended, the view shows the after side.
        AppFlow.await(() -> !view.animView.started);
        assertTrue(view.btnAfter.isSelected());

        view.btnBefore.performClick();
        assertTrue(view.btnBefore.isSelected() && !view.btnAfter.isSelected());
        assertTrue(view.animView.started);
        // a tap while the image changes is ignored
        view.btnAfter.performClick();
        assertTrue(view.btnBefore.isSelected());

        AppFlow.await(() -> !view.animView.started);
        view.btnAfter.performClick();
        assertTrue(view.btnAfter.isSelected() && !view.btnBefore.isSelected());
        AppFlow.await(() -> !view.animView.started);
        // the side already shown starts nothing
        view.btnAfter.performClick();
        assertFalse(view.animView.started);
    }
}
