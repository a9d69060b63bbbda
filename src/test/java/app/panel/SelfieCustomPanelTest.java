package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback2.MessageListener;
import beauty.BeautyType;

/** The selfie screen's customize panel: each item's ruler value goes into the face's beauty values that the renderer takes. */
@RunWith(RobolectricTestRunner.class)
public class SelfieCustomPanelTest {

    @Test
    public void rulerValuesReachTheBeautyRenderer() throws Exception {
        EditPhotos.server();
        SelfieActivity screen = EditPhotos.open(SelfieActivity.class);
        screen.findViewById(R.id.rl_customize).performClick();
        // the first opening shows its tip once
        assertTrue(SpUtil.getBoolean2("show_custom_tip", false));
        SelfieFilterPanel panel = screen.filterPanel;
        assertTrue(panel.shown);
        SelfieParam edited = screen.faceInfo.selfieParam;
        assertSame(edited, panel.param);
        MessageListener ruler = panel.ruler.rulerView.selectedListener;

        panel.smoothButton.performClick();
        assertEquals(1, panel.mode);
        ruler.onMessage2("60");
        assertEquals(60, edited.smoothValue);
        assertEquals("60", panel.smoothValueText.getText().toString());
        assertEquals(0.6f, BeautyType.SMOOTH.getValue(), 1e-6);
        assertTrue(screen.beautyTouched);
        panel.teethButton.performClick();
        ruler.onMessage2("30");
        assertEquals(30, edited.teethValue);
        assertEquals(0.3f, BeautyType.TEETH.getValue(), 1e-6);
        // text that is no number changes nothing
        ruler.onMessage2("3O");
        assertEquals(30, edited.teethValue);

        // reset: without AI correction the face gets a fresh, empty set
        screen.faceInfo.isAiCorrection = false;
        panel.resetButton.performClick();
        assertNotSame(edited, screen.faceInfo.selfieParam);
        assertEquals(0, screen.faceInfo.selfieParam.smoothValue);
        assertEquals(0f, BeautyType.SMOOTH.getValue(), 1e-6);
    }
}
