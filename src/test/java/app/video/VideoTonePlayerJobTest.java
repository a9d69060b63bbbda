/*
 * Makes a clip with VideoExportTest's codecs and stores a basic-enhance project of group 8 with
 * sharpness 80 and vignette 70. The test opens that project from the home screen's history and
 * hands the result screen's video view a surface by hand, since Robolectric makes none. It then
 * reads the player's render host field "adjust" by reflection. The vibrance, saturation and
 * temperature filter values must equal ColorEffectPlayer.normalizeParam of the settings. Sharpness
 * 80 is read as vibrance, vignette 70 as saturation, and grain as temperature.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import app.billing.ProjectDataManager;
import app.export2.VideoExportTest;
import app.filter.adjust.AdjustFilter;

/**
 * The enhanced video's player, reopened from the history: once its surface arrives, each frame of
 * the clip goes through the adjust chain, its tone curve and colours set from the video's tone settings.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTonePlayerJobTest {

    @Test
    public void playerRunsTheClipThroughTheToneCurveOfItsSettings() throws Exception {
        VideoExportTest.codecs();
        // Grants every permission in PermissionHelper.permissions up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // The same 8 is the group looked up in historyController.groupTypes below.
        Project project = new Project(8);
        project.projectVideoEnhance.useBasic = true;
        project.projectVideoEnhance.srcPath = VideoExportTest.clip(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4"), 1_000_000L);
        project.projectVideoEnhance.adjustParam.sharpness = 80;
        project.projectVideoEnhance.adjustParam.vignette = 70;
        // Moved to the front, the project is expected at adapter position 0 of its group's list.
        ProjectDataManager.getInstance().moveProjectToFront(project);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // layOut gives the list a size; without a layout pass, findViewHolderForAdapterPosition
        // finds no holder.
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings.get(home.historyController.groupTypes.indexOf(8)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        EhVideoResultActivity screen = AppFlow.next(home, EhVideoResultActivity.class);
        EnhanceVideoView view = screen.binding.videoView;

        // Robolectric's surface view makes no surface: it is handed one, as Android does
        Surface surface = new Surface(new SurfaceTexture(1));
        // The holder's getSurface returns the Surface made over the SurfaceTexture.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // surfaceChanged sent before the view registers its callbacks would reach nobody, so the
        // test waits for them.
        AppFlow.await(() -> !shadowOf(view.mSurface).getFakeSurfaceHolder().getCallbacks().isEmpty());
        for (SurfaceHolder.Callback callback : shadowOf(view.mSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 320, 240);
        }
        Object host = view.player.renderHost;
        // getField finds only public fields, so "adjust" must be public on the host's class.
        java.lang.reflect.Field field = host.getClass().getField("adjust");
        AppFlow.await(() -> {
            try {
                AdjustFilter adjust = (AdjustFilter) field.get(host);
                // A nonzero programId marks the vibrance filter as set up; before that its values
                // may not be applied.
                return adjust != null && adjust.mVibranceFilter.programId != 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        AdjustFilter adjust = (AdjustFilter) field.get(host);
        // the setting 80 becomes the curve's strength, and the curve's points follow it
        float strength = ColorEffectPlayer.normalizeParam("vibrance", 80);
        assertEquals(strength, adjust.mVibranceFilter.intensity, 1e-6f);
        // At point 5 x and y differ, so the curve is not the identity.
        assertNotEquals(adjust.mVibranceFilter.xs[5], adjust.mVibranceFilter.ys[5], 1e-3f);
        // the saturation slider (70) and the temperature slider reach the colour filter's own values
        assertEquals(ColorEffectPlayer.normalizeParam("saturation", 70), adjust.mBasicFilter.saturation, 1e-6f);
        // grain is not set in this test, so its default value is checked.
        int temperature = project.projectVideoEnhance.adjustParam.grain;
        assertEquals(ColorEffectPlayer.normalizeParam("temperature", temperature), adjust.mBasicFilter.temperature, 1e-2f);
    }
}
