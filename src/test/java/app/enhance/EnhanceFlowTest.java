package app.enhance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The enhance screen takes the photo that the album hands over through its load and enhance steps to a result. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceFlowTest {

    private static EnhanceEditActivity open(Activity from) {
        // as the album opens it
        Intent intent = new Intent(from, EnhanceEditActivity.class).putExtra("fromPlace", "ALBUM")
                .putExtra("photoPath", "picked.jpg");
        return Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
    }

    @Test
    public void photoIsLoadedIntoTheEnhanceScreen() {
        Activity splash = AppFlow.start();
        // no photo handed over: the screen says so and closes
        EnhanceEditActivity empty = open(splash);
        AppFlow.await(empty::isFinishing);

        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        EnhanceManager.getInstance().setLastBitmap(photo);
        EnhanceEditActivity screen = open(splash);
        // the load step decodes the photo and hands it to the screen
        AppFlow.await(() -> screen.albumImageW == 80);
        assertEquals(60, screen.albumImageH);
        assertFalse(screen.isFinishing());
        assertEquals(1, screen.project.basicMode);
        assertSame(screen.project, EnhanceManager.getInstance().currentTask.getProject());
        // an unpaid user starts on the server mode, with no result yet
        assertEquals(2, screen.currentMode);
        assertTrue(screen.serverMode.isSelected() && !screen.serverResultReady);
    }

    @Test
    public void demoPhotoIsEnhancedToItsResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        String[] files = new String[3];
        for (int i = 0; i < 3; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo" + i + ".jpg").getPath();
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 80, 120));
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent intent = new Intent(AppFlow.start(), EnhanceEditActivity.class).putExtra("fromPlace", "ALBUM")
                .putExtra("isModel", true).putExtra("before", files[0]).putExtra("after", files[1])
                .putExtra("after2", files[2]).putExtra("saveMimeType", "jpeg").putExtra("mode", 1);
        EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
        AppFlow.await(() -> screen.albumImageW == 80);
        assertEquals(1, screen.currentMode);
        // the start button runs the portrait enhance; a demo's result is its stored after picture
        screen.btnStart.performClick();
        AppFlow.await(() -> screen.serverResultReady);
        assertEquals(1, screen.enhanceType);
        Bitmap result = EnhanceManager.getInstance().getMainBitmap(false);
        assertEquals(80, result.getWidth());
        assertEquals(80, Color.red(result.getPixel(40, 30)), 8);
    }
}
