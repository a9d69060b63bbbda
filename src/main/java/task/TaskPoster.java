/*
 * Queues an AssetPackTask for the named module, with argument 2, on the main thread without delay.
 */
package task;

import com.velnoza.enhancefox.util.AssetPackTask;

import app.asset.ThreadUtils;

public class TaskPoster {

    public static void postTask(final String moduleName) {
        AssetPackTask task = new AssetPackTask(moduleName, 2);
        ThreadUtils.runOnMainDelayed(task, 0L);
    }
}
