/*
 * Maps a name to a path under a "model" folder in internal storage; nothing is created on disk.
 */
package app.billing;

import com.velnoza.enhancefox.BaseApplication;

import java.io.File;

public class ModelFiles {
    public static final File modelDir = new File(BaseApplication.appContext.getFilesDir(), "model");

    public static File getModelFile(String name) {
        return new File(modelDir, name);
    }
}
