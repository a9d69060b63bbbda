/*
 * Wraps one Runnable and runs it when run is called, with null handling picked by kind. Kinds 1,
 * 2, 6 and 9 call the action with no null check, so a null action throws NullPointerException.
 * Kinds 0, 3 to 5, 7, 8 and 10 to 13 skip a null action. Kind 14, and any other value not listed,
 * first deletes the cached body-detection path and then runs the action inside a try that prints
 * and swallows exceptions.
 */
package app.callback3;

import com.prilaren.utils.FileUtil;
import detect.DetectCachePaths;

public final class SwitchRunnable implements Runnable {
    /**
     * kind changes only the null handling and whether the cache file is deleted; every branch runs
     * the same action.
     */
    public final int kind;
    public final Runnable action;

    /**
     * Every case label falls through to default, so the action is stored whatever the kind is.
     */
    public SwitchRunnable(Runnable action, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            default:
                this.action = action;
                break;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Runnable runnable = action;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            case 1:
                Runnable runnable2 = action;
                // There is no null check, so a null action throws NullPointerException to the
                // caller.
                runnable2.run();
                break;
            case 2:
                Runnable runnable3 = action;
                runnable3.run();
                break;
            case 3:
                Runnable runnable4 = action;
                if (runnable4 != null) {
                    runnable4.run();
                }
                break;
            case 4:
                Runnable runnable5 = action;
                if (runnable5 != null) {
                    runnable5.run();
                }
                break;
            case 5:
                Runnable runnable6 = action;
                if (runnable6 != null) {
                    runnable6.run();
                }
                break;
            case 6:
                Runnable runnable7 = action;
                runnable7.run();
                break;
            case 7:
                Runnable runnable8 = action;
                if (runnable8 != null) {
                    runnable8.run();
                    return;
                }
                return;
            case 8:
                Runnable runnable9 = action;
                if (runnable9 != null) {
                    runnable9.run();
                }
                break;
            case 9:
                Runnable runnable10 = action;
                runnable10.run();
                break;
            case 10:
                Runnable runnable11 = action;
                if (runnable11 != null) {
                    runnable11.run();
                    return;
                }
                return;
            case 11:
                Runnable runnable12 = action;
                if (runnable12 != null) {
                    runnable12.run();
                    return;
                }
                return;
            case 12:
                Runnable runnable13 = action;
                if (runnable13 != null) {
                    runnable13.run();
                    return;
                }
                return;
            case 13:
                Runnable runnable14 = action;
                if (runnable14 != null) {
                    runnable14.run();
                    return;
                }
                return;
            default:
                Runnable runnable15 = action;
                // The path is read before the try, so its value comes from DetectCachePaths when
                // run is called.
                String cachePath = DetectCachePaths.bodyCachePath;
                try {
                    // Clear the cached detection data before running the action
                    FileUtil.deleteFile(cachePath);
                    if (runnable15 != null) {
                        runnable15.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
