// Stand-in for the vavcomposition library's file helpers (createFile, exists), written from the app's calls.
package com.prilaren.vavcomposition.utils.file;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Creates the file and any missing parent folders; an existing file is kept as it is.
     */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can't create file " + path);
        }
    }
}
