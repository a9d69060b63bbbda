/*
 * Tests DetectUtils' helpers that fill, trim, normalise and reorder landmark arrays held in
 * BeautyDataCache's static maps, which are keyed by frame timestamp. Each array starts with a face
 * count followed by the face values, and the tests use 216 values per face. The caches are static
 * and carry over between tests, so clearCache empties them after each one.
 */
package detect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import app.beauty.BeautyDataCache;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectUtilsTest {

    @After
    public void clearCache() {
        BeautyDataCache.clear();
    }

    @Test
    public void interpolateCacheFillsTheGapLinearlyAndKeepsExistingFrames() {
        float[] existing = {1, 9, 9};
        BeautyDataCache.faceCache.put(20L, existing);
        // Three frames lie between the two ends, so they take the quarter, half and three-quarter
        // points. At 10 that gives 0+4×0.25=1 and 0+8×0.25=2, and at 30 it gives 3 and 6. The
        // frame at 20 already has an entry and keeps its own array, and the count stays 1.
        DetectUtils.interpolateCache(Arrays.asList(10L, 20L, 30L), new float[]{1, 0, 0}, new float[]{1, 4, 8}, 1);
        assertArrayEquals(new float[]{1, 1, 2}, BeautyDataCache.faceCache.get(10L), 1e-6f);
        assertSame(existing, BeautyDataCache.faceCache.get(20L));
        assertArrayEquals(new float[]{1, 3, 6}, BeautyDataCache.faceCache.get(30L), 1e-6f);

        // body results go to the body cache, which the pose decoder reads as poseCache
        DetectUtils.interpolateCache(Arrays.asList(5L), new float[]{1, 0}, new float[]{1, 2}, 2);
        // The single missing frame takes the midpoint, so 0 and 2 give 1. Type 2 sends the result
        // to the pose cache instead of the face cache.
        assertArrayEquals(new float[]{1, 1}, BeautyDataCache.poseCache.get(5L), 1e-6f);
    }

    @Test
    public void interpolateCacheSkipsLongGapsAndChangedFaceCounts() {
        // With six frames in the gap, nothing is written at all.
        DetectUtils.interpolateCache(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), new float[]{1, 0}, new float[]{1, 6}, 1);
        assertEquals(0, BeautyDataCache.faceCache.size());
        // The two ends disagree on face count, 1 against 2, so that frame is left empty.
        DetectUtils.interpolateCache(Arrays.asList(1L), new float[]{1, 0}, new float[]{2, 6}, 1);
        assertFalse(BeautyDataCache.faceCache.containsKey(1L));
    }

    @Test
    public void fillMissingFramesCopiesTheSideWithMoreFaces() {
        float[] twoFaces = {2, 7};
        // The earlier side has one face and the later side two, so both frames get the two-face
        // values. The check compares contents, not identity.
        DetectUtils.fillMissingFrames(Arrays.asList(1L, 2L), new float[]{1, 0}, twoFaces, null, true);
        assertArrayEquals(twoFaces, BeautyDataCache.faceCache.get(1L), 0f);
        assertArrayEquals(twoFaces, BeautyDataCache.faceCache.get(2L), 0f);
    }

    @Test
    public void cachedPointsAreCutToThreeFaces() {
        // One count plus 216 values for each of four faces; index 648 is the last value of the
        // third face.
        float[] fourFaces = new float[1 + 4 * 216];
        fourFaces[0] = 4;
        fourFaces[648] = 5f;
        BeautyDataCache.faceCache.put(7L, fourFaces);
        // The array is trimmed to 1+3×216=649 values and the count is rewritten to 3, so the third
        // face's last value, 5, survives. A timestamp with no entry gives null.
        float[] points = DetectUtils.getCachedPoints(7L);
        assertEquals(649, points.length);
        assertEquals(3f, points[0], 0f);
        assertEquals(5f, points[648], 0f);
        assertEquals(null, DetectUtils.getCachedPoints(8L));
    }

    @Test
    public void landmarksAreNormalisedAndFacesSortedByTheirFirstValue() {
        // x (odd index) over H, y (even index) mirrored over W
        float[] n = DetectUtils.normalizeLandmarks(new float[]{1, 320, 180}, 1280, 720);
        // 320 and 180 are each a quarter of 1280 and 720, and they come out as -0.5 and 0.5; the
        // leading count 1 is kept.
        assertArrayEquals(new float[]{1, -0.5f, 0.5f}, n, 1e-6f);

        float[] src = new float[1 + 2 * 216];
        src[0] = 2;
        src[1] = 0.9f;
        src[1 + 216] = 0.1f;
        // Two faces whose first values are 0.9 and 0.1 come back in ascending order of that value,
        // with the second face still starting 216 values after the first.
        float[] sorted = DetectUtils.sortFaces(src);
        assertEquals(0.1f, sorted[1], 0f);
        assertEquals(0.9f, sorted[1 + 216], 0f);
    }
}
