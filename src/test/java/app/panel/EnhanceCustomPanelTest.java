/*
 * Starts the app flow, gives the enhance manager an 80x60 bitmap as its last image, and opens the
 * enhance screen as if from the album. Once the picture is loaded, it picks mode 0, opens the
 * customize panel and pushes ruler values through the selection listener. Each item's value goes
 * into the panel's current parameters and its text, and the matching screen filter is off its
 * default except at 50.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback2.MessageListener;
import app.enhance.EnhanceManager;

/** The enhance screen's customize panel: each item's ruler value goes into the screen's filters. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceCustomPanelTest {

    @Test
    public void rulerValuesReachTheEnhanceFilters() throws Exception {
        Intent intent = new Intent(AppFlow.start(), EnhanceEditActivity.class).putExtra("fromPlace", "ALBUM");
        // The bitmap is set before the activity is built, and the await below waits until the
        // screen has taken its 80-pixel width.
        EnhanceManager.getInstance().setLastBitmap(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
        AppFlow.await(() -> screen.albumImageW == 80);
        screen.rlEnMode.performClick();
        assertEquals(0, screen.currentMode);
        // the screen's buttons take one tap per 200 ms
        Thread.sleep(210);
        // After the sleep, idling the main looper runs pending work, so the customize tap falls
        // outside the window of the mode tap.
        AppFlow.idle();
        screen.findViewById(R.id.rl_customize).performClick();
        EnhanceCustomPanel panel = screen.paramPanel;
        assertEquals(View.VISIBLE, panel.panelView.getVisibility());
        MessageListener ruler = panel.rulerLayout.rulerView.selectedListener;

        panel.structureButton.performClick();
        ruler.onMessage2("35");
        assertEquals(35, panel.currentParam.structureValue);
        assertEquals("35", panel.structureValueText.getText().toString());
        // 35 differs from 50, so the structure filter is no longer at its default; setting 50
        // below brings it back to default.
        assertFalse(screen.structureFilter.isDefaultValue());
        panel.sharpenButton.performClick();
        ruler.onMessage2("60");
        assertEquals(60, panel.currentParam.sharpenValue);
        assertEquals(35, panel.currentParam.structureValue);
        // text that is no number changes nothing
        ruler.onMessage2("6O");
        assertEquals(60, panel.currentParam.sharpenValue);
        // Returning to structure before sending 50 makes that value go to structure, not to
        // sharpen.
        panel.structureButton.performClick();
        ruler.onMessage2("50");
        assertTrue(screen.structureFilter.isDefaultValue());
    }
}
