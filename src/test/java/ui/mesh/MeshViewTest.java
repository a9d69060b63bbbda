/*
 * Tests MeshView's scale and translate on a grid written into meshPoints, an array the test keeps
 * and reads back. Points lie 10 apart in x and 5 apart in y, giving a centre of (600, 300).
 */
package ui.mesh;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeshViewTest {

    @Test
    public void scaleAndTranslateMoveTheGridAboutItsCentre() {
        Context context = RuntimeEnvironment.getApplication();
        MeshView view = new MeshView(context, null);
        float[] points = new float[view.pointCount * 2];
        for (int row = 0; row <= view.meshHeight; row++) {
            for (int col = 0; col <= view.meshWidth; col++) {
                int i = (row * (view.meshWidth + 1) + col) * 2;
                points[i] = col * 10f;
                points[i + 1] = row * 5f;
            }
        }
        view.meshPoints = points;
        assertEquals(600f, view.getCenterX(), 0f);
        assertEquals(300f, view.getCenterY(), 0f);

        view.scale(2f);
        // Scaling by 2 about (600, 300) sends point (0, 0) to 600+2×(0−600)=−600 and
        // 300+2×(0−300)=−300, while the centre stays put.
        assertEquals(-600f, points[0], 1e-3f);
        assertEquals(-300f, points[1], 1e-3f);
        assertEquals(600f, view.getCenterX(), 0f);
        // below 1 is clamped to 1: back to the original grid
        view.scale(0.25f);
        // The clamped factor of 1 restores the grid, so each scale is applied to the original
        // points rather than compounding.
        assertEquals(0f, points[0], 1e-3f);
        assertEquals(1200f, points[view.pointCount * 2 - 2], 1e-3f);

        view.translate(30f, 40f);
        view.translate(35f, 40f);
        // After translating by (30, 40) and then (35, 40), the first point sits at (35, 40), so
        // each call sets the offset instead of adding to it.
        assertEquals(35f, points[0], 1e-3f);
        assertEquals(40f, points[1], 1e-3f);
    }
}
