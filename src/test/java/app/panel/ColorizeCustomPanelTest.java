package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback2.MessageListener;
import app.model.ColorizeParam;

/** The colorize screen's customize panel: each item's ruler value goes into the shown colorize filters. */
@RunWith(RobolectricTestRunner.class)
public class ColorizeCustomPanelTest {

    @Test
    public void rulerValuesReachTheColorizeFilters() throws Exception {
        EditPhotos.server();
        ColorizeEditActivity screen = EditPhotos.open(ColorizeEditActivity.class);
        // an unpaid user starts on the server mode
        assertEquals(2, screen.mode);
        screen.findViewById(R.id.rl_customize).performClick();
        // the first opening shows its tip once
        assertTrue(SpUtil.getBoolean2("show_custom_tip", false));
        ColorizeFilterPanel panel = screen.paramDialog;
        assertEquals(View.VISIBLE, panel.panel.getVisibility());
        ProjectColorization project = screen.projectColorization;
        ColorizeParam edited = project.serverParam;
        assertSame(edited, panel.params);
        // the server mode has no denoise item: the panel starts on exposure
        assertEquals(View.GONE, panel.btDenoise.getVisibility());
        assertEquals(1, panel.mode);
        MessageListener ruler = panel.ruler.rulerView.selectedListener;

        ruler.onMessage2("50");
        assertEquals(50, edited.exposure);
        assertEquals("50", panel.tvExposure.getText().toString());
        assertTrue(screen.exposureFilter.isDefaultValue());
        panel.btContrast.performClick();
        assertEquals(2, panel.mode);
        ruler.onMessage2("70");
        assertEquals(70, edited.contrast);
        assertEquals(50, edited.exposure);
        // text that is no number changes nothing
        ruler.onMessage2("7O");
        assertEquals(70, edited.contrast);

        // reset gives the server mode a fresh set and applies it
        panel.resetBtn.performClick();
        assertNotSame(edited, project.serverParam);
        assertEquals(50, project.serverParam.contrast);
        assertEquals("50", panel.tvExposure.getText().toString());
        assertTrue(screen.contrastFilter.isDefaultValue());
    }
}
