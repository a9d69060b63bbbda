/*
 * Checks, on hand-built arrays and without any model, the guards on decoding and splitting face
 * records and the filter's rule for when teeth count as visible.
 */
package app.portrait.detect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.beauty4.TeethWhitenFilter;

/** The face-region rules the beauty screen's detection and teeth pass rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FaceRegionRulesTest {

    @Test
    public void faceRecordsAreReadOnlyWhenComplete() {
        // no full record of a processed face (count, 568 values): no boxes
        FaceDetectModule module = new FaceDetectModule(null);
        // A one-value array and a null array both yield null rather than boxes.
        assertNull(module.decodeFaceRects(new float[1]));
        assertNull(module.decodeFaceRects(null));

        PortraitDetector detector = new PortraitDetector(null);
        // Here the source is one leading value followed by two 216-value records, each made of 4
        // box values and then 212 landmark values. Record index 1 starts at 1 + 216 = 217, so
        // box[0] takes src[217] and points[0] takes src[221]. Index 2 would start at 433, the
        // array's length, so it is refused, and so is -1.
        float[] src = new float[1 + 2 * 216];
        src[217] = 7f;
        src[221] = 9f;
        float[] points = new float[212];
        float[] box = new float[4];
        assertTrue(detector.splitFaceData(src, 1, points, box));
        assertEquals(7f, box[0], 0f);
        assertEquals(9f, points[0], 0f);
        assertFalse(detector.splitFaceData(src, 2, points, box));
        assertFalse(detector.splitFaceData(src, -1, points, box));
    }

    @Test
    public void teethCountAsVisibleWhenTheLipsPartOverOnePointFivePercentOfTheFace() {
        TeethWhitenFilter teeth = new TeethWhitenFilter();
        // The box is 3 by 4 and every landmark but index 204 is zero, so only that value decides.
        // 0.1 passes and 0.05 does not, and the last check shows the box is left unchanged.
        float[] box = {0, 0, 3, 4};
        float[] landmarks = new float[212];
        landmarks[204] = 0.1f;
        assertTrue(teeth.isTeethVisible(box, landmarks));
        landmarks[204] = 0.05f;
        assertFalse(teeth.isTeethVisible(box, landmarks));
        assertArrayEquals(new float[]{0, 0, 3, 4}, box, 0f);
    }
}
