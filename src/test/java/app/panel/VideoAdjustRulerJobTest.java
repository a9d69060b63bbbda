/*
 * Builds a basic video-enhance project over a one-second generated clip, puts it first in the
 * history, and reopens it from the home screen's history list into the video result screen. Its
 * adjust panel's ruler is dragged with synthetic touch events. The test checks the chosen tool's
 * field in the project's tone settings, its number, its progress ring, and that the playing video
 * view holds the screen's settings object. Reset returns both tools to their defaults and hides
 * the ring.
 */
package app.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.ruler.RulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.billing.ProjectDataManager;
import app.export2.VideoExportTest;
import app.model.ToneSettings;

/**
 * A basic video enhance reopened from the history: its adjust panel's ruler sets the chosen
 * tool's value, number and ring and the playing video's tone; reset goes back to the defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdjustRulerJobTest {

    /** Drags the ruler by ticks (left raises the value). */
    private static void drag(RulerView ruler, int ticks) {
        // All three events share the down time t; the finger goes down at x=300, moves to 300 -
        // ticks*gap and lifts there. Positive ticks move left and raise the value, and negative
        // ticks move right and lower it.
        long t = SystemClock.uptimeMillis();
        float to = 300f - ticks * ruler.gap;
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10f, 0));
    }

    @Test
    public void rulerSetsTheChosenToneOfThePlayingVideoAndResetRestoresIt() throws Exception {
        VideoExportTest.codecs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project project = new Project(8);
        project.projectVideoEnhance.useBasic = true;
        project.projectVideoEnhance.srcPath = VideoExportTest.clip(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4"), 1_000_000L);
        ProjectDataManager.getInstance().moveProjectToFront(project);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // The history keeps one item binding per group type, and indexOf(8) finds the group of the
        // project built with 8. Laying out its list gives position 0 a holder whose thumbnail can
        // be clicked.
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings.get(home.historyController.groupTypes.indexOf(8)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        EhVideoResultActivity screen = AppFlow.next(home, EhVideoResultActivity.class);
        AppFlow.enableClicks();
        screen.binding.btnAdjust.performClick();
        AdjustFilterPanel panel = screen.adjustPanel;
        assertEquals(View.VISIBLE, panel.panelLayout.getVisibility());
        // The scroll view is laid out before dragging so the ruler has a size and tick gap to turn
        // finger motion into values.
        RulerView ruler = AppFlow.layOut(panel.scrollView).rulerView;
        ToneSettings tone = project.projectVideoEnhance.adjustParam;

        // structure (the first tool) starts at its default 50; 35 ticks make it 85
        assertEquals(50, ruler.value);
        drag(ruler, 35);
        // The first tool writes to shadows. Its ring shows value over 100, so 85 gives 0.85.
        assertEquals(85, tone.shadows);
        assertEquals("85", panel.structureValue.getText().toString());
        assertEquals(0.85f, panel.structureProgress.progress, 1e-6f);
        // The video view holds the same settings object as the screen, so tone changes reach
        // playback without being handed over.
        assertSame(screen.adjustSettings, screen.binding.videoView.adjustParam);
        assertEquals(85, screen.adjustSettings.shadows);

        // another tool takes the ruler to its own value, and leaves the first one as it was
        panel.clarityButton.performClick();
        assertEquals(25, ruler.value);
        // Clarity starts at 25; minus five ticks drag right and give 20, which is stored in
        // highlights.
        drag(ruler, -5);
        assertEquals(20, tone.highlights);
        assertEquals(85, tone.shadows);
        // The first tool's ring stays visible after switching; only reset below makes it
        // INVISIBLE.
        assertEquals(View.VISIBLE, panel.structureProgress.getVisibility());

        panel.resetBtn.performClick();
        // Reset puts both tools back to 50 and 25.
        assertEquals(50, tone.shadows);
        assertEquals(25, tone.highlights);
        assertEquals(View.INVISIBLE, panel.structureProgress.getVisibility());
    }
}
