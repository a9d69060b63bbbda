/*
 * Helpers for per-frame landmark arrays, where element 0 holds the face count and each face takes
 * a fixed-size entry. They fill gaps in BeautyDataCache's face and body maps by linear
 * interpolation between two key frames. They also normalize, sort and steady the face entries, and
 * cut cached arrays down to three faces.
 */
package detect;

import android.util.Size;

import app.beauty.BeautyDataCache;

import com.prilaren.prettyo.bean.DetectBean;

import java.util.Arrays;
import java.util.List;

public class DetectUtils {

    // Number of floats per face entry in a landmark array
    private static final int FACE_ENTRY_SIZE = 216;

    /**
     * Fits the video to 720 on one axis and keeps the aspect ratio. For 1920x1080 the landscape
     * branch gives 720x405, and an orientation of 90 or 270 turns that into 405x720.
     */
    public static Size computePreviewSize(int videoWidth, int videoHeight, int videoOrientation) {
        int height;
        int width = 720;
        if (videoWidth > videoHeight) {
            height = (int) (720 / ((float) videoWidth / videoHeight));
        } else {
            width = (int) ((float) videoWidth / videoHeight * 720);
            height = 720;
        }
        return (videoOrientation == 90 || videoOrientation == 270)
                ? new Size(height, width)
                : new Size(width, height);
    }

    /**
     * 在缓存中对关键点坐标批量插值
     */
    public static void interpolateCache(List<Long> cacheList, float[] keyCache, float[] valueCache, int detectType) {
        // Fills the frames in cacheList that sit between two key frames. Nothing is written if
        // either endpoint array is missing.
        if (keyCache == null || valueCache == null) {
            return;
        }

        // Long gaps are left empty: more than 5 missing face frames (type 1) or 40 body frames
        // (type 2) are not filled.
        if (detectType == 1 && cacheList.size() > 5) {
            return;
        }

        if (detectType == 2 && cacheList.size() > 40) {
            return;
        }

        final int count = cacheList.size();
        // Both endpoints must have the same element 0 and the same length; otherwise no frame is
        // filled.
        if (keyCache[0] == valueCache[0] && keyCache.length == valueCache.length) {
            for (int i = 0; i < cacheList.size(); i++) {
                long usTime = cacheList.get(i);
                // Frames that already have an entry in the map for this type keep it.
                if ((detectType == 1 && !BeautyDataCache.faceCache.containsKey(usTime))
                    || (detectType == 2 && !BeautyDataCache.bodyCache.containsKey(usTime))) {
                    float[] destCache = keyCache.clone();
                    for (int j = 1; j < keyCache.length; j++) {
                        // Frame i gets the fraction (i+1)/(count+1) of the way from key to value.
                        // With count 3, key 0 and value 8, the three frames get 2, 4 and 6.
                        // Element 0 is copied from the key unchanged.
                        destCache[j] = (valueCache[j] - destCache[j]) / (count + 1) * (i + 1) + destCache[j];
                    }
                    if (detectType == 1) {
                        BeautyDataCache.faceCache.put(usTime, destCache);
                    } else {
                        BeautyDataCache.bodyCache.put(usTime, destCache);
                    }
                }
            }
        }
    }

    /**
     * Fills face frames only. Unlike interpolateCache, there is no limit on the gap length, and
     * the frames can be restricted to the detect ranges.
     */
    public static void fillMissingFrames(List<Long> cacheList, float[] keyCache, float[] valueCache, List<DetectBean> ranges, boolean forceUpdate) {
        if (keyCache == null || valueCache == null || cacheList.size() == 0) {
            return;
        }

        final int count = cacheList.size();
        float[] emptyCache = null;
        if (keyCache[0] != valueCache[0]) {
            // When the face counts differ, the endpoint with more faces is copied once. That same
            // array instance is then stored for every filled frame.
            emptyCache = keyCache[0] > valueCache[0] ? keyCache.clone() : valueCache.clone();
        }

        for (int i = 0; i < cacheList.size(); i++) {
            long usTime = cacheList.get(i);
            // forceUpdate rewrites frames that already have an entry, ignores the ranges, and
            // makes putCache replace the stored value.
            if (!BeautyDataCache.faceCache.containsKey(usTime) || forceUpdate) {
                if (emptyCache != null) {
                    if (isInDetectRange(usTime, ranges) || forceUpdate) {
                        putCache(usTime, emptyCache, forceUpdate);
                    }
                } else {
                    float[] destCache = keyCache.clone();
                    for (int j = 1; j < keyCache.length; j++) {
                        destCache[j] = (valueCache[j] - destCache[j]) / (count + 1) * (i + 1) + destCache[j];
                    }
                    if (isInDetectRange(usTime, ranges) || forceUpdate) {
                        putCache(usTime, destCache, forceUpdate);
                    }
                }
            }
        }
    }

    /**
     * Returns the stored array itself when it has 649 floats or fewer. Since 1 + 3×216 = 649, a
     * longer array is cut to its first three face entries in a new array, with the count set to 3.
     */
    public static float[] getCachedPoints(long usTime) {
        float[] outArray = null;
        if (BeautyDataCache.faceCache.containsKey(usTime)) {
            outArray = BeautyDataCache.faceCache.get(usTime);
            if (outArray != null && outArray.length > 649) {
                float[] trimmed = new float[649];
                System.arraycopy(outArray, 0, trimmed, 0, 649);
                trimmed[0] = 3;
                return trimmed;
            }
        }
        return outArray;
    }

    /**
     * Both bounds are inclusive. A null list or no matching range gives false.
     */
    public static boolean isInDetectRange(long usTime, List<DetectBean> ranges) {
        if (ranges != null) {
            for (DetectBean bean : ranges) {
                if (usTime >= bean.getStartTimeUs() && usTime <= bean.getEndTimeUs()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps pixel coordinates to the range -1..1. Index 2i uses the width and is mirrored: with
     * W=720, a value of 180 becomes (540/720)·2−1 = 0.5. Index 2i−1 uses the height. src must be
     * element 0 plus whole pairs, an odd length, because the loop reaches index 2·(length/2).
     */
    public static float[] normalizeLandmarks(float[] src, int originH, int originW) {
        float[] normalized = new float[src.length];
        normalized[0] = src[0];
        for (int i = 1; i <= src.length / 2; i++) {
            int xIdx = i * 2;
            normalized[xIdx] = (((float) originW - src[xIdx]) / ((float) originW)) * 2.0f - 1.0f;
            normalized[xIdx - 1] = (src[xIdx - 1] / ((float) originH)) * 2.0f - 1.0f;
        }
        return normalized;
    }

    /**
     * Reorders face entries by their first float, in ascending order, with an insertion sort over
     * entry offsets. Ties keep their input order because the comparison is strict. Scores 0.9 and
     * 0.4 come out as 0.4, 0.9.
     */
    public static float[] sortFaces(float[] src) {
        final int faceCount = src.length / FACE_ENTRY_SIZE;
        if (faceCount < 2) {
            return src;
        }

        int[] orderIndices = new int[faceCount];
        Arrays.fill(orderIndices, -1);

        for (int j = 0; j < faceCount; j++) {
            int faceIdx = j * FACE_ENTRY_SIZE + 1;
            float faceScore = src[faceIdx];
            for (int k = 0; k < faceCount; k++) {
                if (orderIndices[k] == -1) {
                    orderIndices[k] = faceIdx;
                    break;
                }

                if (faceScore < src[orderIndices[k]]) {
                    // Shifts the later offsets right by one. This drops the last slot, which is
                    // still -1 because only j offsets have been placed so far.
                    System.arraycopy(orderIndices, k, orderIndices, k + 1, faceCount - k - 1);
                    orderIndices[k] = faceIdx;
                    break;
                }
            }
        }

        float[] sorted = new float[src.length];
        sorted[0] = src[0];
        int sortedIdx = 1;
        for (int k = 0; k < faceCount; k++) {
            System.arraycopy(src, orderIndices[k], sorted, sortedIdx, FACE_ENTRY_SIZE);
            sortedIdx += FACE_ENTRY_SIZE;
        }
        return sorted;
    }

    /**
     * Changes currFaces in place and returns it. Nothing is compared when there is no previous
     * frame or the face count has changed.
     */
    public static float[] filterStableLandmarks(float[] prevFaces, float[] currFaces, int width, int height) {
        if (prevFaces == null || prevFaces[0] != currFaces[0]) {
            return currFaces;
        }

        final int lmkCount = 106;
        final float[] prevPoints = new float[lmkCount * 2];
        final float[] currPoints = new float[lmkCount * 2];
        for (int faceIdx = 0; faceIdx < currFaces[0]; faceIdx++) {
            int base = faceIdx * FACE_ENTRY_SIZE;

            System.arraycopy(prevFaces, base + 5, prevPoints, 0, lmkCount * 2);
            System.arraycopy(currFaces, base + 5, currPoints, 0, lmkCount * 2);
            float centerDiff = 0.0f;
            for (int i = 0; i < lmkCount; i++) {
                double dx = Math.pow((prevPoints[i * 2] + 1.0F) / 2.0F * (float) width - (currPoints[i * 2] + 1.0F) / 2.0F * (float) width, 2.0D);
                double dy = Math.pow((prevPoints[i * 2 + 1] + 1.0F) / 2.0F * (float) height - (currPoints[i * 2 + 1] + 1.0F) / 2.0F * (float) height, 2.0D);
                // The loop converts each of the 106 points from -1..1 to pixels and sums their
                // distances. Dividing by 212/2 = 106 gives the mean movement per point, so the
                // threshold is half a pixel on average.
                centerDiff = (float) (Math.sqrt(dy + dx) + centerDiff);
            }
            // Keep the previous face when the landmarks barely moved
            if (centerDiff / ((lmkCount * 2) / 2.0f) <= 0.5f) {
                System.arraycopy(prevFaces, base + 1, currFaces, base + 1, FACE_ENTRY_SIZE);
            }
        }
        return currFaces;
    }

    /**
     * Without replace, the first value stored for a time wins.
     */
    public static void putCache(long usTime, float[] cache, boolean replace) {
        if (replace) {
            BeautyDataCache.faceCache.put(usTime, cache);
        } else if (!BeautyDataCache.faceCache.containsKey(usTime)) {
            BeautyDataCache.faceCache.put(usTime, cache);
        }
    }

}
