package app.io;

import java.io.File;

/**
 * Whether a path names an existing file or folder.
 */
public class PathChecker {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
