package app.beauty2;

import java.util.Map;
import java.util.TreeMap;

import app.beauty.BeautyDataCache;
import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;

public abstract class BaseFrameDrawer extends DrawPass {
    public long lastFrameUs;

    public BaseFrameDrawer(RenderTarget surface) {
        super(surface);
    }


    /**
     * Each face record is 216 floats starting at index 1. Its first 4 floats go to outHead and the
     * other 212 to outBody. Example: faceIndex 2 reads 433..648. Negative indices and records past
     * the end return false.
     */
    public boolean copyFrameData(float[] src, int faceIndex, float[] outBody, float[] outHead) {
        int srcOffset = faceIndex * 216 + 1;
        if (faceIndex < 0 || srcOffset + 216 > src.length) return false;
        System.arraycopy(src, srcOffset, outHead, 0, 4);
        System.arraycopy(src, srcOffset + 4, outBody, 0, 212);
        return true;
    }

    /**
     * Find the closest frame key in a TreeMap within a tolerance window.
     * Returns the data array, or null if no key lies within 500000 of the target.
     */
    public final float[] findNearestFrame(TreeMap<Long, float[]> map, long targetUs) {
        Map.Entry<Long, float[]> below = map.floorEntry(targetUs);
        Map.Entry<Long, float[]> above = map.ceilingEntry(targetUs);

        Map.Entry<Long, float[]> best = null;
        if (below != null && above != null) {
            long db = Math.abs(targetUs - below.getKey());
            long da = Math.abs(targetUs - above.getKey());
            // On equal distance the later key wins.
            best = (float) db < da ? below : above;
        } else if (below != null) {
            best = below;
        } else if (above != null) {
            best = above;
        }

        if (best != null && best.getKey() != null) {
            // Strictly under 500_000 away; an empty map returns null.
            if (Math.abs(best.getKey() - targetUs) < 500_000) {
                return best.getValue();
            }
        }
        return null;
    }

    public long requestedTimeUs;
    public long durationUs;
    public float[] getFrame(long timeUs) {
        // An exact key is used first; the nearest key is tried only when useCache is set.
        float[] data = BeautyDataCache.frames.get(timeUs);
        if (data == null && useCache) {
            data = findNearestFrame(BeautyDataCache.sortedFrames, timeUs);
        }
        // Fallback: reuse the last returned frame when the requested time matches lastFrameUs
        if (data == null && timeUs == lastFrameUs && (lastFrameUs - requestedTimeUs) < 100_000L) {
            data = BeautyDataCache.frames.get(requestedTimeUs);
        }
        // 649 = 1 + 3×216: a leading slot plus three face records. Only longer arrays are copied
        // and get slot 0 set to 3. Arrays of 649 or fewer are returned as the cached array itself.
        if (data != null && data.length > 649) {
            float[] slotData = new float[649];
            // Copy basic header (indices 0..648)
            System.arraycopy(data, 0, slotData, 0, 649);
            slotData[0] = 3;
            data = slotData;
        }
        // Updated only on an exact hit, so the fallback always points at a time that has data.
        if (data != null && BeautyDataCache.frames.get(timeUs) != null) requestedTimeUs = timeUs;
        return data;
    }

    public boolean useCache;
}
