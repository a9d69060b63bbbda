/*
 * Tests FaceLandmarkSymmetry.applySymmetry, which changes a 33-point landmark list in place by
 * aligning the point groups picked by bits of the static symmetryMask. points() puts point i at
 * (i, 100+i), so a moved coordinate names the index it was copied from. The mask is static, so
 * resetMask sets it back to 0 after each test. The last test checks that both index tables stay
 * inside the point sets they refer to.
 */
package face.landmark;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceLandmarkSymmetryTest {

    private static List<PointF> points() {
        List<PointF> list = new ArrayList<>();
        for (int i = 0; i < 33; i++) list.add(new PointF(i, 100 + i));
        return list;
    }

    @After
    public void resetMask() {
        FaceLandmarkSymmetry.symmetryMask = 0;
    }

    @Test
    public void eachMaskBitAlignsItsOwnGroup() {
        List<PointF> list = points();
        FaceLandmarkSymmetry.symmetryMask = 2;
        FaceLandmarkSymmetry.applySymmetry(list);
        // x of 18 onto 8 and 16, x of 31 onto 21 and 29; y untouched
        assertEquals(18f, list.get(8).x, 0f);
        assertEquals(18f, list.get(16).x, 0f);
        assertEquals(31f, list.get(21).x, 0f);
        assertEquals(31f, list.get(29).x, 0f);
        assertEquals(108f, list.get(8).y, 0f);
        // bit 8 not set: 10 keeps its x
        assertEquals(10f, list.get(10).x, 0f);

        list = points();
        // Bits 1 and 4 together copy only y values: y of 9 onto 11 and 19, 15 onto 17, 28 onto 26
        // and 22 onto 32.
        FaceLandmarkSymmetry.symmetryMask = 1 | 4;
        FaceLandmarkSymmetry.applySymmetry(list);
        assertEquals(109f, list.get(19).y, 0f);
        assertEquals(109f, list.get(11).y, 0f);
        assertEquals(122f, list.get(32).y, 0f);
        assertEquals(115f, list.get(17).y, 0f);
        assertEquals(128f, list.get(26).y, 0f);
        assertEquals(19f, list.get(19).x, 0f);
    }

    @Test
    public void zeroMaskLeavesThePointsAlone() {
        List<PointF> list = points();
        FaceLandmarkSymmetry.applySymmetry(list);
        for (int i = 0; i < 33; i++) {
            assertEquals(i, list.get(i).x, 0f);
            assertEquals(100 + i, list.get(i).y, 0f);
        }
    }

    @Test
    public void triangleTableStaysInsideTheContourTable() {
        // Triangle indices come in threes and point into the 33-point list, while contour indices
        // point into a 106-point set.
        assertEquals(0, FaceLandmarkSymmetry.triangleIndices.length % 3);
        for (short index : FaceLandmarkSymmetry.triangleIndices) {
            assertEquals(true, index >= 0 && index < 33);
        }
        for (int index : FaceContourTable.contourIndices) {
            assertEquals(true, index >= 0 && index < 106);
        }
    }
}
