/*
 * Opens the dehaze screen on served edit data and shows its panel from the menu icon. Values are
 * fed straight into the ruler's selection listener instead of dragging it. Each chosen item writes
 * its own field of the panel's values, and the screen's project holds that same object.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.EditPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback2.MessageListener;

/** The dehaze screen's customize panel: each item's ruler value goes into the screen's dehaze parameters. */
@RunWith(RobolectricTestRunner.class)
public class DehazeCustomPanelTest {

    @Test
    public void rulerValuesReachTheDehazeParams() throws Exception {
        EditPhotos.server();
        DeHazeActivity screen = EditPhotos.open(DeHazeActivity.class);
        screen.binding.menuIcon.performClick();
        DehazePanel panel = screen.dehazePanel;
        assertEquals(View.VISIBLE, panel.root.getVisibility());
        MessageListener ruler = panel.binding.scrollView.rulerView.selectedListener;

        // The contrast item sets mode 5 and its values land in ambiance; the clarity item sets
        // mode 6 and its values land in exposure. The field names differ from the item names, so
        // take the mapping from these assertions.
        panel.binding.contrastLayout.performClick();
        assertEquals(5, panel.mode);
        ruler.onMessage2("35");
        assertEquals(35, panel.currentValues.ambiance);
        assertEquals("35", panel.binding.labelOne.getText().toString());
        assertSame(panel.currentValues, screen.projectDeHaze.param);
        panel.binding.clarityLayout.performClick();
        assertEquals(6, panel.mode);
        ruler.onMessage2("70");
        assertEquals(70, screen.projectDeHaze.param.exposure);
        // Choosing another item leaves the value set for the first one as it was.
        assertEquals(35, screen.projectDeHaze.param.ambiance);
    }
}
