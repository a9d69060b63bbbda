/*
 * Keeps one shared MoveNetDetector. reload records the calling thread's id and closes any previous
 * detector, printing any failure. It then creates the replacement in finally, so a new detector is
 * made even when close throws. The delegate mode is forced to CPU unless total memory exceeds 2
 * GB.
 */
package pose.movenet;

import android.content.Context;

import app.asset.MemoryUtils;

public class MoveNetHolder {
    /**
     * These values are what MoveNetDetector passes to EnumOrdinals.ordinalMatches when choosing a
     * delegate.
     */
    public static final int DELEGATE_CPU = 1;
    public static final int DELEGATE_NNAPI = 2;
    public static final int DELEGATE_GPU = 3;

    public static long threadId = -1L;
    public static MoveNetDetector detector;

    public static void reload(Context context, int delegateMode) {
        try {
            threadId = Thread.currentThread().getId();
            if (detector != null) {
                detector.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!hasManyCores()) {
                delegateMode = DELEGATE_CPU;
            }
            detector = new MoveNetDetector(context, "object3d/36999883aea7aae3.dat", delegateMode);
        }
    }

    /**
     * Despite its name, this checks total memory, not cores. For example, a device reporting
     * exactly 2 GB returns false and falls back to CPU.
     */
    public static boolean hasManyCores() {
        return MemoryUtils.getTotalMemoryGb() > 2;
    }

}
