/*
 * Reports whether a file or directory exists at the given path.
 */
package app.task4;

import java.io.File;

public final class FileUtil {
    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
